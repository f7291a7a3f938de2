/*
 * Pages a list of RecyclerFragment instances and, as a ScrollListener bottom child, sends scroll
 * and fling calls to whichever fragment is the current page. The fragment list and manager are
 * shared with the inner adapter. setFragments must run before fling or scrollBy, which index into
 * the list without checking that it is empty.
 */
package com.zalmetra.component.ui.view.stick;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.zalmetra.component.ui.fragment.RecyclerFragment;

import java.util.ArrayList;
import java.util.List;

import stickyscroll.ScrollListener;

public class StickyViewPager extends ViewPager implements ScrollListener {
    private List<RecyclerFragment> fragments = new ArrayList<>();
    FragmentManager fragmentManager;
    public StickyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void fling(int velocity) {
        // The velocity goes to the current page's fragment, passed to onLoadItem as it stands.
        fragments.get(getCurrentItem()).onLoadItem(velocity);
    }

    /**
     * The manager is stored before the adapter is created, because instantiateItem uses it to swap
     * fragments.
     */
    public void setFragments(List<? extends RecyclerFragment> fragments, FragmentManager fragmentManager) {
        this.fragments.clear();
        this.fragments.addAll(fragments);
        this.fragmentManager = fragmentManager;
        FragmentAdapter adapter = new FragmentAdapter(fragmentManager);
        setAdapter(adapter);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // An empty list reports that no vertical scrolling is possible.
        if (fragments.size() > 0) {
            return fragments.get(getCurrentItem()).canLoadItem(direction);
        }
        return false;
    }

    @Override
    public void scrollBy(int x, int y) {
        // Only the vertical amount is forwarded. x is ignored.
        fragments.get(getCurrentItem()).onItemRemoved(y);
    }

    private class FragmentAdapter extends FragmentPagerAdapter {
        public FragmentAdapter(FragmentManager fm) {
            super(fm);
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
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return fragments.get(position).getEmptyText();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The base adapter may return a fragment that the FragmentManager restored under its
            // tag.
            RecyclerFragment fragment = (RecyclerFragment) super.instantiateItem(container, position);
            String oldTag = fragment.getTag();
            // Replace a restored fragment instance with the one held by this pager
            if (fragment != fragments.get(position)) {
                FragmentTransaction ft = fragmentManager.beginTransaction();

                ft.remove(fragment);
                fragment = fragments.get(position);

                // The fragment from the list is added under the old tag, so later lookups for this
                // position find it. The commit allows state loss, so it is not rejected after the
                // state has been saved.
                ft.add(container.getId(), fragment, oldTag);
                ft.attach(fragment);
                ft.commitAllowingStateLoss();
            }
            return fragment;
        }
    }
}
