/*
 * Shows bonuses in three swipeable tabs, each a BonusListFragment whose "bonus_status" argument is
 * 0, 10 or 20, plus a title-bar action that opens SubmitSecretOrderActivity. onCreate styles the
 * tab strip, fills the fragment list, then sets the pager adapter and links the strip to the
 * pager. The adapter serves the prebuilt fragments by position and supplies the tab titles.
 */
package com.zalmetra.mobileshop.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.external.widget.PagerSlidingTabStrip;
import com.zalmetra.framework.activity.BaseActivity;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.cornfield.BonusListFragment;
import com.zalmetra.mobileshop.view.TopView;

import java.util.ArrayList;
import java.util.List;

public class BonusActivity extends BaseActivity {

    public static void launch(Context context) {
        context.startActivity(new Intent(context, BonusActivity.class));
    }

    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private TopView titleView;

    /**
     * Pages in tab order; getItem, getCount and getPageTitle all index this list by position.
     */
    private List<BonusListFragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bonus_activity);

        titleView = (TopView) findViewById(R.id.top_view);
        titleView.setTitle(R.string.bonus_title);
        titleView.setRightText(R.string.checkout_convert_secret_order);

        // setCompoundDrawables uses the drawable's own bounds, so they are set to its minimum
        // size; without this the icon would have no size.
        Drawable drawableLeft = getResources().getDrawable(R.drawable.ic_black_gift);
        drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
        titleView.getRightView().setCompoundDrawables(drawableLeft, null, null, null);
        titleView.getRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SubmitSecretOrderActivity.start(getActivity());
            }
        });

        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.bonus_tab);
        tabStrip.setBackgroundResource(R.color.BgColorGrayNav);
        tabStrip.setSelectTextColorResource(R.color.TextColorGrayDark);
        tabStrip.setTextColorResource(R.color.TextColorGrayMiddle);
        tabStrip.setIndicatorColorResource(R.color.TextColorGrayDark);
        tabStrip.setUnderlineColor(Color.TRANSPARENT);
        tabStrip.setAutoExpand(true);
        tabStrip.setIndicatorAlignTextLen(true);
        tabStrip.setIndicatorAlignBottom(true);

        // Must run before setAdapter, because getCount reads the size of this list.
        addFragments();

        viewPager = (ViewPager) findViewById(R.id.bonus_viewpager);
        // A limit of 3 on each side keeps all three pages alive while switching tabs.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new BonusPagerAdapter(getSupportFragmentManager()));
        tabStrip.setViewPager(viewPager);
    }

    /**
     * Tab order follows insertion: status 0, then 10, then 20, matching the titles at positions 0,
     * 1 and 2.
     */
    private void addFragments() {
        Bundle unusedArgs = new Bundle();
        BonusListFragment unusedFragment = new BonusListFragment();
        unusedArgs.putInt("bonus_status", 0);
        unusedFragment.setArguments(unusedArgs);
        fragments.add(unusedFragment);

        BonusListFragment usedFragment = new BonusListFragment();
        Bundle usedArgs = new Bundle();
        usedArgs.putInt("bonus_status", 10);
        usedFragment.setArguments(usedArgs);
        fragments.add(usedFragment);

        BonusListFragment overdueFragment = new BonusListFragment();
        Bundle overdueArgs = new Bundle();
        overdueArgs.putInt("bonus_status", 20);
        overdueFragment.setArguments(overdueArgs);
        fragments.add(overdueFragment);
    }

    final class BonusPagerAdapter extends FragmentPagerAdapter {

        public BonusPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // Returns the instance prebuilt in addFragments rather than creating a new one.
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions 0, 1 and 2 map to the unused, used and overdue titles; any other position
            // yields an empty title.
            return position == 0 ? getString(R.string.bonus_tab_unuse) :
                    position == 1 ? getString(R.string.bonus_tab_used) :
                            position == 2 ? getString(R.string.bonus_tab_overdue) : "";
        }
    }
}
