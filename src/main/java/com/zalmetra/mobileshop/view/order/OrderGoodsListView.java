/*
 * Shows an order's goods as rows of image, name, count and price, separated by thin dividers. When
 * expandable and there are more than two goods, the first two rows go into the top layout and the
 * rest into a hidden layout that a toggle row shows or hides, its text naming how many rows are
 * hidden. Otherwise every row goes into the top layout and the toggle is hidden. Child views are
 * looked up in onFinishInflate, and setData rebuilds all rows from scratch.
 */
package com.zalmetra.mobileshop.view.order;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import anetwork.channel.h.CommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.protocol.net.order.OrderGoods;
import com.zalmetra.mobileshop.util.ActionUtil;
import com.zalmetra.mobileshop.util.MoneyFormatUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class OrderGoodsListView extends LinearLayout {

    /**
     * Replaced wholesale by setData and may then be null, which refreshViews treats like an empty
     * list.
     */
    private List<OrderGoods> goods = new ArrayList<>();

    private LinearLayout topLayout;
    private LinearLayout expandLayout;
    private TextView expandText;
    private View expandView;
    private ImageView expandIcon;

    /**
     * Toggle state; refreshViews resets it to collapsed whenever it builds the expandable layout.
     */
    private boolean expanded;
    /**
     * setExpandable only stores this flag, so it takes effect at the next setData.
     */
    private boolean expandable = true;

    public OrderGoodsListView(Context context) {
        this(context, null);
    }

    public OrderGoodsListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderGoodsListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.internal_list_view, this);
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        topLayout = (LinearLayout) findViewById(R.id.internal_list_view_top);
        expandLayout = (LinearLayout) findViewById(R.id.internal_list_view_expand_content);
        expandText = (TextView) findViewById(R.id.internal_list_view_expand_tv);
        expandView = findViewById(R.id.internal_list_view_expand);
        expandIcon = (ImageView) findViewById(R.id.internal_list_view_expand_icon);

        // The collapsed label counts the hidden rows: with 5 goods it reports 3.
        expandView.setOnClickListener(v -> {
            if (expanded) {
                expanded = false;
                expandLayout.setVisibility(GONE);
                expandText.setText(getResources().getString(R.string.express_goods_list_expand, goods.size() - 2));
                expandIcon.setImageResource(R.drawable.ic_arrow_down);
            } else {
                expanded = true;
                expandLayout.setVisibility(VISIBLE);
                expandText.setText(getResources().getString(R.string.express_goods_list_collapse));
                expandIcon.setImageResource(R.drawable.ic_arrow_up);
            }
        });
    }

    public void setData(List<OrderGoods> goods) {
        this.goods = goods;
        refreshViews();
    }

    public void setExpandable(boolean expandable) {
        this.expandable = expandable;
    }

    private void refreshViews() {
        // A null or empty list hides the whole view and leaves earlier rows in place, since the
        // clearing below is skipped.
        if (goods == null || goods.size() == 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);

        // Both layouts are cleared so repeated setData calls do not stack rows.
        topLayout.removeAllViews();
        expandLayout.removeAllViews();

        if (expandable && goods.size() > 2) {
            // Each of the first two rows gets a divider after it, so a divider also follows the
            // second row; the hidden rows below likewise each get a trailing one, including the
            // last.
            for (int i = 0; i < 2; i++) {
                addGoodsItem(topLayout, goods.get(i));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
                View view = new View(getContext());
                view.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.line_thin));
                topLayout.addView(view, params);
            }

            for (int i = 2; i < goods.size(); i++) {
                addGoodsItem(expandLayout, goods.get(i));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
                View view = new View(getContext());
                view.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.line_thin));
                expandLayout.addView(view, params);
            }
        } else {
            expandView.setVisibility(GONE);
            expandLayout.setVisibility(GONE);
            // Here dividers go only between rows: 3 goods give 2 dividers.
            for (int i = 0; i < goods.size(); i++) {
                addGoodsItem(topLayout, goods.get(i));
                if (i < goods.size() - 1) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
                    View view = new View(getContext());
                    view.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.line_thin));
                    topLayout.addView(view, params);
                }
            }
        }

        // Any expandable list longer than two starts collapsed with the hidden count on the toggle; for
        // example, 4 items show 2.
        if (expandable && goods.size() > 2) {
            expanded = false;
            expandIcon.setImageResource(R.drawable.ic_arrow_down);
            expandLayout.setVisibility(GONE);
            expandView.setVisibility(VISIBLE);
            expandText.setText(getResources().getString(R.string.express_goods_list_expand, goods.size() - 2));
        }

    }

    private void addGoodsItem(LinearLayout linearLayout, OrderGoods goods) {
        // Inflated against the target layout for its layout params but attached manually at the
        // end, after whatever rows and dividers are already there.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.order_info_goods_item, linearLayout, false);
        // The parameter shadows the goods field, so this and the lines below refer to one item;
        // tapping the row opens its action through ActionUtil.
        view.setOnClickListener(v -> ActionUtil.openUri(getContext(), goods.action));
        SimpleDraweeView goodsImage = (SimpleDraweeView) view.findViewById(R.id.order_info_goods_img);
        TextView name = (TextView) view.findViewById(R.id.order_info_goods_name);
        TextView number = (TextView) view.findViewById(R.id.order_info_goods_number);
        TextView price = (TextView) view.findViewById(R.id.order_info_goods_price);
        TextView tag = (TextView) view.findViewById(R.id.check_info_goods_tag);
        View tagNewUser = view.findViewById(R.id.goods_tag_new_user_price);

        // Needs photo to be non-null, as it is dereferenced here.
        goodsImage.setImageURI(Uri.parse(goods.photo.url));
        name.setText(goods.goodsName);
        // Locale.CHINA fixes the digit format, giving text such as x3.
        number.setText(String.format(Locale.CHINA, "x%d", goods.count));
        price.setText(MoneyFormatUtils.addYenSign(goods.shopPrice));
        tagNewUser.setVisibility(goods.virgin ? VISIBLE : GONE);

        // The tag shows the first displayFlags2 entry when CommonUtils.a returns false for the
        // list and is hidden otherwise.
        if (!CommonUtils.a(goods.displayFlags2)) {
            tag.setText(goods.displayFlags2.get(0));
            tag.setVisibility(VISIBLE);
        } else {
            tag.setVisibility(GONE);
        }

        linearLayout.addView(view);
    }
}
