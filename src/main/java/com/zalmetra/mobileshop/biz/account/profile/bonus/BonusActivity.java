/*
 * Shows a title bar and three swipeable tabs, each a BonusFragment listing bonuses for one status
 * code (0, 10 and 20 in tab order). onCreate sets up the title bar, whose right-hand text opens
 * SubmitSecretOrderActivity, and styles the tab strip. It then fills the fragments list that
 * BonusPagerAdapter serves to the ViewPager. Page count and pages come straight from that list
 * while titles are picked by position, so list order, status arguments and title branches must
 * stay in step.
 */
package com.zalmetra.mobileshop.biz.account.profile.bonus;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.common.IntentUtils;

import com.zalmetra.component.ui.activity.BaseActivity;
import com.zalmetra.component.ui.view.PagerSlidingTabStrip;
import com.zalmetra.component.ui.view.TopView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.account.profile.bonus.secretcode.SubmitSecretOrderActivity;

import java.util.ArrayList;
import java.util.List;

public class BonusActivity extends BaseActivity {
    private TopView topView;
    private PagerSlidingTabStrip tabStrip;
    /**
     * Backing list for BonusPagerAdapter; index i is both the page position and the tab whose
     * title getPageTitle returns for i.
     */
    private List<BonusFragment> fragments = new ArrayList<>();
    private ViewPager viewPager;

    /**
     * Launches this screen through IntentUtils with no extras; the activity reads nothing from its
     * intent.
     */
    public static void start(Context context) {
        IntentUtils.startActivity(context, BonusActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bonus_activity);
        topView = findViewById(R.id.topView);
        topView.setTitle(R.string.bonus_title);
        topView.setRightText(R.string.checkout_convert_secret_order);
        Drawable image = getResources().getDrawable(R.drawable.ic_black_gift);
        // setCompoundDrawables draws a drawable only within its bounds, so the gift icon gets its
        // minimum size here; without this the bounds stay empty and the icon does not show.
        image.setBounds(0, 0, image.getMinimumWidth(), image.getMinimumHeight());
        topView.getRightView().setCompoundDrawables(image, null, null, null);
        topView.getRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Context activity = getActivity();
                activity.startActivity(new Intent(activity, SubmitSecretOrderActivity.class));
            }
        });
        tabStrip = findViewById(R.id.bonus_tab);
        tabStrip.setBackgroundResource(R.color.BgColorGrayNav);
        tabStrip.setSelectTextColorResource(R.color.TextColorGrayDark);
        tabStrip.setTextColorResource(R.color.TextColorGrayMiddle);
        tabStrip.setIndicatorColorResource(R.color.TextColorGrayDark);
        tabStrip.setUnderlineColor(Color.TRANSPARENT);
        tabStrip.setAutoExpand(true);
        tabStrip.setIndicatorAlignTextLen(true);
        tabStrip.setIndicatorAlignBottom(true);

        Bundle arg1 = new Bundle();
        BonusFragment fragment1 = new BonusFragment();
        // Each fragment reads bonus_status in its onCreate; 0 makes it query the key "0|30", while
        // 10 and 20 are sent as they are.
        arg1.putInt("bonus_status", 0);
        fragment1.setArguments(arg1);
        fragments.add(fragment1);

        BonusFragment fragment2 = new BonusFragment();
        Bundle arg2 = new Bundle();
        arg2.putInt("bonus_status", 10);
        fragment2.setArguments(arg2);
        fragments.add(fragment2);

        BonusFragment fragment3 = new BonusFragment();
        Bundle arg3 = new Bundle();
        arg3.putInt("bonus_status", 20);
        fragment3.setArguments(arg3);
        fragments.add(fragment3);

        viewPager = findViewById(R.id.bonus_viewpager);
        // With three pages, a limit of 3 keeps every page attached, so each fragment loads its
        // list once and keeps it while the user swipes between tabs.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new BonusPagerAdapter(getSupportFragmentManager()));
        tabStrip.setViewPager(viewPager);
    }

    private class BonusPagerAdapter extends FragmentPagerAdapter {

        public BonusPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles follow the order of the fragments list: position 0 pairs with status 0, 1
            // with 10 and 2 with 20; any other position gets an empty title.
            if (position == 0) {
                return getString(R.string.bonus_tab_unuse);
            } else if (position == 1) {
                return getString(R.string.bonus_tab_used);
            } else if (position == 2){
                return getString(R.string.bonus_tab_overdue);
            }
            return "";
        }
    }
}
