/*
 * Feeds a pull-refresh recycler list on the order-info screen from one flat list of DetailItem
 * entries, each holding a view type and optional data. setOrderInfo resets the list to a
 * certified-products banner, the supplied header view and the order's account row, and
 * showRecommendGoods later appends a divider, a title and one card per recommended goods item.
 * createContentViewHolder builds a holder for each view type, and bindContentViewHolder fills it
 * from the item's data. In a staggered grid, goods cards take a single column and every other row
 * spans the full width.
 */
package com.zalmetra.international.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.comment.SearchResultData;

import com.zalmetra.component.ui.view.pullrefresh.BaseViewHolder;
import com.zalmetra.component.ui.view.pullrefresh.WDPullRefreshRecyclerView;
import com.zalmetra.international.home.card.DmnGoodsCardV3View;
import com.zalmetra.international.order.view.DmnOrderInfoAccountView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.config.DmnHelper;
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;
import com.zalmetra.mobileshop.biz.goods.widget.GoodsCardV3View;
import com.zalmetra.mobileshop.biz.order.protocol.Order;

import recycler.DetailItem;

import java.util.ArrayList;
import java.util.List;

public class DmnOrderInfoAdapter extends WDPullRefreshRecyclerView.PullRefreshAdapter {
    // View types: 0 header, 1 account, 2 recommend title, 3/7 goods cards,
    // 4/6 certified products banner, 5 divider
    private List<DetailItem> items = new ArrayList<>();
    /**
     * Header view handed in by setOrderInfo; the type-0 row reuses it directly instead of
     * inflating one, so setOrderInfo must run before that row is created.
     */
    private View headerView;

    @Override
    public int getContentCount() {
        // Each DetailItem yields exactly one content row, so the count is the list size.
        return items.size();
    }

    @Override
    public int getContentItemViewType(int position) {
        return items.get(position).viewType;
    }

    @Override
    public void bindContentViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Types 0, 4, 5 and 6 pass every branch below untouched, as their rows carry no data to
        // bind.
        int i = getItemViewType(position);
        DetailItem item = items.get(position);
        if (i == 1) {
            AccountViewHolder viewHolder = (AccountViewHolder) holder;
            Order order = (Order) item.data;
            viewHolder.accountView.bindOrder(order);
        } else if (i == 2) {
            TitleViewHolder viewHolder = (TitleViewHolder) holder;
            String title = (String) item.data;
            viewHolder.titleView.setText(title);
        } else if (i == 3) {
            GoodsViewHolder viewHolder = (GoodsViewHolder) holder;
            SimpleGoods goods = (SimpleGoods) item.data;
            // Both goods types turn on the SPU display and tag the card with order_info_rec; the
            // type-7 dmn card's bindGoods takes an extra true argument.
            viewHolder.goodsCardView.setShowSpu(true);
            viewHolder.goodsCardView.bindGoods(goods);
            viewHolder.goodsCardView.setVisibleData("order_info_rec");
        } else if (i == 7) {
            DmnGoodsViewHolder viewHolder = (DmnGoodsViewHolder) holder;
            SimpleGoods goods = (SimpleGoods) item.data;
            viewHolder.goodsCard.setShowSpu(true);
            viewHolder.goodsCard.bindGoods(goods, true);
            viewHolder.goodsCard.setVisibleData("order_info_rec");
        }
        // Span is set only under a StaggeredGridLayoutManager: goods cards (3 and 7) stay in one
        // column and all other rows span the full width, so a divider (5) sets full span true and
        // a type-3 card sets it false.
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        if (params instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(i != 3 && i != 7);
        }
    }

    /**
     * Account row holder whose item view is itself the DmnOrderInfoAccountView.
     */
    private static class AccountViewHolder extends BaseViewHolder {
        DmnOrderInfoAccountView accountView;

        public AccountViewHolder(View itemView) {
            super(itemView);
            this.accountView = (DmnOrderInfoAccountView) itemView;
        }

        @Override
        public void bindData(Object data) {
            Order order = (Order) data;
            accountView.bindOrder(order);
        }
    }

    /**
     * Type-3 holder; its bindData repeats the same three steps as the type-3 branch of
     * bindContentViewHolder.
     */
    private static class GoodsViewHolder extends BaseViewHolder {
        GoodsCardV3View goodsCardView;

        public GoodsViewHolder(GoodsCardV3View itemView) {
            super(itemView);
            this.goodsCardView = itemView;
        }

        @Override
        public void bindData(Object data) {
            SimpleGoods goods = (SimpleGoods) data;
            goodsCardView.setShowSpu(true);
            goodsCardView.bindGoods(goods);
            goodsCardView.setVisibleData("order_info_rec");
        }
    }

    /**
     * Type-2 title holder; the text view is looked up by id inside the inflated title layout.
     */
    private static class TitleViewHolder extends BaseViewHolder {
        TextView titleView;

        public TitleViewHolder(View itemView) {
            super(itemView);
            this.titleView = itemView.findViewById(R.id.recommend_title);
        }

        @Override
        public void bindData(Object data) {
            String title = (String) data;
            titleView.setText(title);
        }
    }

    /**
     * The banner, divider and header holders bind nothing, as their rows carry no data.
     */
    private static class CertifiedViewHolder extends BaseViewHolder<Object> {
        public CertifiedViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(final Object data) {

        }
    }

    private static class DaigouCertifiedViewHolder extends BaseViewHolder<Object> {
        public DaigouCertifiedViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(final Object data) {

        }
    }

    private static class DividerViewHolder extends BaseViewHolder<Object> {
        public DividerViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(final Object data) {

        }
    }

    private static class EmptyViewHolder extends BaseViewHolder<Object> {
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(final Object data) {

        }
    }

    @Override
    public RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent, int type) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Width-matching, height-wrapping params for the header and account views, which are not
        // inflated with the parent and so get no params from inflation.
        StaggeredGridLayoutManager.LayoutParams pinLayoutParams = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Type 0 wraps the stored headerView in a holder that binds nothing; a null headerView
        // would throw here.
        if (type == 0) {
            View root = headerView;
            headerView.setLayoutParams(pinLayoutParams);
            return new EmptyViewHolder(root);
        } else if (type == 2) {
            View root = inflater.inflate(R.layout.order_info_recomend_title, parent, false);
            return new TitleViewHolder(root);
        } else if (type == 1) {
            // The account view is built in code with a null attribute set rather than inflated.
            FrameLayout accountView = new DmnOrderInfoAccountView(context, null);
            accountView.setLayoutParams(pinLayoutParams);
            return new AccountViewHolder(accountView);
        } else if (type == 4) {
            View root = inflater.inflate(R.layout.check_order_certified_products, parent, false);
            return new CertifiedViewHolder(root);
        } else if (type == 6) {
            View root = inflater.inflate(R.layout.check_order_certified_products_daigou, parent, false);
            return new DaigouCertifiedViewHolder(root);
        } else if (type == 5) {
            View root = inflater.inflate(R.layout.line_divider_h_5dp, parent, false);
            return new DividerViewHolder(root);
        } else if (type == 3) {
            GoodsCardV3View goodsView = (GoodsCardV3View) inflater.inflate(R.layout.goods_list_item_two_one_v3, parent, false);
            return new GoodsViewHolder(goodsView);
        } else {
            DmnGoodsCardV3View goodsView = (DmnGoodsCardV3View) inflater.inflate(R.layout.dmn_goods_item_two_one_v3, parent, false);
            return new DmnGoodsViewHolder(goodsView);
        }
    }

    public void showRecommendGoods(SearchResultData data) {
        // An empty goods list adds no rows but still refreshes the list; goodsList itself must be
        // non-null.
        if (data.goodsList.size() == 0) {
            notifyDataSetChanged();
            return;
        }

        // Rows are appended, not replaced, so a second call adds another divider, title and card
        // block; only setOrderInfo clears the list.
        items.add(new DetailItem(5));
        items.add(new DetailItem(2, data.recoTitle));
        for (int i = 0, len = data.goodsList.size(); i < len; i++) {
            SimpleGoods goods = data.goodsList.get(i);
            // hasDmn is checked for each goods item: true gives a type-7 row, false a type-3 row,
            // so two goods with hasDmn false append rows 5, 2, 3, 3.
            if (!DmnHelper.hasDmn()) {
                items.add(new DetailItem(3, goods));
            } else {
                items.add(new DetailItem(7, goods));
            }
        }
        notifyDataSetChanged();
    }

    public void setOrderInfo(View headerView, Order order) {
        // Clearing drops any recommended goods appended before, so recommendations have to be
        // shown again after a new order is set.
        items.clear();
        // The banner row comes first, type 6 for a daigou order total and type 4 otherwise, then
        // the header (0) and account (1) rows, giving three rows in all.
        if (order.total.isDaigou()) {
            items.add(new DetailItem(6));
        } else {
            items.add(new DetailItem(4));
        }
        // headerView is stored before notifyDataSetChanged so createContentViewHolder finds it for
        // the type-0 row.
        this.headerView = headerView;
        items.add(new DetailItem(0));
        items.add(new DetailItem(1, order));
        notifyDataSetChanged();
    }

    /**
     * Type-7 holder around DmnGoodsCardV3View; its bindData mirrors the type-7 branch of
     * bindContentViewHolder.
     */
    private static class DmnGoodsViewHolder extends BaseViewHolder {
        DmnGoodsCardV3View goodsCard;

        public DmnGoodsViewHolder(DmnGoodsCardV3View goodsView) {
            super(goodsView);
            this.goodsCard = goodsView;
        }

        @Override
        public void bindData(Object data) {
            SimpleGoods goods = (SimpleGoods) data;
            goodsCard.setShowSpu(true);
            goodsCard.bindGoods(goods, true);
            goodsCard.setVisibleData("order_info_rec");
        }
    }
}
