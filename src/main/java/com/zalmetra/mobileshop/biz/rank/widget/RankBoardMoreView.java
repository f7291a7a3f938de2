/*
 * Shows a horizontally paged board in which each page is one ranking filter with a title, an image
 * and a row of goods cards. setData creates a fresh BoardPagerAdapter, hands it the
 * GoodsPageState, and keeps a single page-change listener that updates the current-page indicator.
 * The adapter builds BoardPageView pages on demand and binds each to its position through
 * bindPage. It pools destroyed pages for reuse while their card count still equals the state's
 * pageSize, and clicking a page opens that position's filter key via GoodsClickListener.
 */
package com.zalmetra.mobileshop.biz.rank.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;
import com.zalmetra.mobileshop.databinding.RankBoardMoreBoardBinding;
import com.zalmetra.mobileshop.databinding.RankBoardMoreBoardGoodsItemBinding;

import java.util.LinkedList;

import app.goods.holder.GoodsPageState;
import app.security.TextSpans;
import app.text.SumTextHelper;
import math.Arithmetic;
import app.util3.ViewUtils;

public class RankBoardMoreView extends FrameLayout {

    RankBoardMoreBoardBinding binding;
    public RankBoardMoreView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        binding = RankBoardMoreBoardBinding.inflate(LayoutInflater.from(getContext()), this, true);
        // The pager height is the card image size plus a fixed 130 dp, so every page shares one
        // height whatever its content; the cast requires the pager's parent in the layout to be a
        // LinearLayout.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) binding.viewPager.getLayoutParams();
        int itemHeight = getItemImageWidth();
        lp.height = itemHeight + ViewUtils.dpToPxOrZero(getContext(), 130);
        binding.viewPager.setLayoutParams(lp);
    }

    /**
     * Uses the same Arithmetic.calculate arguments as each card's width in BoardPageView, so the
     * pager height and card widths stay in step; change both together.
     */
    private int getItemImageWidth() {
        return Arithmetic.calculate(ViewUtils.dpToPxOrZero(getContext(), 9), 4, ViewUtils.getScreenHeight(getContext()) - ViewUtils.dpToPxOrZero(getContext(), 30), 3);
    }
    BoardPagerAdapter adapter;
    private ViewPager.OnPageChangeListener pageChangeListener;
    public void setData(GoodsPageState state) {
        binding.viewPager.setFocusable(false);
        binding.viewPager.setFocusable(false);
        // The indicator is reset to the first page, and the total is set to state.totalCount,
        // which is also the page count getCount reports.
        binding.indicatorCurr.setText("1");
        binding.indicatorTotal.setText(String.valueOf(state.totalCount));
        // A new adapter is made on every call, so pages pooled by the previous adapter are dropped
        // with it.
        adapter = new BoardPagerAdapter();
        binding.viewPager.setAdapter(adapter);
        BoardPagerAdapter.bindData(adapter, state);
        // Removing the old listener first keeps exactly one indicator listener on the pager across
        // repeated setData calls.
        if (pageChangeListener != null) {
            binding.viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // position is zero-based; the indicator started as the literal "1" for position 0.
                SumTextHelper.showSum(position, 1, binding.indicatorCurr);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        binding.viewPager.addOnPageChangeListener(pageChangeListener);
    }

    class BoardPagerAdapter extends PagerAdapter {

        GoodsPageState data;

        /**
         * Pages handed back by destroyItem; instantiateItem takes from the end, making this a
         * last-in first-out pool.
         */
        private LinkedList<BoardPageView> recycledViews = new LinkedList<>();

        /**
         * Setting data before notifyDataSetChanged lets getCount and instantiateItem read the new
         * state; setData calls this after setAdapter, when getCount still returned 0 because data
         * was null.
         */
        static void bindData(BoardPagerAdapter adapter, GoodsPageState data) {
            adapter.data = data;
            adapter.notifyDataSetChanged();
        }

        class BoardPageView extends FrameLayout {

            /**
             * Number of goods cards built into this page; instantiateItem compares it with
             * pageSize to decide whether a pooled page can be reused.
             */
            private int itemsPerPage = 0;

            private TextView titleView;
            private NetImageView imageView;
            private LinearLayout itemContainer;

            public BoardPageView(@NonNull Context context, int itemsPerFilter) {
                super(context);
                inflate(context, R.layout.rank_board_more_board_item, this);
                this.itemsPerPage = itemsPerFilter;
                titleView = findViewById(R.id.title);
                imageView = findViewById(R.id.netImageView);
                itemContainer = findViewById(R.id.itemContainer);

                Context context1 = getContext();
                // Each card gets the same width and a 9 dp left margin, and its holder is stored
                // as the root's tag so bindPage can reach the binding without new lookups.
                for (int i = 0; i < itemsPerPage; i++) {
                    GoodsItemHolder holder = new GoodsItemHolder();
                    holder.binding = RankBoardMoreBoardGoodsItemBinding.inflate(LayoutInflater.from(context1), itemContainer, false);
                    View view = holder.binding.getRoot();
                    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) holder.binding.getRoot().getLayoutParams();
                    int horizontalSpace = ViewUtils.dpToPxOrZero(getContext(), 9);
                    lp.width = Arithmetic.calculate(horizontalSpace, 4, ViewUtils.getScreenHeight(getContext()) - ViewUtils.dpToPxOrZero(getContext(), 30), 3);
                    lp.leftMargin = horizontalSpace;
                    itemContainer.addView(view, lp);
                    holder.binding.getRoot().setTag(holder);
                }
            }

            BoardPagerAdapter adapter() {
                return BoardPagerAdapter.this;
            }

            static void bindPage(BoardPageView pageView, int pageIndex) {
                // filterNames, filterValues, filterKeys and goodsGroups are all indexed by page
                // position, so each must hold at least totalCount entries.
                pageView.titleView.setText(pageView.adapter().data.filterNames[pageIndex]);
                pageView.imageView.setImageURI(pageView.adapter().data.filterValues[pageIndex]);

                pageView.setOnClickListener(new GoodsClickListener(pageView, pageIndex));

                int childCount = pageView.itemContainer.getChildCount();
                // Worked through: with pageSize 5 and a group of 3 goods, cards 0 to 2 are shown
                // and cards 3 and 4 are hidden; a group longer than the card count is cut to the
                // card count.
                for (int i = 0; i < childCount; i++) {
                    View child = pageView.itemContainer.getChildAt(i);
                    GoodsItemHolder holder = (GoodsItemHolder) child.getTag();

                    int dataCount = pageView.adapter().data.goodsGroups.get(pageIndex).size();
                    if (i < dataCount) {
                        child.setVisibility(View.VISIBLE);
                        SimpleGoods goods = pageView.adapter().data.goodsGroups.get(pageIndex).get(i);
                        holder.binding.goodsPrice.setText(TextSpans.toPlainText(goods.finalPrice));
                        holder.binding.goodsDesc.setText(goods.slogan);
                        if (null != goods.photo) {
                            holder.binding.goodsImg.setImageURI(goods.photo.url);
                        } else {
                            holder.binding.goodsImg.setImageURI((String) null);
                        }

                        // Only the first three cards get a crown level icon; later cards are not
                        // assigned one here.
                        if (0 == i) {
                            holder.binding.levelIcon.setImageResource(R.drawable.ic_crown_round_level_1);
                        } else if (1 == i) {
                            holder.binding.levelIcon.setImageResource(R.drawable.ic_crown_round_level_2);
                        } else if (2 == i) {
                            holder.binding.levelIcon.setImageResource(R.drawable.ic_crown_round_level_3);
                        }

                        holder.binding.goodsTagNewUserPrice.setVisibility(goods.isVirgin ? VISIBLE : GONE);
                        holder.binding.goodsTagVipUserPrice.setVisibility(goods.vipInfo.isVipPriceShown() ? VISIBLE : GONE);
                    } else {
                        child.setVisibility(View.GONE);
                    }
                }
            }

            private class GoodsItemHolder {
                private RankBoardMoreBoardGoodsItemBinding binding;
            }
        }

        @Override
        public int getCount() {
            return data == null ? 0 : data.totalCount;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            BoardPageView pageView;
            if (recycledViews.size() == 0) {
                // On the first pass the pool is empty; a pooled page whose card count no longer
                // matches pageSize is dropped and a new one is built.
                pageView = new BoardPageView(container.getContext(), data.pageSize);
            } else {
                pageView = recycledViews.removeLast();
                if (pageView.itemsPerPage != data.pageSize) {
                    pageView = new BoardPageView(container.getContext(), data.pageSize);
                }
            }
            container.addView(pageView);
            BoardPageView.bindPage(pageView, position);
            pageView.setTag(data);
            // The page itself is the key object, which is why isViewFromObject compares by
            // identity.
            return pageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            BoardPageView pageView = (BoardPageView) object;
            container.removeView(pageView);
            // Detached pages go to the pool instead of being discarded, for instantiateItem to
            // rebind later.
            recycledViews.add(pageView);
        }
    }
}
