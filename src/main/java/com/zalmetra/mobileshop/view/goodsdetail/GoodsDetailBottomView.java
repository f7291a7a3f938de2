/*
 * A vertical container holding a ViewPager of DetailTab fragments, which tells ScrollViewContainer
 * whether it can scroll. onFinishInflate creates the pager adapter on the hosting
 * FragmentActivity's support fragment manager and throws for any other context. setFragments swaps
 * the list and notifies the adapter. canScrollUp always returns false, and canScrollDown defers to
 * the current tab.
 */
package com.zalmetra.mobileshop.view.goodsdetail;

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
import com.zalmetra.mobileshop.cornfield.DetailTab;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class GoodsDetailBottomView extends LinearLayout implements ScrollViewContainer.ScrollChild {
  private DetailPagerAdapter pagerAdapter;
  private List<DetailTab> fragments;
  private ViewPager viewPager;

  public GoodsDetailBottomView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public GoodsDetailBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    fragments = new ArrayList<>();
    setOrientation(LinearLayout.VERTICAL);
  }

  @Override protected void onFinishInflate() {
    super.onFinishInflate();
    viewPager = (ViewPager) findViewById(R.id.goods_detail_graphic);
    // The adapter needs the support FragmentManager, so any other host context fails at inflation.
    if (getContext() instanceof FragmentActivity) {
      pagerAdapter = new DetailPagerAdapter(((FragmentActivity) getContext()).getSupportFragmentManager());
      viewPager.setAdapter(pagerAdapter);
    } else {
      throw new RuntimeException(
          "GoodsDetailBottomView can only be add in " + FragmentActivity.class.getName());
    }
  }

  final class DetailPagerAdapter extends FragmentStatePagerAdapter {
    public DetailPagerAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override public Fragment getItem(int position) {
      return getFragmentAt(position);
    }

    @Override public int getCount() {
      return fragments.size();
    }

    public DetailTab getFragmentAt(int index) {
      return fragments.get(index);
    }

    @Override public int getItemPosition(Object object) {
      // Reporting every page as gone makes the pager rebuild its pages on each notify, so a
      // swapped list takes effect.
      return POSITION_NONE;
    }

    @Override public CharSequence getPageTitle(int position) {
      return fragments.get(position).getTitle();
    }
  }

  @Override public boolean canScrollUp() {
    return false;
  }

  /**
   * Works only after onFinishInflate has created pagerAdapter. The list is kept by reference, and
   * the adapter reads it from this field.
   */
  public void setFragments(List<DetailTab> fragments) {
    this.fragments = fragments;
    pagerAdapter.notifyDataSetChanged();
  }

  @Override public boolean canScrollDown() {
    // No pages counts as able to scroll down; otherwise the current tab decides.
    return viewPager.getAdapter().getCount() == 0 || pagerAdapter.getFragmentAt(viewPager.getCurrentItem()).canScrollDown();
  }
}
