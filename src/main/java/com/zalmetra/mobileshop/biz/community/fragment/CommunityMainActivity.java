/*
 * Hosts a two-page ViewPager, with DiaryMainRecommendFragment at position 0 and
 * DiaryMainFocusListFragment at position 1, plus a tab strip, a search view, back and meTextView
 * clicks, and a publish button. The pager adapter stores each page fragment in a field as it is
 * instantiated. It also registers the activity as the recommend fragment's data listener, so
 * onDataChanged can later show the publish button and red point and pass the follow flag to the
 * focus list. The activity is on the default EventBus from onCreate to onDestroy, and an event of
 * type 8 switches to the second page.
 */
package com.zalmetra.mobileshop.biz.community.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.community.CommunityClickListener;
import app.community2.CommunityHome;
import app.login.listeners.UserSession;
import app.util3.ViewUtils;

import com.zalmetra.component.ui.activity.BaseActivity;
import com.zalmetra.component.ui.view.PagerSlidingTabStrip;
import com.zalmetra.component.util.ActivityUtils;
import com.zalmetra.component.util.app.AppPermissions;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.analysis.Analysis;
import com.zalmetra.mobileshop.biz.community.SelectOrTakePhotoActivity;
import com.zalmetra.mobileshop.databinding.ActivityCommnuityMainBinding;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import event.EventMessage;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

public class CommunityMainActivity extends BaseActivity implements DiaryMainRecommendFragment.OnDataChangedListener {
    public static final int FIRST_PAGE = 0;

    /**
     * Fixed two-page adapter that also writes each fragment into the activity's recommendFragment
     * and focusListFragment fields.
     */
    private class CommunityPagerAdapter extends FragmentPagerAdapter {
        public CommunityPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getItemPosition(Object object) {
            // -1 is PagerAdapter.POSITION_NONE, so after notifyDataSetChanged the ViewPager treats
            // every page as gone and instantiates it again. That re-runs instantiateItem and
            // refreshes the stored fragment fields.
            return -1;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return position == 0 ? "推荐" : "关注";
        }

        @NotNull
        @Override
        public Object instantiateItem(@NotNull ViewGroup container, int position) {
            // super returns either a fragment the FragmentManager already holds for this position,
            // such as one restored after recreation, or a new one from getItem. Hooking the
            // listener here covers both cases. The casts rely on position 0 holding a
            // DiaryMainRecommendFragment and position 1 a DiaryMainFocusListFragment.
            Object fragment = super.instantiateItem(container, position);
            if (position == 0) {
                CommunityMainActivity.this.recommendFragment = (DiaryMainRecommendFragment) fragment;
                CommunityMainActivity.this.recommendFragment.setOnDataChangedListener(CommunityMainActivity.this);
            } else {
                CommunityMainActivity.this.focusListFragment = (DiaryMainFocusListFragment) fragment;
            }
            return fragment;
        }

        @NotNull
        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when no fragment exists yet for the position.
            // Restored fragments never pass through here and are picked up in instantiateItem;
            // until then both fields can stay null and every caller checks them.
            if (position == 0) {
                return new DiaryMainRecommendFragment();
            }
            return new DiaryMainFocusListFragment();
        }
    }

    private DiaryMainFocusListFragment focusListFragment;
    private DiaryMainRecommendFragment recommendFragment;
    /**
     * Hidden at the end of onCreate and shown only once onDataChanged delivers the first
     * CommunityHome.
     */
    private View newDiaryButton;
    private View redPoint;
    private ViewPager viewPager;
    private CommunityPagerAdapter pagerAdapter;
    private ActivityCommnuityMainBinding binding;
    private View searchView;

    /**
     * Needs onCreate to have run, since viewPager is assigned there.
     */
    public void selectRecommendTab() {
        this.viewPager.setCurrentItem(0);
    }

    @Override
    @Nullable
    public HashMap<String, String> getSrc() {
        // Only the recommend page supplies tracking params. For example, with page 1 current or
        // the recommend fragment not yet instantiated, the method returns null.
        if (this.viewPager != null && this.pagerAdapter != null) {
            int currentItem = this.viewPager.getCurrentItem();
            if (currentItem == 0 && this.recommendFragment != null) {
                return this.recommendFragment.getTrackParams();
            }
        }
        return null;
    }

    /**
     * Reached from the recommend fragment, which gets this activity as its listener in
     * instantiateItem. getFollowNew drives both the red point and the focus list's refresh flag,
     * and a focus list not yet created simply misses the flag.
     */
    @Override
    public void onDataChanged(CommunityHome communityHome) {
        this.redPoint.setVisibility(communityHome.getFollowNew() ? View.VISIBLE : View.GONE);
        this.newDiaryButton.setVisibility(View.VISIBLE);
        if (this.focusListFragment != null) {
            this.focusListFragment.setNeedsRefresh(communityHome.getFollowNew());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        this.binding = ActivityCommnuityMainBinding.inflate(getLayoutInflater());
        setContentView(this.binding.getRoot());
        // Paired with the unregister in onDestroy, so onEvent receives events only between the
        // two.
        EventBus.getDefault().register(this);
        // The back button, meTextView and search view share CommunityClickListener and are told
        // apart by the int passed: 0, 1 and 2.
        this.binding.back.setOnClickListener(new CommunityClickListener(this, 0));
        this.binding.meTextView.setOnClickListener(new CommunityClickListener(this, 1));
        this.newDiaryButton = findViewById(R.id.new_diary);
        this.newDiaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The publish tap is tracked before the login check, so it is counted for
                // logged-out users too.
                Analysis.trackForumPublish(1);
                if (!UserSession.isLoggedIn()) {
                    ActivityUtils.startUniversalLoginActivity(CommunityMainActivity.this.getActivity(), 33);
                } else {
                    // A logged-in user reaches SelectOrTakePhotoActivity only after permissions
                    // are granted, and a denial leaves the screen as it is.
                    AppPermissions.requestPermissions(CommunityMainActivity.this.getActivity(), new AppPermissions.PermissionCallback() {
                        @Override
                        public void onDenied() {
                        }

                        @Override
                        public void onGranted() {
                            CommunityMainActivity.this.startActivity(new Intent(CommunityMainActivity.this.getActivity(), SelectOrTakePhotoActivity.class));
                        }
                    });
                }
            }
        });
        this.redPoint = findViewById(R.id.red_point);
        PagerSlidingTabStrip pagerSlidingTabStrip = (PagerSlidingTabStrip) findViewById(R.id.pagerSlidingTab);
        this.viewPager = (ViewPager) findViewById(R.id.viewpager);
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // With two pages, both positions show the search view, and the else branch matters
            // only if getCount grows. Any page change hides the red point, and selecting position
            // 0 asks the recommend fragment to show its feed popup.
            @Override
            public void onPageSelected(int position) {
                if (position == 0 || position == 1) {
                    CommunityMainActivity.this.searchView.setVisibility(View.VISIBLE);
                } else {
                    CommunityMainActivity.this.searchView.setVisibility(View.GONE);
                }
                if (position == 0 && CommunityMainActivity.this.recommendFragment != null) {
                    CommunityMainActivity.this.recommendFragment.showFeedPopup();
                }
                CommunityMainActivity.this.redPoint.setVisibility(View.GONE);
            }
        });
        this.pagerAdapter = new CommunityPagerAdapter(getSupportFragmentManager());
        this.viewPager.setAdapter(this.pagerAdapter);
        pagerSlidingTabStrip.setSelectTextColor(ContextCompat.getColor(this, R.color.TextColorGrayDark));
        pagerSlidingTabStrip.setTextColor(ContextCompat.getColor(this, R.color.TextColorGrayMiddle));
        pagerSlidingTabStrip.setIndicatorAlignBottom(false);
        pagerSlidingTabStrip.setTextSize(ViewUtils.dpToPxOrZero(this, 16));
        pagerSlidingTabStrip.setIndicatorColorResource(R.color.BgColorBlack);
        pagerSlidingTabStrip.setIndicatorHeight(ViewUtils.dpToPxOrZero(this, 3));
        pagerSlidingTabStrip.setViewPager(this.viewPager);
        this.searchView = findViewById(R.id.top_view_search);
        this.searchView.setOnClickListener(new CommunityClickListener(this, 2));
        this.newDiaryButton.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventMessage eventMessage) {
        // Type 8 switches to the focus list page, and when that actually changes the page,
        // onPageSelected also hides the red point.
        if (eventMessage.getType() == 8) {
            this.viewPager.setCurrentItem(1);
        }
    }
}
