/*
 * Hosts a tab pager of category navigation, an optional flagship card list and brands, and keeps
 * it in step with the free-tax config flag. onCreateView builds the shared fragments list, gives
 * the same list object to the inner pager adapter and binds the tab strip. The event handler later
 * inserts or removes the flagship page in that list, then refreshes the adapter and the tabs. A
 * page asked for by selectPage before the pager exists is held in pendingPage and applied once the
 * view is built. As a card-list callback it claims only the page currently shown.
 */
package com.zalmetra.mobileshop.biz.category;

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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zalmetra.component.ui.fragment.BaseFragment;
import com.zalmetra.component.ui.view.FloatCartUpView;
import com.zalmetra.component.ui.view.PagerSlidingTabStrip;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.brand.fragment.BrandFragment;
import com.zalmetra.mobileshop.biz.cardlist.CardListFragment;
import com.zalmetra.mobileshop.biz.homepage.MainTabFragment;
import com.zalmetra.mobileshop.biz.search.SearchActivity;

import app.config.AppConfig;
import app.util3.ViewUtils;
import cardlist.callback.CardListCallback;
import event.EventMessage;
import json.model.HomeData;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CategoryBrandFragment extends MainTabFragment implements View.OnClickListener, CardListCallback {
    /**
     * Shared by reference with the pager adapter, so edits here change what its getItem and
     * getItemId return. The order is navigation, then flagship (only while the free-tax flag is
     * off), then brand.
     */
    private List<Fragment> fragments = new ArrayList<>();

    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    private CategoryBrandPagerAdapter pagerAdapter;
    /**
     * Page index waiting for the pager. 0 means nothing pending, since page 0 is also the pager's
     * default.
     */
    private int pendingPage = 0;
    /**
     * Kept even while it is out of the list, so onEvent can reinsert the same instance at index 1.
     */
    CardListFragment flagshipFragment;
    @Override
    public HashMap<String, String> getTrackParams() {
        // Returns null before the view exists or when the current index falls outside the list.
        // Otherwise it returns a map that is empty, or holds one entry when the shown page's
        // simple class name is BrandFragment. Example: with the flag on the list is [nav, brand],
        // so current item 1 gets the entry.
        if (viewPager == null || fragments == null) {
            return null;
        }
        HashMap<String, String> params = new HashMap<>();
        int currentItem = viewPager.getCurrentItem();
        if (currentItem >= fragments.size() || currentItem < 0) {
            return null;
        }
        if (fragments.get(currentItem).getClass().getSimpleName().equals("BrandFragment")) {
            params.put("sa", "sb");
        }
        return params;
    }

    public void selectPage(int pageInd) {
        if (viewPager != null) {
            viewPager.setCurrentItem(pageInd, false);
        } else {
            pendingPage = pageInd;
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_top_layout:
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
        }
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_category_brand, container, false);
        View topView = contentView.findViewById(R.id.search_top_layout);
        topView.setOnClickListener(this);
        tabStrip = (PagerSlidingTabStrip) contentView.findViewById(R.id.pagerSlidingTab);
        viewPager = (ViewPager) contentView.findViewById(R.id.viewpager);
        viewPager.addOnPageChangeListener(new BrandPageListener(this));
        // Cleared because the list field outlives the view, so a rebuilt view would otherwise
        // append a second set of pages.
        fragments.clear();
        CategoryNavFragment navFragment = new CategoryNavFragment();
        fragments.add(navFragment);
        flagshipFragment = new CardListFragment();
        flagshipFragment.setPageArguments(null,"flagship", FloatCartUpView.FloatMode.MODE_PLAIN,true, null);
        if (!AppConfig.isFreeTaxActive()) {
            fragments.add(flagshipFragment);
        }
        BrandFragment brandFragment = new BrandFragment();
        fragments.add(brandFragment);
        tabStrip.setIndicatorColor(ContextCompat.getColor(getContext(), R.color.BgColorBlack));
        tabStrip.setTextSize(ViewUtils.dpToPxOrZero(getActivity(), 15));
        tabStrip.setAutoExpand(true);
        tabStrip.setDividerColor(ContextCompat.getColor(getContext(), R.color.transparent));
        tabStrip.setTabPaddingLeftRight(ViewUtils.dpToPxOrZero(getActivity(), 16));
        tabStrip.setUnderlineColor(ContextCompat.getColor(getContext(), R.color.transparent));
        tabStrip.setTypeface(null, 0);
        tabStrip.setIndicatorAlignBottom(true);
        tabStrip.setSelectTextColor(ContextCompat.getColor(getContext(), R.color.TextColorGrayDark));
        tabStrip.setTextColor(ContextCompat.getColor(getContext(), R.color.TextColorGrayMiddle));
        FragmentManager manager = getChildFragmentManager();
        pagerAdapter = new CategoryBrandPagerAdapter(manager, fragments);
        viewPager.setAdapter(pagerAdapter);
        // The pending page is applied before the tab strip is bound to the pager.
        if (pendingPage != 0) {
            viewPager.setCurrentItem(pendingPage);
        }
        tabStrip.setViewPager(viewPager);
        // Paired with the unregister in onDestroyView, so config events reach this fragment only
        // while its view and adapter exist.
        EventBus.getDefault().register(this);
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        pendingPage = 0;
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventMessage e) {
        // Adds or removes the flagship tab depending on the current config
        if (e.getType() == 24) {
            if (AppConfig.isFreeTaxActive()) {
                fragments.remove(flagshipFragment);
            } else if (!fragments.contains(flagshipFragment)) {
                fragments.add(1, flagshipFragment);
            }
            pagerAdapter.notifyDataSetChanged();
            tabStrip.setupTabs();

        }
    }

    @Override
    public boolean shouldShow(CardListFragment callerFragment) {
        return false;
    }

    @Override
    public void onCardExposed(HomeData homeData, @NotNull RecyclerView recyclerView, @NotNull LinearLayoutManager linearLayoutManager, int recyclerPosition) {

    }

    @Override
    public boolean canHandle(CardListFragment targetFragment) {
        CardListFragment targetListFragment = targetFragment;
        // True only while this fragment is visible and the target is, by reference, the page the
        // pager shows now.
        return isVisible() && pagerAdapter.getItem(viewPager.getCurrentItem()) == targetListFragment;
    }


    @Override
    public void onCardClick(String targetUrl, String track, HomeData homeData, boolean isJumpProductImgDetail) {

    }


    @Override
    public void onRecyclerScrolled(RecyclerView categoryRecycler, int offset) {

    }

    @Override
    public void onTabSelected(int tabPosition) {

    }

    class CategoryBrandPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;
        public CategoryBrandPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            // The count follows the free-tax flag, not the list length. It is 2 with the flag on,
            // 3 with it off and 0 while the list is empty, which matches the list as onCreateView
            // and onEvent lay it out.
            if (CategoryBrandFragment.this.fragments.size() == 0) {
                return 0;
            }
            return AppConfig.isFreeTaxActive()?2:3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // With the flag on, position 1 gets the title used at position 2 when the flag is off,
            // and any other position gets the position-0 title. So the titles line up with the
            // list order in both layouts.
            if (AppConfig.isFreeTaxActive()) {
                return position == 1? "品牌馆" : "分类";
            } else {
                return position == 0?"分类":(position == 1?"旗舰店":"品牌馆");
            }
        }

        // Forces all pages to be rebuilt when the data set changes
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids come from the fragment instance, not its position. FragmentPagerAdapter
            // therefore keys each cached page to its own fragment, and a page that shifts when the
            // flagship is inserted or removed keeps its entry.
            return fragments.get(position).hashCode();
        }
    }

}
