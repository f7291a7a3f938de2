/*
 * Hosts a ViewPager of tab fragments and answers the two queries of ScrollViewContainer.a. The
 * pager and its adapter are set up only once the view is inflated. The adapter reads the fragment
 * list straight from this view, so setFragments only swaps the list and notifies. b reports true
 * when there are no pages or when the current tab fragment's isTop says so, and a always reports
 * false.
 */
package com.zalmetra.mobileshop.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.external.scrollview.ScrollViewContainer;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.fragment.GoodsDetailTabFragment;

import java.util.ArrayList;
import java.util.List;

public class GoodsDetailBottomView extends LinearLayout implements ScrollViewContainer.a {

  private FragmentAdapter adapter;

  private ViewPager pager;
  
  /**
   * Elements must be GoodsDetailTabFragment instances, since the adapter casts them on every
   * lookup.
   */
  private List fragments;


  public GoodsDetailBottomView(Context context) {
    this(context, null);
  }

  public GoodsDetailBottomView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }


  public GoodsDetailBottomView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    fragments = new ArrayList();

    setOrientation(LinearLayout.VERTICAL);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();

    // The inflated children must include a ViewPager with this id.
    pager = (ViewPager) findViewById(R.id.goods_detail_graphic);

    // The support FragmentManager is only reachable from a FragmentActivity, so any other host
    // context fails at inflation with a RuntimeException.
    if (getContext() instanceof FragmentActivity) {
      adapter = new FragmentAdapter(((FragmentActivity) getContext()).getSupportFragmentManager());
      pager.setAdapter(adapter);
    } else {
      throw new RuntimeException(
          "GoodsDetailBottomView can only be add in " + FragmentActivity.class.getName());
    }
  }

  @Override
  public final boolean a() {
    return false;
  }

  /**
   * Must be called after onFinishInflate, because the adapter it notifies is created there.
   */
  public void setFragments(List fragments) {
    this.fragments = fragments;
    adapter.notifyDataSetChanged();
  }

  @Override
  public final boolean b() {
    if (pager.getAdapter().getCount() == 0) {
      return true;
    }

    return adapter.getFragment(pager.getCurrentItem()).isTop();
  }

  /**
   * The adapter holds no list of its own; every count and lookup reads owner.fragments, so it
   * reflects the latest setFragments call.
   */
  final class FragmentAdapter extends FragmentStatePagerAdapter {

    private GoodsDetailBottomView owner = GoodsDetailBottomView.this;

    public FragmentAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override
    public final Fragment getItem(int position) {
      return getFragment(position);
    }

    @Override
    public final int getCount() {
      return owner.fragments.size();
    }

    public final GoodsDetailTabFragment getFragment(int position) {
      return (GoodsDetailTabFragment) owner.fragments.get(position);
    }

    @Override
    public final int getItemPosition(Object object) {
      // POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged, so a
      // new fragment list fully replaces the old pages.
      return POSITION_NONE;
    }

    @Override
    public final CharSequence getPageTitle(int position) {
      return ((GoodsDetailTabFragment) owner.fragments.get(position)).getTitle();
    }

  }

}
