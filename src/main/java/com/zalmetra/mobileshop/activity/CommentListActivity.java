/*
 * Shows every item of one order with a button to comment on each, and hands each item to
 * CommentActivity. The order arrives as a parcelable extra and is copied into CommentListAdapter,
 * whose rows start the comment screen or open the item's action. onActivityResult marks the
 * returned goods id as commented, and once no item is left uncommented it returns RESULT_OK with
 * the order id. An order with exactly one item skips the list and goes straight to the comment
 * screen. The commented flag makes a back press still report RESULT_OK after any partial progress.
 */
package com.zalmetra.mobileshop.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.framework.activity.BaseActivity;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.protocol.net.goods.SimpleGoods;
import com.zalmetra.mobileshop.protocol.net.order.Order;
import com.zalmetra.mobileshop.protocol.net.order.OrderGoods;
import com.zalmetra.mobileshop.util.ActionUtil;
import com.zalmetra.mobileshop.util.MoneyFormatUtils;
import com.zalmetra.mobileshop.view.LoadingView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CommentListActivity extends BaseActivity implements View.OnClickListener {
    private Order order;
    private LoadingView loadingView;
    private ViewGroup listLayout;
    /**
     * Set once any item in this visit has come back commented; onBackPressed reads it so partial
     * progress still yields RESULT_OK.
     */
    private boolean commented = false;
    private CommentListAdapter adapter;

    /**
     * 启动该页面
     */
    public static void start(Fragment fragment, int requestCode, Order order) {
        // The order travels under the "order" key that onCreate reads back, and the result goes to
        // the fragment under the given requestCode.
        Intent intent = new Intent(fragment.getActivity(), CommentListActivity.class);
        intent.putExtra("order", order);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment_list_activity);
        Intent intent = getIntent();
        order = intent.getParcelableExtra("order");
        // Nothing can be shown without an order, so the page closes before any view is set up.
        if (order == null) {
            finish();
            return;
        }
        initViews();
        // 该订单只有一件商品，直接跳转评论页
        if(order.goods.size() == 1){
            // initViews has already run, so the adapter exists when this item's comment result
            // comes back to onActivityResult.
            OrderGoods orderGoods = order.goods.get(0);
            CommentActivity.start2(this,order.orderId,orderGoods);
        }
    }

    private void initViews() {
        ((ImageView) findViewById(R.id.top_view_back)).setOnClickListener(this);
        ((TextView) findViewById(R.id.top_view_text)).setText(getResources().getString(R.string.comment));
        loadingView = (LoadingView) findViewById(R.id.loading_view);
        // Goods come straight from the intent's order with no request, so the loading view is
        // hidden again a few lines below.
        loadingView.showLoading();
        loadingView.setRetryBtnClick(this);
        listLayout = (ViewGroup) findViewById(R.id.comment_list_layout);
        adapter = new CommentListAdapter();
        // The adapter copies the order's goods references, so flags set later through
        // markCommented also show on order.goods.
        adapter.setOrder(order);
        ((ListView) findViewById(R.id.comment_list)).setAdapter(adapter);
        loadingView.setVisibility(View.GONE);
        listLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 is handled; results under any other code are ignored here.
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    //将评论后的商品状态修改
                    if (data != null) {
                        // A goods_id that matches no row leaves the list unchanged but still sets
                        // commented to true.
                        String gid = data.getStringExtra("goods_id");
                        adapter.markCommented(gid);
                        commented = true;
                    }
                    // Runs even when data is null, so an order whose items are all already
                    // commented finishes here. Example: three items with two already commented,
                    // the third returns, the count falls to 0, and the caller gets order_id.
                    if (adapter.countUncommented() == 0) {
                        Intent intent = new Intent();
                        intent.putExtra("order_id", order.orderId);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                } else if (resultCode == RESULT_CANCELED) {
                    // 该订单只有一件商品，直接关闭本页
                    if(order.goods.size() == 1){
                        // With one item the list was never really used, so cancelling the comment
                        // screen closes this page too. No result is set, so the caller sees
                        // RESULT_CANCELED.
                        finish();
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_view_back:
                onBackPressed();
                break;
            // The retry button only switches back to the loading view and hides the list.
            case R.id.retry:
                loadingView.showLoading();
                listLayout.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Without any comment, the default back handling leaves the result as RESULT_CANCELED.
        if (commented) {
            setResult(RESULT_OK);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 评论列表适配器
     */
    public final class CommentListAdapter extends BaseAdapter {
        /**
         * Holds the same OrderGoods objects as the order, in order, so positions match the rows on
         * screen.
         */
        private List<OrderGoods> goodsList = new ArrayList<>();

        public final void setOrder(Order order) {
            goodsList.clear();
            goodsList.addAll(order.goods);
            notifyDataSetChanged();
        }

        /**
         * @param gid 商品gid
         */
        final void markCommented(String gid) {
            // Only the first item whose goodsId equals gid is flagged. If an order holds the same
            // goods id twice, the second copy stays uncommented.
            for (OrderGoods goods : goodsList) {
                if (goods.goodsId.equals(gid)) {
                    goods.commented = true;
                    break;
                }
            }
            notifyDataSetChanged();
        }

        /**
         * Example: three goods, of which two are flagged commented, returns 1. An empty list
         * returns 0.
         */
        final int countUncommented() {
            int count = 0;
            for (OrderGoods goods : goodsList) {
                if (!goods.commented) {
                    count++;
                }
            }
            return count;
        }

        @Override
        public final int getCount() {
            return goodsList.size();
        }

        public final OrderGoods getGoods(int position) {
            return goodsList.get(position);
        }

        @Override
        public final Object getItem(int position) {
            return getGoods(position);
        }

        @Override
        public final long getItemId(int position) {
            return 0;
        }

        @Override
        public final View getView(int position, View convertView, final ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                // The holder is built and its listeners attached only when a row view is created,
                // and reused views recover it from their tag.
                convertView = LayoutInflater.from(CommentListActivity.this).inflate(R.layout.order_comment_list_item, parent, false);
                holder = new ViewHolder();
                holder.newUserPriceTag = (TextView) convertView.findViewById(R.id.goods_tag_new_user_price);
                holder.goodsItem = convertView.findViewById(R.id.order_info_goods_item);
                // The tag on the clickable views lets one listener per view find the holder, and
                // from it whatever row the view currently shows.
                holder.goodsItem.setTag(holder);
                holder.goodsItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        ViewHolder tag = (ViewHolder) v.getTag();
                        // getGoods returns an OrderGoods, used here through its SimpleGoods type
                        // to open the item's action.
                        SimpleGoods goods = getGoods(tag.position);
                        ActionUtil.openUri(v.getContext(), goods.action);
                    }
                });
                holder.goodsImage = (SimpleDraweeView) convertView.findViewById(R.id.order_info_goods_img);
                holder.goodsName = (TextView) convertView.findViewById(R.id.order_info_goods_name);
                holder.goodsPrice = (TextView) convertView.findViewById(R.id.order_info_goods_price);
                holder.goodsNumber = (TextView) convertView.findViewById(R.id.order_info_goods_number);
                holder.scoreTips = (TextView) convertView.findViewById(R.id.order_comment_score_tips);
                holder.commentButton = (Button) convertView.findViewById(R.id.order_comment_comment);
                holder.commentButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        ViewHolder tag = (ViewHolder) v.getTag();
                        OrderGoods goods = getGoods(tag.position);
                        // The outer activity supplies both the context and the order id for the
                        // comment screen.
                        CommentActivity.start2(getOuterActivity(), getOuterActivity().order.orderId, goods);
                    }
                });
                holder.commentButton.setTag(holder);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Updated on every bind, because a recycled view may now show a different row than
            // when its listeners were attached.
            holder.position = position;
            OrderGoods goods = getGoods(position);
            holder.goodsImage.setImageURI(Uri.parse(goods.photo.url));
            holder.goodsName.setText(goods.goodsName);
            holder.goodsPrice.setText(MoneyFormatUtils.addYenSign(goods.shopPrice));
            // The quantity is prefixed with x, so 3 shows as "x3".
            holder.goodsNumber.setText(String.format(Locale.CHINA, "x%d", goods.goodsNumber));
            holder.scoreTips.setText(getString(R.string.comment_score_tips, String.valueOf(goods.awardScore)));
            holder.newUserPriceTag.setVisibility(goods.virgin ? View.VISIBLE : View.GONE);
            // Both branches set text and enabled state, so a recycled row from a commented item
            // does not keep a disabled button.
            if (goods.commented) {
                holder.commentButton.setEnabled(false);
                holder.commentButton.setText(R.string.balance_type_opt_commented);
            } else {
                holder.commentButton.setText(R.string.balance_type_opt_comment);
                holder.commentButton.setEnabled(true);
            }
            return convertView;
        }

        /**
         * Lets the anonymous click listeners reach the outer activity and its order.
         */
        final CommentListActivity getOuterActivity() {
            return CommentListActivity.this;
        }

        final class ViewHolder {
            /**
             * The row index last bound to this holder, which the click listeners read.
             */
            int position;
            SimpleDraweeView goodsImage;
            TextView goodsName;
            TextView goodsPrice;
            TextView goodsNumber;
            View goodsItem;
            TextView scoreTips;
            Button commentButton;
            TextView newUserPriceTag;
        }
    }
}
