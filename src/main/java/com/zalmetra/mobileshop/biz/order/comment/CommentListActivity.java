/*
 * Lists the goods of one order with a button per item that opens CommentActivity under request
 * code 1, and refreshes the list after each comment comes back. An order with a single goods skips
 * the list and opens the comment page directly, and cancelling that page closes this one too. The
 * activity finishes with RESULT_OK once the adapter has no uncommented goods left. After any
 * comment, the back button also reports RESULT_OK. The refresh requests go through
 * CommentListCallback.
 */
package com.zalmetra.mobileshop.biz.order.comment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.component.ui.activity.BaseActivity;
import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;
import com.zalmetra.mobileshop.biz.order.protocol.Order;
import com.zalmetra.mobileshop.biz.order.protocol.OrderGoods;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import order.network.OrderApi;
import app.click.SchemeRouter;
import app.security.TextSpans;

public class CommentListActivity extends BaseActivity implements View.OnClickListener {
    private Order order;

    /**
     * Set after a comment returns, so that leaving by back still tells the caller that something
     * changed.
     */
    private boolean hasCommented = false;
    /**
     * Starts as the order's own goods list and is used only to tell whether the order has a single
     * goods. The adapter keeps its own copy for display.
     */
    List<OrderGoods> goodsList = new ArrayList<>();
    private OrderApi orderService;
    OrderGoodsAdapter adapter;

    private ViewGroup listLayout;
    LoadingView loadingView;

    public static void start(Fragment fragment, int requestCode, Order order) {
        Intent intent = new Intent(fragment.getActivity(), CommentListActivity.class);
        intent.putExtra("order", order);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 1) return;

        if (resultCode == RESULT_OK) {
            if (data != null) {
                // The refresh is asynchronous, so the uncommented count below is taken from the
                // adapter's current data and not from the response to this request.
                orderService.getCommentGoodsByOrderSn(order.orderSn, new CommentListCallback(this, this));
                hasCommented = true;
            }
            if (adapter.countUncommented() == 0) {
                Intent intent = new Intent();
                intent.putExtra("order_id", order.orderId);
                setResult(RESULT_OK, intent);
                finish();
            }
        } else if (resultCode == RESULT_CANCELED && goodsList.size() == 1) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (hasCommented) {
            setResult(RESULT_OK);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.retry:
                // Retry switches back to the loading state and requests the list again.
                loadingView.showLoading();
                listLayout.setVisibility(View.GONE);
                orderService.getCommentGoodsByOrderSn(order.orderSn, new CommentListCallback(this, this));
                break;
            case R.id.top_view_back:
                onBackPressed();
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstantState) {
        super.onCreate(savedInstantState);
        setContentView(R.layout.comment_list_activity);
        orderService = new OrderApi(this);
        Intent intent = this.getIntent();
        order = intent.getParcelableExtra("order");
        // Without an order there is nothing to show, and returning early avoids using the null
        // order below.
        if (order == null) {
            finish();
            return;
        }
        goodsList = order.goods;
        ImageView back = (ImageView) this.findViewById(R.id.top_view_back);
        back.setOnClickListener(this);
        TextView title = (TextView) this.findViewById(R.id.top_view_text);
        title.setText(this.getResources().getString(R.string.comment));

        loadingView = (LoadingView) findViewById(R.id.loading);
        loadingView.showLoading();
        loadingView.setRetryBtnClick(this);
        listLayout = (ViewGroup) findViewById(R.id.comment_list_layout);

        adapter = new OrderGoodsAdapter();
        ListView list = (ListView) findViewById(R.id.comment_list);
        list.setAdapter(adapter);

        // a single goods opens the comment page directly
        if (goodsList.size() == 1) {
            OrderGoods g = goodsList.get(0);
            CommentActivity.start(this, 1, order.orderId, g);
        } else {
            loadingView.showLoading();
            orderService.getCommentGoodsByOrderSn(order.orderSn, new CommentListCallback(this, this));
        }
    }

    /**
     * Keeps its own copy of the goods for display. setData replaces that copy and redraws the
     * rows.
     */
    public class OrderGoodsAdapter extends BaseAdapter {

        private List<OrderGoods> goodsList = new ArrayList<>();

        public OrderGoods getGoods(int position) {
            return goodsList.get(position);
        }

        /**
         * Returns the number of goods whose isCommented flag is false, so an empty list gives 0.
         */
        int countUncommented() {
            int count = 0;
            for (OrderGoods g : goodsList) {
                if (!g.isCommented) ++count;
            }
            return count;
        }

        public void setData(List<OrderGoods> goodsList) {
            this.goodsList.clear();
            this.goodsList.addAll(goodsList);
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return goodsList.size();
        }

        @Override
        public Object getItem(int position) {
            return goodsList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Recycles rows by storing the holder on the row view. The click listeners are created
         * only with a new row and read holder.position when clicked, so position must be updated
         * on every bind.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(CommentListActivity.this).inflate(R.layout.order_comment_list_item, parent, false);
                holder = new ItemHolder();
                holder.newUserTag = (TextView) convertView.findViewById(R.id.goods_tag_new_user_price);
                holder.itemView = convertView.findViewById(R.id.order_info_goods_item);
                holder.itemView.setTag(holder);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ItemHolder holder = (ItemHolder) v.getTag();
                        // The goods are read as SimpleGoods here, which means OrderGoods is a
                        // SimpleGoods and carries the action link that is opened.
                        SimpleGoods g = getGoods(holder.position);
                        SchemeRouter.openLink(v.getContext(), g.action);
                    }
                });
                holder.image = (SimpleDraweeView) convertView.findViewById(R.id.order_info_goods_img);
                holder.name = (TextView) convertView.findViewById(R.id.order_info_goods_name);
                holder.price = (TextView) convertView.findViewById(R.id.order_info_goods_price);
                holder.number = (TextView) convertView.findViewById(R.id.order_info_goods_number);
                holder.scoreTips = (TextView) convertView.findViewById(R.id.order_comment_score_tips);
                holder.commentButton = (Button) convertView.findViewById(R.id.order_comment_comment);
                holder.commentButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ItemHolder holder = (ItemHolder) v.getTag();
                        OrderGoods g = getGoods(holder.position);
                        CommentActivity.start(CommentListActivity.this, 1, order.orderId, g);
                    }
                });
                holder.commentButton.setTag(holder);
                convertView.setTag(holder);
            } else {
                holder = (ItemHolder) convertView.getTag();
            }
            holder.position = position;

            OrderGoods goods = goodsList.get(position);
            holder.image.setImageURI(Uri.parse(goods.photo.imgSmall));
            holder.name.setText(goods.goodsName);
            holder.price.setText(TextSpans.toPlainText(goods.shopPrice));
            holder.number.setText(String.format(Locale.CHINA, "x%d", goods.buyCount));
            holder.scoreTips.setText(getString(R.string.comment_score_tips, String.valueOf(goods.awardScore)));
            holder.newUserTag.setVisibility(goods.isVirgin ? View.VISIBLE : View.GONE);

            // Goods that already have a comment show the commented label with the button disabled,
            // and others get an enabled comment button.
            if (goods.isCommented) {
                holder.commentButton.setEnabled(false);
                holder.commentButton.setText(R.string.balance_type_opt_commented);
            } else {
                holder.commentButton.setText(R.string.balance_type_opt_comment);
                holder.commentButton.setEnabled(true);
            }

            return convertView;
        }

        private class ItemHolder {
            View itemView;
            SimpleDraweeView image;
            TextView name;
            TextView price;
            TextView number;
            TextView scoreTips;
            Button commentButton;
            TextView newUserTag;
            int position;
        }
    }
}
