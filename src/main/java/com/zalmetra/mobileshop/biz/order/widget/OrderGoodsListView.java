/*
 * Renders an order's goods as inflated item rows and can fold all but the first two behind an
 * expand toggle. The constructor inflates a fixed frame into this view, and onFinishInflate then
 * looks up its parts and wires the toggle. setData rebuilds the rows and needs those looked-up
 * fields, so it must run after inflation finishes. setData and the toggle's click handler share
 * the goods list and the expanded flag, and the handler reuses goods.size() for its label.
 */
package com.zalmetra.mobileshop.biz.order.widget;

import text.StringUtils;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.security.TextSpans;
import app.click.SchemeRouter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.order.protocol.OrderGoods;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class OrderGoodsListView extends LinearLayout {
    private LinearLayout topContainer;
    private LinearLayout expandContent;
    private TextView expandText;
    private View expandToggle;
    private ImageView expandIcon;

    /**
     * Read only inside setData, so setExpandable has to be called before setData to change how the
     * list is built.
     */
    private boolean expandable = true;

    /**
     * Reset to collapsed on every setData that builds a foldable list, then flipped by the expand
     * button.
     */
    private boolean expanded;

    private List<OrderGoods> goods = new ArrayList<>();

    public OrderGoodsListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderGoodsListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.internal_list_view, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        topContainer = (LinearLayout) findViewById(R.id.internal_list_view_top);
        expandContent = (LinearLayout) findViewById(R.id.internal_list_view_expand_content);
        expandText = (TextView) findViewById(R.id.internal_list_view_expand_tv);
        expandToggle = findViewById(R.id.internal_list_view_expand);
        expandIcon = (ImageView) findViewById(R.id.internal_list_view_expand_icon);
        expandToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (expanded) {
                    expanded = false;
                    expandContent.setVisibility(View.GONE);
                    // The label counts the folded goods: five goods give a count of 3, the same
                    // figure setData wrote.
                    expandText.setText(getResources().getString(R.string.express_goods_list_expand, goods.size() - 2));
                    expandIcon.setImageResource(R.drawable.ic_arrow_down);

                } else {
                    expanded = true;
                    expandContent.setVisibility(View.VISIBLE);
                    expandText.setText(getResources().getString(R.string.express_goods_list_collapse));
                    expandIcon.setImageResource(R.drawable.ic_arrow_up);
                }
            }
        });
    }

    public void setData(List<OrderGoods> data) {
        goods = data;
        // A null or empty list only hides the view. Rows from an earlier call stay in the
        // containers until the next non-empty setData clears them.
        if (goods == null || goods.size() == 0) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);

        // Both containers are cleared first because setData may run again on the same view with
        // new data.
        topContainer.removeAllViews();
        expandContent.removeAllViews();
        // The list stays flat when folding is off or there is nothing to fold. With exactly two
        // goods, both rows go on top and the toggle stays hidden.
        if (!expandable || goods.size() <= 2) {
            expandToggle.setVisibility(View.GONE);
            expandContent.setVisibility(View.GONE);
            // 非expandable模式下显示所有商品
            for (int i = 0; i < goods.size(); i++) {
                OrderGoods goodsItem = goods.get(i);
                addGoodsItem(topContainer, goodsItem);

                // Dividers go only between rows here, so three goods yield row, line, row, line,
                // row.
                if (i < goods.size() - 1) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
                    View line = new View(getContext());
                    line.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.line_thin));
                    topContainer.addView(line, params);
                }
            }

        } else {
            // 显示前两个
            for (int i = 0; i < 2; i++) {
                OrderGoods goodsItem = goods.get(i);
                addGoodsItem(topContainer, goodsItem);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
                View line = new View(getContext());
                line.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.line_thin));
                topContainer.addView(line, params);
            }

            for (int i = 2; i < goods.size(); i++) {
                OrderGoods goodsItem = goods.get(i);
                addGoodsItem(expandContent, goodsItem);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
                View line = new View(getContext());
                line.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.line_thin));
                expandContent.addView(line, params);
            }

        }

        // Starts collapsed each time, whatever state the toggle was in for the previous data.
        if (expandable && goods.size() > 2) {
            expanded = false;
            expandContent.setVisibility(View.GONE);
            expandToggle.setVisibility(View.VISIBLE);
            expandText.setText(getResources().getString(R.string.express_goods_list_expand, goods.size() - 2));
            expandIcon.setImageResource(R.drawable.ic_arrow_down);
        }
    }

    private void addGoodsItem(LinearLayout container, final OrderGoods goodsItem) {
        // Inflated with the container as parent so its layout params resolve, but attached only at
        // the end, after every field is filled.
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.order_info_goods_item, container, false);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SchemeRouter.openLink(getContext(), goodsItem.action);
            }
        });
        SimpleDraweeView imageView = itemView.findViewById(R.id.order_info_goods_img);
        TextView nameView = (TextView) itemView.findViewById(R.id.order_info_goods_name);
        TextView amountView = (TextView) itemView.findViewById(R.id.order_info_goods_number);
        TextView priceView = (TextView) itemView.findViewById(R.id.order_info_goods_price);
        View vNewUser = itemView.findViewById(R.id.goods_tag_new_user_price);
        TextView checkedGoodsTag = (TextView) itemView.findViewById(R.id.check_info_goods_tag);

        imageView.setImageURI(Uri.parse(goodsItem.photo.url));
        nameView.setText(goodsItem.goodsName);
        // A fixed locale keeps the count's digits the same on every device, e.g. buyCount 3
        // becomes "x3".
        amountView.setText(String.format(Locale.CHINA, "x%d", goodsItem.buyCount));
        priceView.setText(TextSpans.toPlainText(goodsItem.shopPrice));
        vNewUser.setVisibility(goodsItem.isVirgin ? VISIBLE : GONE);
        // Only the first display tag's text is shown. With no tags, the label is hidden.
        if (!StringUtils.isEmpty(goodsItem.displayTags)) {
            checkedGoodsTag.setText(goodsItem.displayTags.get(0).getText());
            checkedGoodsTag.setVisibility(VISIBLE);
        } else {
            checkedGoodsTag.setVisibility(GONE);
        }

        container.addView(itemView);
    }

    public void setExpandable(boolean expandable) {
        this.expandable = expandable;
    }
}
