/*
 * A ViewPager whose pages are a list of BaseFragment given through setPages, which also installs
 * an adapter reading that same list. Vertical scroll checks, scrollBy and flings are routed to the
 * fragment at the current item, so setPages with a non-empty list must come before any of them.
 * The adapter's instantiateItem makes sure the fragment shown at a position is the instance held
 * in that list.
 */
package com.zalmetra.mobileshop.view.stick;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.zalmetra.framework.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Forwards vertical scrolling and flings to the fragment of the current page.
 */

public class StickyViewPager extends ViewPager implements Flingable {
    private List<BaseFragment> pages = new ArrayList<>();
    FragmentManager fragmentManager;

    public StickyViewPager(Context context) {
        super(context);
    }

    public StickyViewPager(Context context, AttributeSet attributeset) {
        super(context, attributeset);
    }

    /**
     * Replaces the list contents and the fragment manager, and sets a new adapter on each call.
     */
    public final void setPages(List<? extends BaseFragment> list, FragmentManager fragmentmanager) {
        pages.clear();
        pages.addAll(list);
        fragmentManager = fragmentmanager;
        setAdapter(new StickyPagerAdapter(fragmentmanager));
    }

    public boolean canScrollVertically(int i) {
        return pages.get(getCurrentItem()).canScrollVertically(i);
    }

    /**
     * Only the vertical distance is forwarded; the horizontal one is dropped.
     */
    public void scrollBy(int i, int j) {
        pages.get(getCurrentItem()).scrollBy(j);
    }

    @Override
    public final void scrollCurrentPage(int i) {
        pages.get(getCurrentItem()).fling(i);
    }

    final class StickyPagerAdapter extends FragmentPagerAdapter {
        private StickyViewPager pager;

        public final Fragment getItem(int i) {
            return pageAt(i);
        }

        public StickyPagerAdapter(FragmentManager fragmentmanager) {
            super(fragmentmanager);
            pager = StickyViewPager.this;
        }

        public final int getItemPosition(Object obj) {
            return super.getItemPosition(obj);
        }

        public final int getCount() {
            return pager.pages.size();
        }

        private BaseFragment pageAt(int i) {
            return (BaseFragment) pager.pages.get(i);
        }

        public final CharSequence getPageTitle(int i) {
            return ((BaseFragment) pager.pages.get(i)).getTitle();
        }

        /**
         * When the manager hands back a different fragment for this position, such as one it
         * restored by tag, that fragment is removed and the listed page is added in its place in
         * the same container under the same tag, committed with state loss allowed.
         */
        public final Object instantiateItem(ViewGroup viewgroup, int i) {
            BaseFragment baseFragment = (BaseFragment) super.instantiateItem(viewgroup, i);
            String s = baseFragment.getTag();
            BaseFragment page = baseFragment;
            if (baseFragment != pageAt(i)) {
                FragmentTransaction fragmenttransaction = pager.fragmentManager.beginTransaction();
                fragmenttransaction.remove(baseFragment);
                page = pageAt(i);
                fragmenttransaction.add(viewgroup.getId(), page, s);
                fragmenttransaction.attach(page);
                fragmenttransaction.commitAllowingStateLoss();
            }
            return page;
        }
    }
}
