/*
 * Shows a cart icon with the count from CartData.houseActivityInfo, capped at 99 for display.
 * While the view is attached to a window it listens on the default EventBus and refreshes the
 * count when a message of type 0 arrives. A click first reports which page the cart was opened
 * from through Analysis, then opens ShoppingCartActivity. The child views are looked up only in
 * onFinishInflate, so the setters and the event handler rely on the view having been inflated from
 * a layout.
 */
package com.zalmetra.component.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import app.cart.model.CartData;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.account.profile.collection.CollectionActivity;
import com.zalmetra.mobileshop.biz.analysis.Analysis;
import com.zalmetra.mobileshop.biz.cardlist.CardListActivity;
import com.zalmetra.mobileshop.biz.goods.goodsdetail.GoodsDetailActivity;
import com.zalmetra.mobileshop.biz.goods.goodsdetail.comment.GoodsCommentListActivity;
import com.zalmetra.mobileshop.biz.live.activity.LiveWebActivity;
import com.zalmetra.mobileshop.biz.message.ArrivalGoodsMessageListActivity;
import com.zalmetra.mobileshop.biz.message.NewGoodsMessageListActivity;
import com.zalmetra.mobileshop.biz.seckill.TodaySaleActivity;
import com.zalmetra.mobileshop.biz.shoppingcart.ShoppingCartActivity;
import com.zalmetra.mobileshop.biz.shoppingcart.scrapeup.CouDanActivity;
import event.EventMessage;
import text.StringUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class CartView extends FrameLayout {
    public static final int defaultMode = 0;

    private ImageView iconView;
    private TextView countView;

    public CartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads the shared count on every call rather than caching it, and clamps it for display: 150
     * becomes "99", while 7 stays "7". Values below 100, negatives included, pass through
     * unchanged.
     */
    public String getCartCount() {
        int reply = CartData.houseActivityInfo;
        if (reply > 99) {
            reply = 99;
        }
        return String.valueOf(reply);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the unregister in onDetachedFromWindow, so count updates reach the view only
        // while it is attached and the bus lets go of it afterwards.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread, so it can set the count text directly; messages of any type other
     * than 0 are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventMessage msg) {
        if (msg.getType() == 0) {
            countView.setText(getCartCount());
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Inflates the layout into this FrameLayout itself, so the findViewById calls below search
        // its new children.
        inflate(getContext(), R.layout.top_cart_view, this);
        countView = findViewById(R.id.cart_view_num);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The class name of the view's context stands for the page, for example the
                // Activity hosting the view; it is reported before the cart screen is launched.
                String name = v.getContext().getClass().getName();
                CartView.this.cartAnalysis(name);
                ShoppingCartActivity.launch(getContext());
            }
        });
        countView.setText(getCartCount());
        iconView = findViewById(R.id.cart_view_icon);
    }

    /**
     * This int overload changes only the icon's image alpha (0 to 255), leaving the count text and
     * the view's own alpha untouched.
     */
    public void setAlpha(int alpha) {
        iconView.setImageAlpha(alpha);
    }

    /**
     * Tints the icon and recolours the count text with the same colour, whereas setTextColor
     * changes only the text.
     */
    public void setColorFilter(@ColorInt int color) {
        iconView.setColorFilter(color);
        countView.setTextColor(color);
    }

    public void setTextColor(@ColorInt int color) {
        countView.setTextColor(color);
    }

    public CartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Reports which page the cart was opened from
    private void cartAnalysis(String bKClassName) {
        // Stays -1 when the name matches none of the listed pages, and the check at the end then
        // skips tracking; GoodsDetailActivity, for example, yields 2 and is tracked, while
        // ShoppingCartActivity yields nothing.
        int analysisSource = -1;
        // An empty name returns before any comparison is made.
        if (StringUtils.isEmpty(bKClassName)) {
            return;
        }

        if (bKClassName.equals(GoodsDetailActivity.class.getName())) {
            analysisSource = 2;
        } else if (bKClassName.equals(CardListActivity.class.getName())) {
            analysisSource = 3;
        } else if (bKClassName.equals(TodaySaleActivity.class.getName())) {
            analysisSource = 4;
        } else if (bKClassName.equals(CollectionActivity.class.getName())) {
            analysisSource = 6;
        } else if (bKClassName.equals(ArrivalGoodsMessageListActivity.class.getName())) {
            analysisSource = 7;
        } else if (bKClassName.equals(NewGoodsMessageListActivity.class.getName())) {
            analysisSource = 8;
        } else if (bKClassName.equals(GoodsCommentListActivity.class.getName())) {
            analysisSource = 9;
        } else if (bKClassName.equals(CouDanActivity.class.getName())) {
            analysisSource = 10;
        } else if (bKClassName.equals(LiveWebActivity.class.getName())) {
            analysisSource = 13;
        }


        if (analysisSource > 0) {
            Analysis.trackCartSource(analysisSource);
        }
    }

}
