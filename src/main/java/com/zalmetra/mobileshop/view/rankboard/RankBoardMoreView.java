/*
 * Shows a swipeable set of ranking boards, one page per board, plus a current-page / page-count
 * label. Each page has a title image, a title and a row of goods cards. setData builds a fresh
 * BoardPagerAdapter, hands it the RankBoardData, and keeps the label in step with the pager's
 * selection. The adapter reads parallel per-board arrays (titles, images, actions, goodsLists)
 * indexed by page position. It pools the page views the pager releases, so later pages reuse them
 * while their card count still matches.
 */
package com.zalmetra.mobileshop.view.rankboard;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.databinding.RankBoardItemBinding;
import com.zalmetra.mobileshop.databinding.RankBoardMoreBinding;
import com.zalmetra.mobileshop.protocol.net.goods.SimpleGoods;
import com.zalmetra.mobileshop.protocol.net.rankboard.RankBoardData;
import com.zalmetra.mobileshop.util.ActionUtil;
import com.zalmetra.mobileshop.util.MoneyFormatUtils;
import com.zalmetra.mobileshop.util.UiUtil;
import com.zalmetra.mobileshop.view.NetImageView;

import java.util.LinkedList;

public class RankBoardMoreView extends FrameLayout {
    private BoardPagerAdapter adapter;

    RankBoardMoreBinding binding;

    public RankBoardMoreView(@NonNull Context context) {
        this(context, null);
    }

    public RankBoardMoreView(@NonNull final Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.binding = RankBoardMoreBinding.inflate(LayoutInflater.from(getContext()), this);
        // The pager's height is one card image width plus 130dp for the text below it. The cast
        // requires the pager to sit in a LinearLayout.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) this.binding.viewPager.getLayoutParams();
        lp.height = getItemImageWidth() + UiUtil.dp2px(getContext(), 130);
        this.binding.viewPager.setLayoutParams(lp);
    }

    public void setData(RankBoardData data) {
        this.binding.viewPager.setFocusable(false);
        this.binding.viewPager.setFocusable(false);
        // The label restarts at 1 because a new adapter starts on page 0. From then on,
        // onPageSelected adds 1 to the zero-based position.
        this.binding.currentPage.setText("1");
        this.binding.pageCount.setText(String.valueOf(data.count));
        this.adapter = new BoardPagerAdapter();
        // The adapter is attached before it has data, so the pager first sees a count of 0.
        // notifyDataSetChanged inside setData then makes the pager read data.count and create
        // pages.
        this.binding.viewPager.setAdapter(this.adapter);
        this.adapter.setData(data);
        this.binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) { }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

            @Override
            public void onPageSelected(int position) {
                RankBoardMoreView.this.binding.currentPage.setText(String.valueOf(position + 1));
            }
        });
    }

    /**
     * Gives the width of one of three cards across the screen: screen width minus 30dp of padding
     * minus four 9dp margins, divided by three. For example, if dp2px gives 90 for 30dp and 27 for
     * 9dp on a 1080px screen, the width is (1080 - 90 - 108) / 3 = 294.
     */
    private int getItemImageWidth() {
        int margin = UiUtil.dp2px(getContext(), 9);
        return (UiUtil.getScreenWidth(getContext()) - UiUtil.dp2px(getContext(), 30) - (margin << 2)) / 3;
    }

    final class BoardPagerAdapter extends PagerAdapter {
        private RankBoardData data;
        private LinkedList<BoardPageView> viewPool = new LinkedList<>();

        private BoardPagerAdapter() {}

        @Override
        public final int getCount() {
            // No pages exist until setData has run. After that the page count is data.count.
            return this.data == null ? 0 : this.data.count;
        }

        @Override
        public final boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key object, so an identity check
            // is enough.
            boolean isSame = view == object;
            return isSame;
        }

        /**
         * Takes the most recently pooled page. If that page was built for a different
         * itemsPerPage, it is dropped rather than returned to the pool, and a new page is built.
         * For example, a pooled page with 3 cards is discarded when the data now asks for 5.
         */
        private BoardPageView obtainView(ViewGroup container) {
            if (this.viewPool.size() == 0) {
                return new BoardPageView(container.getContext(), this.data.itemsPerPage);
            }
            BoardPageView view = (BoardPageView) this.viewPool.removeLast();
            if (view.itemCount == this.data.itemsPerPage) {
                return view;
            }
            return new BoardPageView(container.getContext(), this.data.itemsPerPage);
        }

        private void recycleView(BoardPageView view) {
            this.viewPool.add(view);
        }

        private View bindPage(ViewGroup container, int position) {
            BoardPageView view = obtainView(container);
            container.addView(view);
            view.bindPosition(position);
            // The page is added to the container before it is bound, and it is tagged with the
            // data it was bound from.
            view.setTag(this.data);
            return view;
        }

        private void setData(RankBoardData d) {
            this.data = d;
            notifyDataSetChanged();
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            return bindPage(container, position);
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            BoardPageView view = (BoardPageView) object;
            container.removeView(view);
            recycleView(view);
        }

        /**
         * One board page whose number of goods cards is fixed at construction. bindPosition only
         * shows, hides and fills those cards; it never adds or removes any.
         */
        final class BoardPageView extends FrameLayout {
            private int itemCount = 0;
            private LinearLayout itemContainer;
            private NetImageView imageView;
            private TextView titleView;

            public BoardPageView(@NonNull Context context, int itemCount) {
                super(context);
                inflate(context, R.layout.rank_board_more_board_item, this);
                this.itemCount = itemCount;
                this.titleView = (TextView) findViewById(com.google.zxing.R.id.title);
                this.imageView = (NetImageView) findViewById(R.id.netImageView);
                this.itemContainer = (LinearLayout) findViewById(R.id.itemContainer);
                addItems(getContext());
            }

            private void addItems(Context context) {
                for (int i = 0; i < this.itemCount; i++) {
                    ItemHolder holder = new ItemHolder();
                    // Inflating with attachToRoot false still builds MarginLayoutParams from the
                    // item layout's root, and sizeItem adjusts them before the card is added.
                    holder.binding = RankBoardItemBinding.inflate(LayoutInflater.from(context), itemContainer, false);
                    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) holder.binding.getRoot().getLayoutParams();
                    this.itemContainer.addView(holder.binding.getRoot(), sizeItem(lp));
                    // The holder is stored as the card's tag so bindPosition can reach its binding
                    // by child index.
                    holder.binding.getRoot().setTag(holder);
                }
            }

            /**
             * Uses the same width formula as getItemImageWidth and gives each card only a 9dp left
             * margin.
             */
            private ViewGroup.MarginLayoutParams sizeItem(ViewGroup.MarginLayoutParams params) {
                int margin = UiUtil.dp2px(getContext(), 9);
                params.width = (UiUtil.getScreenWidth(getContext()) - UiUtil.dp2px(getContext(), 30) - (margin << 2)) / 3;
                params.leftMargin = margin;
                return params;
            }

            private void bindPosition(final int position) {
                // position indexes titles, images, actions and goodsLists alike, so each of them
                // needs an entry for every page below data.count.
                this.titleView.setText(BoardPagerAdapter.this.data.titles[position]);
                this.imageView.setImageURI(BoardPagerAdapter.this.data.images[position]);
                setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The action is read from the adapter's data when the tap happens, not
                        // when the page is bound.
                        ActionUtil.openUri(getContext(), BoardPageView.this.outer().data.actions[position]);
                    }
                });
                // The card at index i shows the i-th goods of this page's list, and cards beyond
                // the list size are hidden. With 5 cards and a list of 3, cards 3 and 4 become
                // GONE.
                for (int i = 0; i < this.itemContainer.getChildCount(); i++) {
                    View child = this.itemContainer.getChildAt(i);
                    ItemHolder holder = (ItemHolder) child.getTag();
                    if (i < BoardPagerAdapter.this.data.goodsLists.get(position).size()) {
                        child.setVisibility(View.VISIBLE);
                        SimpleGoods goods = BoardPagerAdapter.this.data.goodsLists.get(position).get(i);
                        holder.binding.goodsPrice.setText(MoneyFormatUtils.addYenSign(goods.finalPrice));
                        holder.binding.goodsName.setText(goods.slogan);
                        // With no photo the image is cleared so nothing from an earlier page
                        // shows.
                        if (goods.photo != null) {
                            holder.binding.goodsImage.setImageURI(goods.photo.url);
                        } else {
                            holder.binding.goodsImage.setImageURI((String) null);
                        }
                        // Only the first three cards get a crown here. A card keeps the same index
                        // within its page, so cards from index 3 on keep the icon from their
                        // layout.
                        if (i == 0) {
                            holder.binding.rankIcon.setImageResource(R.drawable.ic_crown_round_level_1);
                        } else if (i == 1) {
                            holder.binding.rankIcon.setImageResource(R.drawable.ic_crown_round_level_2);
                        } else if (i == 2) {
                            holder.binding.rankIcon.setImageResource(R.drawable.ic_crown_round_level_3);
                        }
                        holder.binding.virginTag.setVisibility(goods.virgin ? VISIBLE : GONE);
                    } else {
                        child.setVisibility(View.GONE);
                    }
                }
            }

            final BoardPagerAdapter outer() {
                return BoardPagerAdapter.this;
            }

            final class ItemHolder {
                private RankBoardItemBinding binding;
                private ItemHolder() { }
            }
        }
    }
}
