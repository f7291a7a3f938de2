/*
 * Main-tab fragment that hosts a ViewPager of child fragments, which onCreateView fills with one
 * DmnCategoryNavFrag, under a styled sliding tab strip. A page asked for through selectPage before
 * the view exists is kept in pendingPage, applied in onCreateView and cleared in onDestroyView. It
 * supplies tracking parameters for the shown page. As a CardListCallback it claims callbacks only
 * from the card list that is the current page, and its other callback methods do nothing.
 */
package com.zalmetra.international.category;

import android.graphics.Typeface;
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
import com.zalmetra.component.ui.view.PagerSlidingTabStrip;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.cardlist.CardListFragment;
import com.zalmetra.mobileshop.biz.homepage.MainTabFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import cardlist.callback.CardListCallback;
import json.model.HomeData;
import app.util3.ViewUtils;

public class DmnCategoryFragment extends MainTabFragment implements CardListCallback {
    private ViewPager viewPager;
    private CategoryPagerAdapter2 pagerAdapter;
    private PagerSlidingTabStrip tabStrip;
    private List<Fragment> fragments = new ArrayList<>();
    private int pendingPage = 0;

    @Override
    public HashMap<String, String> getTrackParams() {
        // Returns null when the view is not created or the current index is outside the list.
        // Otherwise it returns a map, empty unless the shown page's class is named BrandFragment,
        // in which case the map holds sa=sb. E.g. page 0 holding DmnCategoryNavFrag yields an
        // empty map.
        if (viewPager != null && fragments != null) {
            HashMap<String, String> trackParams = new HashMap<>();
            int currentItem = viewPager.getCurrentItem();
            if (currentItem < fragments.size() && currentItem >= 0) {
                if (fragments.get(currentItem).getClass().getSimpleName().equals("BrandFragment")) {
                    trackParams.put("sa", "sb");
                }
                return trackParams;
            }
        }
        return null;
    }

    /**
     * Jumps without animation once the pager exists; before that, only remembers the index for
     * onCreateView.
     */
    public void selectPage(int pageIndex) {
        if (viewPager != null) {
            viewPager.setCurrentItem(pageIndex, false);
        } else {
            pendingPage = pageIndex;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_category_foreign, container, false);
        tabStrip = v.findViewById(R.id.pagerSlidingTab);
        viewPager = v.findViewById(R.id.viewpager);
        viewPager.addOnPageChangeListener(new CategoryPageListener(this));
        DmnCategoryNavFrag categoryFragment = new DmnCategoryNavFrag();
        fragments.add(categoryFragment);
        tabStrip.setTextSize(ViewUtils.dpToPxOrZero(getActivity(), 18));
        tabStrip.setAutoExpand(true);
        // The transparent divider and underline, together with the zero indicator height, leave
        // text colour as the only mark of the selected tab.
        tabStrip.setDividerColor(ContextCompat.getColor(getContext(), com.google.zxing.R.color.transparent));
        tabStrip.setTabPaddingLeftRight(ViewUtils.dpToPxOrZero(getActivity(), 16));
        tabStrip.setUnderlineColor(ContextCompat.getColor(getContext(), com.google.zxing.R.color.transparent));
        tabStrip.setTypeface(null, Typeface.NORMAL);
        tabStrip.setSelectTextColor(ContextCompat.getColor(getContext(), R.color.TextColorGrayDark));
        tabStrip.setTextColor(ContextCompat.getColor(getContext(), R.color.TextColorGrayMiddle));
        tabStrip.setIndicatorHeight(0);
        FragmentManager childFragmentManager = getChildFragmentManager();
        pagerAdapter = new CategoryPagerAdapter2(childFragmentManager, fragments);
        viewPager.setAdapter(pagerAdapter);
        // Index 0 is the pager's default page, so only a non-zero pending request needs applying.
        if (pendingPage != 0) {
            viewPager.setCurrentItem(pendingPage);
        }
        tabStrip.setViewPager(viewPager);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Reset so that a request stored for an earlier view is not replayed when the view is
        // created again.
        pendingPage = 0;
    }

    /**
     * Holds the same list object as the outer fragment, so getCount and getItem read one list.
     */
    class CategoryPagerAdapter2 extends FragmentPagerAdapter {
        private List<Fragment> fragments;

        public CategoryPagerAdapter2(FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);
            fragments = fragmentList;
        }

        @Override
        public int getCount() {
            // Exposes at most one page however many fragments the list holds, so only position 0
            // is ever requested.
            if (DmnCategoryFragment.this.fragments.size() == 0) {
                return 0;
            }
            return 1;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public long getItemId(int position) {
            // FragmentPagerAdapter tags each page fragment by this id, so the tag follows the
            // fragment instance rather than its position.
            return fragments.get(position).hashCode();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged
            // and rebuild it.
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return position == 0 ? "商品分类" : position == 1 ? "旗舰店" : "品牌馆";
        }
    }

    @Override
    public void onTabSelected(int index) {}

    @Override
    public boolean shouldShow(CardListFragment cardListFragment) {
        return false;
    }

    @Override
    public void onCardClick(String action, String resPos, HomeData cardData, boolean refresh) {}

    @Override
    public boolean canHandle(CardListFragment callbackSource) {
        CardListFragment cardListFragment = callbackSource;
        // isVisible is checked first, so pagerAdapter and viewPager are not read before
        // onCreateView sets them; the match is by reference to the page now shown.
        return isVisible() && pagerAdapter.getItem(viewPager.getCurrentItem()) == cardListFragment;
    }

    @Override
    public void onRecyclerScrolled(RecyclerView recyclerView, int scrollY) {}

    @Override
    public void onCardExposed(HomeData cardData, @NotNull RecyclerView recyclerView, @NotNull LinearLayoutManager layoutManager, int cardPos) {}
}
