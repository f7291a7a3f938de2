/*
 * Tab-level counterpart of CommunityMainActivity: a two-page ViewPager of
 * DiaryMainRecommendFragment and DiaryMainFocusListFragment, with a tab strip, logo, red point,
 * search view and publish button. The pager adapter stores each page fragment in a field and
 * subscribes this fragment to the recommend page's data. onDataChanged then uses that data to set
 * the logo GIF, the red point, the publish button and the focus list's refresh flag. EventBus
 * registration spans onCreateView to onDestroyView, and hidden-state changes are forwarded to the
 * current page only.
 */
package com.zalmetra.mobileshop.biz.community.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.community.MultiClickListener;
import app.community2.CommunityHome;
import app.login.listeners.UserSession;
import app.util3.ViewUtils;

import com.zalmetra.component.ui.view.AnimPagerSlidingTabStrip;
import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.component.util.ActivityUtils;
import com.zalmetra.component.util.app.AppPermissions;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.analysis.Analysis;
import com.zalmetra.mobileshop.biz.community.SelectOrTakePhotoActivity;
import com.zalmetra.mobileshop.biz.homepage.MainTabFragment;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import event.EventMessage;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

public class CommunityMainFragment extends MainTabFragment implements DiaryMainRecommendFragment.OnDataChangedListener {
    public static final int FIRST_PAGE = 0;

    private ViewPager viewPager;
    private NetImageView logo;
    private CommunityFragmentPagerAdapter pagerAdapter;
    private DiaryMainFocusListFragment focusListFragment;
    private DiaryMainRecommendFragment recommendFragment;
    private View redPoint;
    private View newDiaryButton;
    private View searchView;

    @Override
    @Nullable
    public HashMap<String, String> getTrackParams() {
        // Tracking params come only from the recommend page. With page 1 current, or before that
        // page is instantiated, the result is null.
        if (viewPager != null && pagerAdapter != null) {
            int currentItem = viewPager.getCurrentItem();
            if ((currentItem == 0) && (recommendFragment != null)) {
                return recommendFragment.getTrackParams();
            }
        }
        return null;
    }

    public void selectRecommendTab() {
        viewPager.setCurrentItem(0);
    }

    /**
     * Called by the recommend fragment once instantiateItem has registered this fragment. The logo
     * takes the home icon URL, and getFollowNew both toggles the red point and marks the focus
     * list for refresh when it exists.
     */
    @Override
    public void onDataChanged(CommunityHome communityHome) {
        logo.setGifUrl(communityHome.getIcon());
        redPoint.setVisibility(communityHome.getFollowNew() ? View.VISIBLE : View.GONE);
        newDiaryButton.setVisibility(View.VISIBLE);
        if (focusListFragment != null) {
            focusListFragment.setNeedsRefresh(communityHome.getFollowNew());
        }
    }

    private class CommunityFragmentPagerAdapter extends FragmentPagerAdapter {

        public CommunityFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getItemPosition(Object object) {
            // -1 is PagerAdapter.POSITION_NONE, so after notifyDataSetChanged every page is
            // rebuilt and instantiateItem runs again, updating both fragment fields.
            return -1;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0) {
                return "推荐";
            }
            return "关注";
        }

        @NotNull
        @Override
        public Object instantiateItem(@NotNull ViewGroup container, int position) {
            // super returns the fragment the child FragmentManager already holds for this
            // position, such as a restored one, or makes one via getItem. Setting the listener
            // here reaches both kinds. The casts assume page 0 is a DiaryMainRecommendFragment and
            // page 1 a DiaryMainFocusListFragment.
            Object item = super.instantiateItem(container, position);
            if (position == 0) {
                recommendFragment = (DiaryMainRecommendFragment) item;
                recommendFragment.setOnDataChangedListener(CommunityMainFragment.this);
            } else {
                focusListFragment = (DiaryMainFocusListFragment) item;
            }
            return item;
        }

        @NotNull
        @Override
        public Fragment getItem(int position) {
            // Reached only for positions with no existing fragment. Restored pages are picked up
            // in instantiateItem; until a page is instantiated its field is null, so uses check it.
            if (position == 0) {
                return new DiaryMainRecommendFragment();
            }
            return new DiaryMainFocusListFragment();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so events arrive only while the view
        // exists. A later onCreateView after onDestroyView registers again.
        EventBus.getDefault().register(this);
        final View root = inflater.inflate(R.layout.fragment_commnuity_main, container, false);
        newDiaryButton = root.findViewById(R.id.new_diary);
        newDiaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tracked before the login check, so taps by logged-out users are counted too.
                Analysis.trackForumPublish(1);
                if (!UserSession.isLoggedIn()) {
                    ActivityUtils.startUniversalLoginActivity(getActivity(), 33);
                } else {
                    // SelectOrTakePhotoActivity opens only after permissions are granted, and a
                    // denial does nothing.
                    AppPermissions.requestPermissions(getActivity(), new AppPermissions.PermissionCallback() {
                        @Override
                        public void onDenied() {
                        }

                        @Override
                        public void onGranted() {
                            startActivity(new Intent(getActivity(), SelectOrTakePhotoActivity.class));
                        }
                    });
                }
            }
        });
        logo = root.findViewById(R.id.logo);
        redPoint = root.findViewById(R.id.red_point);
        AnimPagerSlidingTabStrip pagerSlidingTabStrip = root.findViewById(R.id.pagerSlidingTab);
        viewPager = root.findViewById(R.id.viewpager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Both existing positions show the search view, and the else branch applies only if
            // the count exceeds 2. Any selection hides the red point, and selecting page 0 asks
            // the recommend fragment to show its feed popup.
            @Override
            public void onPageSelected(int position) {
                if (position == 0 || position == 1) {
                    searchView.setVisibility(View.VISIBLE);
                } else {
                    searchView.setVisibility(View.GONE);
                }
                if ((position == 0) && (recommendFragment != null)) {
                    recommendFragment.showFeedPopup();
                }
                redPoint.setVisibility(View.GONE);
            }
        });

        // The child FragmentManager ties the page fragments to this fragment, so instantiateItem
        // looks up restored pages there.
        pagerAdapter = new CommunityFragmentPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        pagerSlidingTabStrip.setSelectTextColor(ContextCompat.getColor(getContext(), R.color.TextColorGrayDark));
        pagerSlidingTabStrip.setTextColor(ContextCompat.getColor(getContext(), R.color.TextColorGrayMiddle));
        pagerSlidingTabStrip.setIndicatorAlignBottom(false);
        // Sets 15dp text, a 3dp indicator height and a 12dp indicator width capped at 30dp, each
        // converted to pixels for this screen.
        pagerSlidingTabStrip.setTextSize(ViewUtils.dpToPxOrZero(getContext(), 15));
        pagerSlidingTabStrip.setIndicatorColorResource(R.color.BgColorBlack);
        pagerSlidingTabStrip.setIndicatorHeight(ViewUtils.dpToPxOrZero(getContext(), 3));
        pagerSlidingTabStrip.setIndicatorWidth(ViewUtils.dpToPxOrZero(getContext(), 12));
        pagerSlidingTabStrip.setIndicatorMaxWidth(ViewUtils.dpToPxOrZero(getContext(), 30));
        pagerSlidingTabStrip.setViewPager(viewPager);

        searchView = root.findViewById(R.id.top_view_search);
        searchView.setOnClickListener(new MultiClickListener(this));
        newDiaryButton.setVisibility(View.GONE);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventMessage eventMessage) {
        // Type 8 jumps to the focus list page, and a real page change also hides the red point
        // through onPageSelected.
        if (eventMessage.getType() == 8) {
            viewPager.setCurrentItem(1);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // pagerAdapter is null until onCreateView assigns it, and until then nothing is forwarded.
        // Only the current page hears the change: for example, with page 1 current,
        // focusListFragment.onHiddenChanged(hidden) runs and the recommend page is left alone.
        if (!(pagerAdapter == null)) {
            if ((viewPager.getCurrentItem() == 0) && (recommendFragment != null)) {
                recommendFragment.onHiddenChanged(hidden);
            } else if ((viewPager.getCurrentItem() == 1) && (focusListFragment != null)) {
                focusListFragment.onHiddenChanged(hidden);
            }
        }
    }
}
