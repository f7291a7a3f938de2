/*
 * Forwards a ViewPager's page events to every listener in the owning CircleViewPager's
 * pageChangeListeners, passing scroll and selection positions through
 * CircleViewPager.toRealPosition first, while scroll states go out unchanged. onPageSelected sets
 * selectedSinceIdle and the next idle state clears it, so the circular re-seat through
 * setCurrentItemCircular runs at most once per selection, and only when the pager's circular flag
 * is set.
 */
package com.zalmetra.component.ui.view;

import androidx.viewpager.widget.ViewPager;

import java.util.Iterator;

class CircleViewPagerPageListener implements ViewPager.OnPageChangeListener {
    final CircleViewPager pager;
    /**
     * True only between a page selection and the next idle state, so a drag that settles back on
     * the same page never triggers a re-seat.
     */
    boolean selectedSinceIdle;

    CircleViewPagerPageListener(CircleViewPager pager) {
        this.pager = pager;
        selectedSinceIdle = false;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Once scrolling settles after a selection, jump back to the matching position without animation.
        if (state == 0 && selectedSinceIdle) {
            if (pager.circular) {
                int rawCurrentItem = pager.getCurrentItem();
                // Runs before listeners hear the idle state, so they see it after the jump.
                pager.setCurrentItemCircular(rawCurrentItem, false);
            }
            selectedSinceIdle = false;
        }

        Iterator iterator = pager.pageChangeListeners.iterator();
        while (iterator.hasNext()) {
            ViewPager.OnPageChangeListener listener = (ViewPager.OnPageChangeListener) iterator.next();
            listener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Only the position is mapped; the offset and pixel values pass through as ViewPager gave
        // them.
        int newPosition = CircleViewPager.toRealPosition(pager, position);
        Iterator iterator = pager.pageChangeListeners.iterator();

        while (iterator.hasNext()) {
            ViewPager.OnPageChangeListener listener = (ViewPager.OnPageChangeListener) iterator.next();
            listener.onPageScrolled(newPosition, positionOffset, positionOffsetPixels);
        }

    }

    @Override
    public void onPageSelected(int position) {
        selectedSinceIdle = true;

        int newPosition = CircleViewPager.toRealPosition(pager, position);
        Iterator listenerIterator = pager.pageChangeListeners.iterator();

        while (listenerIterator.hasNext()) {
            ViewPager.OnPageChangeListener listener = (ViewPager.OnPageChangeListener) listenerIterator.next();
            listener.onPageSelected(newPosition);
        }

    }
}
