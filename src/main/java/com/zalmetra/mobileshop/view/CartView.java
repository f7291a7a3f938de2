/*
 * Shows a cart icon with the cart item count, opens the shopping cart when tapped and reports to
 * Analysis which screen it was opened from. The count comes from the static CartInfo.count, capped
 * at 99. It is refreshed whenever a BusEvent of type 0 arrives, which happens only while the view
 * is attached, because it subscribes to the default EventBus between attach and detach.
 */
package com.zalmetra.mobileshop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import anetwork.channel.h.CommonUtils;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.activity.ArrivalGoodsMessageListActivity;
import com.zalmetra.mobileshop.activity.CardListActivity;
import com.zalmetra.mobileshop.activity.CollectionActivity;
import com.zalmetra.mobileshop.activity.CouDanActivity;
import com.zalmetra.mobileshop.activity.GoodsCommentListActivity;
import com.zalmetra.mobileshop.activity.GoodsDetailActivity;
import com.zalmetra.mobileshop.activity.NewGoodsMessageListActivity;
import com.zalmetra.mobileshop.activity.ShoppingCartActivity;
import com.zalmetra.mobileshop.activity.TodaySaleActivity;
import com.zalmetra.mobileshop.analysis.Analysis;
import com.zalmetra.mobileshop.BusEvent;
import com.zalmetra.mobileshop.live.activity.LiveWebActivity;
import com.zalmetra.mobileshop.protocol.net.cart.CartInfo;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

public class CartView extends FrameLayout {

    private TextView cartCountView;
    private ImageView cartIcon;

    public CartView(Context context) {
        this(context, null);
    }

    public CartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Child views are inflated here rather than in the constructors, so cartCountView and cartIcon
     * are set only when this view is inflated from an XML layout.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        inflate(getContext(), R.layout.top_cart_view, this);
        cartCountView = (TextView) findViewById(R.id.cart_view_num);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The source is the class name of the hosting context, which matches the listed
                // activities only when the view sits directly in one of them.
                recordSourcePage(v.getContext().getClass().getName());
                ShoppingCartActivity.start(getContext());
            }
        });
        cartCountView.setText(getCartCount());
        cartIcon = (ImageView) findViewById(R.id.cart_view_icon);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with unregister on detach, so events are delivered only while the view is in a
        // window.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(BusEvent event) {
        // Only type 0 events re-read the count; other types are ignored.
        if (event.getType() == 0) {
            cartCountView.setText(getCartCount());
        }
    }

    /**
     * Tints the icon and the count text with the same color.
     */
    public void setColorFilter(int color) {
        cartIcon.setColorFilter(color);
        cartCountView.setTextColor(color);
    }

    /**
     * Takes an int alpha and applies it to the icon image only, leaving the count text and the
     * view's own alpha untouched.
     */
    public void setAlpha(int alpha) {
        cartIcon.setImageAlpha(alpha);
    }

    public void setTextColor(int color) {
        cartCountView.setTextColor(color);
    }

    /**
     * Caps the shown count at 99, e.g. 150 items show "99"; smaller values show unchanged.
     */
    public String getCartCount() {
        int i = CartInfo.count;
        if (i > 99) {
            i = 99;
        }
        return String.valueOf(i);
    }

    /**
     * 记录进入购物车的来源页面
     */
    private static void recordSourcePage(String pageName) {
        // Maps known activity class names to a numeric source code for Analysis.trackCart; a name
        // that matches none keeps -1 and nothing is tracked.
        if (!CommonUtils.isEmpty((CharSequence) pageName)) {
            int sourceType = -1;
            if (pageName.equals(GoodsDetailActivity.class.getName())) {
                sourceType = 2;
            } else if (pageName.equals(CardListActivity.class.getName())) {
                sourceType = 3;
            } else if (pageName.equals(TodaySaleActivity.class.getName())) {
                sourceType = 4;
            } else if (pageName.equals(CollectionActivity.class.getName())) {
                sourceType = 6;
            } else if (pageName.equals(ArrivalGoodsMessageListActivity.class.getName())) {
                sourceType = 7;
            } else if (pageName.equals(NewGoodsMessageListActivity.class.getName())) {
                sourceType = 8;
            } else if (pageName.equals(GoodsCommentListActivity.class.getName())) {
                sourceType = 9;
            }else if (pageName.equals(CouDanActivity.class.getName())) {
                sourceType = 10;
            }else if(pageName.equals(LiveWebActivity.class.getName())){
                sourceType = 13;
            }

            if (sourceType > 0) {
                Analysis.trackCart(sourceType);
            }
        }
    }
}
