/*
 * Carousel pager that, in circular mode with more than one item, adds two padding pages at each
 * end of the real items so that swiping past either edge lands on a matching page.
 * CirclePagerAdapter exposes n + 4 pages and maps each page to a real index. The pager jumps from
 * a padding page to its twin through setCurrentItemCircular. Listeners passed to
 * addOnPageChangeListener are only stored in pageChangeListeners; the CircleViewPagerPageListener
 * added in the constructor is the one registered with ViewPager itself.
 */
package com.zalmetra.component.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图组件
 */
public class CircleViewPager extends ViewPager {
    private CirclePagerAdapter adapter;
    List<OnPageChangeListener> pageChangeListeners = new ArrayList<>();
    boolean circular = true;

    public CircleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.addOnPageChangeListener(new CircleViewPagerPageListener(this));
    }

    /**
     * Static and package-visible, so code in this package can map a raw page to a real index; with
     * no adapter it returns 0.
     */
    static int toRealPosition(CircleViewPager circleViewPager, int position) {
        if (circleViewPager.adapter == null) {
            return 0;
        }
        return circleViewPager.circular ? circleViewPager.adapter.getRealPosition(position) : position;
    }

    final int setCurrentItemCircular(int item, boolean smoothScroll) {
        if (adapter == null) {
            return 0;
        }

        int count = adapter.getCount();
        if (count <= 0) {
            return 0;
        }

        int pos;
        // Moves from a padding page to the page that shows the same item. With 3 real items there
        // are 7 pages: 0 goes to 3, 1 to 4, 6 to 3 and 5 to 2, and other pages stay as they are.
        // Returns the chosen page, or 0 when there is no adapter or no pages.
        if (item == 0) {
            pos = count - 4;
        } else if (item == 1) {
            pos = count - 3;
        } else if (item == count - 1) {
            pos = 3;
        } else if (item == count - 2) {
            pos = 2;
        } else {
            pos = item;
        }

        // The call is skipped when the pager is already on that page.
        if (getCurrentItem() != pos) {
            super.setCurrentItem(pos, smoothScroll);
        }

        return pos;
    }

    @Override
    public void addOnPageChangeListener(OnPageChangeListener listener) {
        pageChangeListeners.add(listener);
    }

    public final int getRedirectCurrentItem() {
        if (!circular) {
            return this.getCurrentItem();
        }

        int currentItem = getCurrentItem();
        return toRealPosition(this, currentItem);
    }

    public void scrollToNext() {
        // Advances one raw page through ViewPager directly, bypassing this class's circular
        // setCurrentItem.
        super.setCurrentItem(super.getCurrentItem() + 1, true);
    }

    @Override
    public void removeOnPageChangeListener(OnPageChangeListener listener) {
        pageChangeListeners.remove(listener);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        if (!(adapter instanceof CirclePagerAdapter)) {
            throw new RuntimeException("CircleViewPager can only set adapter with CirclePagerAdapter");
        }

        this.adapter = (CirclePagerAdapter) adapter;

        // The adapter learns the mode, and refreshes, before ViewPager first reads its page count.
        this.adapter.setCircular(circular);

        super.setAdapter(adapter);
        // Page 2 shows the first item; page 0 is a padding copy.
        if (circular && this.adapter.getCount() > 1) {
            super.setCurrentItem(2, false);
        }
    }

    public void setCircle(boolean z) {
        if (circular != z) {
            // Only a real change is passed on; when an adapter is set, the change makes it call
            // notifyDataSetChanged.
            circular = z;

            if (adapter != null) {
                adapter.setCircular(z);
            }
        }
    }

    @Override
    public void setCurrentItem(int item) {
        setCurrentItem(item, false);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (circular) {
            // Callers pass 0 for the first item, which is page 2; page 0 shows the item before the
            // last.
            setCurrentItemCircular(item == 0 ? 2 : item, smoothScroll);
        } else {
            super.setCurrentItem(item, smoothScroll);
        }
    }

    public static abstract class CirclePagerAdapter extends PagerAdapter {
        private boolean circular = true;

        public int getRealPosition(int position) {
            if (getCount() <= 1) {
                return position;
            }
            if (!circular) {
                return position;
            }

            int count = getRealCount();
            if (count <= 0) {
                return position;
            }

            if (count == 1) {
                return 0;
            }

            // With 3 real items and 7 pages, pages 0 to 6 map to 1, 2, 0, 1, 2, 0, 1: the first
            // two pages repeat the last two items and the last two pages repeat the first two.
            if (position == 0) {
                return count - 2;
            }
            if (position == 1) {
                return count - 1;
            }
            if (position == (getCount() - 1)) {
                return 1;
            }
            if (position == (getCount() - 2)) {
                return 0;
            }
            return position - 2;
        }

        @Override
        public final int getCount() {
            // In circular mode with more than one item there are n + 4 pages; a single item, or
            // none, is shown as is, with no padding.
            if (circular) {
                if (getRealCount() <= 0) {
                    return 0;
                }
                if (getRealCount() > 1) {
                    return getRealCount() + 4;
                }
                return getRealCount();
            }
            return getRealCount();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public final Object instantiateItem(@NonNull ViewGroup container, int position) {
            // The factory receives both the real index and the raw page. The created view itself
            // serves as the page key, which matches the identity test in isViewFromObject.
            View view = createView(container, getRealPosition(position), position);

            container.addView(view);
            return view;
        }

        public abstract int getRealCount();

        public abstract View createView(ViewGroup pager, int realPosition, int position);

        void setCircular(boolean circular) {
            this.circular = circular;
            notifyDataSetChanged();
        }
    }
}
