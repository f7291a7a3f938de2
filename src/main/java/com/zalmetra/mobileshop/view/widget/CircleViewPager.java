/*
 * Wraps a ViewPager so its pages loop: the adapter adds two extra pages at each end that show the
 * last two and first two items, and when scrolling settles on one of them the pager jumps without
 * animation to the middle page showing the same item. An internal listener registered on the base
 * class turns page indexes into item indexes before passing them to listeners added through
 * addOnPageChangeListener. Item indexes come from the adapter's toRealPosition and jump targets
 * from jumpToRealPosition, so the two mappings must stay in step. Only a CirclePagerAdapter is
 * accepted.
 */
package com.zalmetra.mobileshop.view.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 对ViewPager的包装，添加了循环轮播（无尽）的功能
 */
public class CircleViewPager extends ViewPager {
    /**
     * 外部注册的翻页监听
     */
    private List<OnPageChangeListener> mListeners = new ArrayList<>();
    /**
     * 是否循环播放
     */
    private boolean mCircle = true;
    /**
     * 界面适配器
     */
    private CirclePagerAdapter mAdapter;

    public CircleViewPager(Context context) {
        this(context, null);
    }

    public CircleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupInternalListener();
    }

    /**
     * 建立内部监听
     */
    private void setupInternalListener() {
        super.addOnPageChangeListener(new OnPageChangeListener() {
            /**
             * 状态标志，用于判断是否是真正意义上的翻页
             */
            private boolean mPageSelected = false;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // External listeners see item indexes, so with 5 items page 7 is reported as item
                // 0.
                position = toRealPosition(position);
                for (OnPageChangeListener listener : mListeners) {
                    listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                mPageSelected = true;
                position = toRealPosition(position);
                for (OnPageChangeListener listener : mListeners) {
                    listener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // 判断是否完成翻页，如果翻页后处于非滚动状态，则重定向到模拟页
                if (state == SCROLL_STATE_IDLE && mPageSelected) {
                    if (mCircle) {
                        // getCurrentItem is the settled page; an edge copy such as page 8 of 9 is
                        // swapped for middle page 3, which shows the same item.
                        jumpToRealPosition(getCurrentItem(), false);
                    }
                    // Cleared after the jump, because the jump's own page change can report a
                    // selection and set the flag again.
                    mPageSelected = false;
                }
                for (OnPageChangeListener listener : mListeners) {
                    listener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    @Override
    public void addOnPageChangeListener(OnPageChangeListener listener) {
        // Listeners go into mListeners instead of the base pager, so they are only called through
        // the internal listener with translated positions.
        mListeners.add(listener);
    }

    @Override
    public void removeOnPageChangeListener(OnPageChangeListener listener) {
        mListeners.remove(listener);
    }

    /**
     * 只接受CirclePagerAdapter作为setAdapter的参数，而不是普通的{@link android.support.v4.view.PagerAdapter}
     */
    @Override
    public void setAdapter(PagerAdapter adapter) {
        if (!(adapter instanceof CirclePagerAdapter)) {
            throw new RuntimeException("CircleViewPager can only set adapter with CirclePagerAdapter");
        }
        mAdapter = (CirclePagerAdapter) adapter;
        // The circular flag is set before the base class reads getCount, so the pager sees the
        // extra pages from the start.
        mAdapter.setCircular(mCircle);
        super.setAdapter(adapter);
        if (mCircle && mAdapter.getCount() > 1) {
            // Page 2 is the first item; with a single item there are no extra pages and the pager
            // stays on page 0.
            super.setCurrentItem(2, false);
        }
    }

    @Override
    public void setCurrentItem(int item) {
        setCurrentItem(item, false);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (mCircle) {
            // 0 is the first item, which is page 2; page 0 shows the item before the last.
            jumpToRealPosition(item == 0 ? 2 : item, smoothScroll);
        } else {
            super.setCurrentItem(item, smoothScroll);
        }
    }

    /**
     * 获得置换后的当前页
     */
    public final int getRedirectCurrentItem() {
        // In loop mode the current page is mapped to its item index, for example page 6 of 9 to
        // item 4.
        return !mCircle ? getCurrentItem() : toRealPosition(getCurrentItem());
    }

    /**
     * 设置是否轮播
     *
     * @param enable true 循环  false 不循环。默认循环
     */
    public void setCircle(boolean enable) {
        if (mCircle != enable) {
            mCircle = enable;
            if (mAdapter != null) {
                // Switching mode changes the adapter's count and notifies the pager, but the
                // current page index is left as it is.
                mAdapter.setCircular(mCircle);
            }
        }
    }

    /**
     * 滚动到下一页
     */
    public final void scrollToNextPage() {
        // Moves one raw page with animation; from the last item, say page 6 of 9, it lands on page
        // 7, an edge copy of item 0, and the idle callback then jumps to page 2.
        super.setCurrentItem(super.getCurrentItem() + 1, true);
    }

    /**
     * 重定向页面
     *
     * @param position     原页
     * @param smoothScroll 是否平滑滚动
     */
    private int jumpToRealPosition(int position, boolean smoothScroll) {
        // Stays 0, and nothing moves, when there is no adapter or it has no pages.
        int realPosition = 0;
        // Positions 0, 1, count-2 and count-1 jump to the middle page showing the same item. For
        // example, with 5 real items (9 pages), 8 jumps to 3, and 7 jumps to 2.
        if (mAdapter != null && mAdapter.getCount() > 0) {
            if (position == 0) {
                realPosition = mAdapter.getCount() - 4;
            } else if (position == 1) {
                realPosition = mAdapter.getCount() - 3;
            } else if (position == mAdapter.getCount() - 1) {
                realPosition = 3;
            } else if (position == mAdapter.getCount() - 2) {
                realPosition = 2;
            } else {
                realPosition = position;
            }
            if (getCurrentItem() != realPosition) {
                super.setCurrentItem(realPosition, smoothScroll);
            }
        }
        return realPosition;
    }

    /**
     * 指定位置置换
     *
     * @param position 置换前的位置
     * @return 置换后的位置
     */
    private int toRealPosition(int position) {
        // Without an adapter every position maps to 0; outside loop mode pages and items are the
        // same.
        return mAdapter == null ? 0 : (mCircle ? mAdapter.toRealPosition(position) : position);
    }

    /**
     * 对PagerAdapter的包装，支持无尽轮播
     */
    public abstract static class CirclePagerAdapter extends PagerAdapter {

        /**
         * 是否轮播
         */
        private boolean mCircular = true;

        /**
         * 设置是否是轮播模式的
         */
        final void setCircular(boolean circular) {
            mCircular = circular;
            // notifyDataSetChanged is needed because getCount depends on this flag.
            notifyDataSetChanged();
        }

        /**
         * 子类实现这个方法，等同于{@link #getCount()}
         *
         * @return 真实的count
         */
        public abstract int getRealCount();

        @Override
        public final int getCount() {
            // Loop mode adds four pages only when there are at least two items: 5 items give 9
            // pages, 1 item gives 1, and 0 or fewer give 0.
            return mCircular ? (getRealCount() <= 0 ? 0 : (getRealCount() > 1 ? getRealCount() + 4 : getRealCount())) : getRealCount();
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // createView receives the item index, so an item and its edge copy each get their own
            // view built for the same index.
            View view = createView(container, toRealPosition(position));
            container.addView(view);
            return view;
        }

        /**
         * 替换instantiateItem，创建子view
         *
         * @param container 容器
         * @param position  位置
         * @return 创建的view
         */
        public abstract View createView(ViewGroup container, int position);

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the view itself as the page key, so an identity comparison
            // is enough.
            return view == o;
        }

        /**
         * 指定位置置换
         *
         * @param position 置换前的位置
         * @return 置换后的位置
         */
        private int toRealPosition(int position) {
            if (getCount() <= 1 || !mCircular) {
                return position;
            }
            int realCount = getRealCount();
            int realPosition = 0;
            if (realCount <= 0) {
                return position;
            } else if (realCount == 1) {
                return realPosition;
            }
            // With 5 items (9 pages), pages 0 and 1 show items 3 and 4, pages 2 to 6 show items 0
            // to 4, and pages 7 and 8 show items 0 and 1.
            if (position == 0) {
                realPosition = realCount - 2;
            } else if (position == 1) {
                realPosition = realCount - 1;
            } else if (position == getCount() - 1) {
                realPosition = 1;
            } else if (position == getCount() - 2) {
                realPosition = 0;
            } else {
                realPosition = position - 2;
            }
            return realPosition;
        }
    }
}
