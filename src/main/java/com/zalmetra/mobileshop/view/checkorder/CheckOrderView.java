/*
 * Builds an order-confirmation screen from a fixed layout, makes itself the click listener for
 * each row, and passes user actions to one OrderActionListener. updateOrder pushes the same
 * address, bonus, payment, coupon and order data into the rows and sets whether submit is enabled,
 * the status icon and whether the receive-time row shows. Tapping an expandable row runs
 * selectItem: the tapped row and the rows above it slide up, the rows below slide down, and then
 * the whole view hides. resetItemsAnimated plays the reverse and reports through onReset; both
 * share clickedIndex and the animating flag, so a reset undoes the last selection. It receives
 * EventBus events only while attached to a window.
 */
package com.zalmetra.mobileshop.view.checkorder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import anetwork.channel.g.d;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.framework.util.TextUtil;
import com.zalmetra.mobileshop.AppConfig;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.activity.BindPhoneActivity;
import com.zalmetra.mobileshop.protocol.net.address.Address;
import com.zalmetra.mobileshop.protocol.net.order.Bonus;
import com.zalmetra.mobileshop.protocol.net.order.CheckOrderInfo;
import com.zalmetra.mobileshop.protocol.net.order.CouponSecret;
import com.zalmetra.mobileshop.protocol.net.pay.Payment;
import com.zalmetra.mobileshop.protocol.net.user.UserInfo;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

/**
 * 订单页主体
 */
public class CheckOrderView extends LinearLayout implements View.OnClickListener {

    /**
     * Length in milliseconds of each slide; the slow slide-in variant uses twice this.
     */
    private static final int ANIM_DURATION_SHORT = 300;

    /**
     * Row tags. onClick's row cases unbox a tapped row's tag into onItemSelected, so each of those
     * rows needs an Integer tag.
     */
    private static int TAG_ADDRESS = 0;
    private static int TAG_BONUS = 1;
    private static int TAG_PAYMENT = 2;
    private static int TAG_TOTAL = 3;
    private static int TAG_SHIPPING = 4;
    private static int TAG_TAX = 5;
    private static int TAG_GOODS_LIST = 5;
    private static int TAG_RECEIVE_TIME = 6;

    private CheckOrderItemView addressItem;
    private CheckOrderItemView bonusItem;
    private CheckOrderItemView paymentItem;
    private CheckOrderItemView shippingItem;
    private CheckOrderItemView taxItem;
    private CheckOrderItemView goodsListItem;
    private CheckOrderItemView receiveTimeItem;

    private CheckOrderItemView totalItem;
    private CheckOrderItemView integralItem;
    private CheckOrderItemView newerItem;
    private TextView tipsView;
    private View tipsContainer;
    private View submitView;
    private SimpleDraweeView iconView;

    private View phoneVerifyView;

    /**
     * Receives every user action. It may stay null, because each call site checks it first.
     */
    private OrderActionListener listener;

    // 点击后的动画交互
    private boolean animating;

    // 点击了order item的位置
    int clickedIndex;

    // 根布局
    ViewGroup rootLayout;

    public CheckOrderView(Context context) {
        super(context);
    }

    public CheckOrderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflates the layout into this view; every findViewById below depends on this having run.
        inflate(context, R.layout.check_order_view, this);
        setClickable(true);
        iconView = (SimpleDraweeView) findViewById(R.id.check_order_icon);
        tipsView = (TextView) findViewById(R.id.check_order_tips);
        tipsContainer = findViewById(R.id.check_order_tips_container);
        phoneVerifyView = findViewById(R.id.phone_verify);
        // Whether a phone must be bound is read only once, here. After that, only onEvent can hide
        // the entry.
        if (UserInfo.getCurrent().needBindPhone()) {
            phoneVerifyView.setOnClickListener(this);
            phoneVerifyView.setVisibility(VISIBLE);
        } else {
            phoneVerifyView.setVisibility(GONE);
        }
        submitView = findViewById(R.id.check_order_submit);
        submitView.setOnClickListener(this);
        addressItem = (CheckOrderItemView) findViewById(R.id.check_order_address);
        addressItem.setTag(TAG_ADDRESS);
        addressItem.setOnClickListener(CheckOrderView.this);
        newerItem = (CheckOrderItemView) findViewById(R.id.check_order_newer);
        bonusItem = (CheckOrderItemView) findViewById(R.id.check_order_bonus);
        bonusItem.setTag(TAG_BONUS);
        bonusItem.setOnClickListener(CheckOrderView.this);
        integralItem = (CheckOrderItemView) findViewById(R.id.check_order_integral);

        // Forwards each toggle of the integral switch to the listener at once, not at submit.
        integralItem.setOnCheckChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if (listener != null) listener.onIntegralChanged(checked);
            }
        });

        shippingItem = (CheckOrderItemView) findViewById(R.id.check_order_shipping);
        shippingItem.setTag(TAG_SHIPPING);
        shippingItem.setOnClickListener(CheckOrderView.this);

        // 税金项
        taxItem = (CheckOrderItemView) findViewById(R.id.check_order_tax);
        taxItem.setTag(TAG_TAX);
        taxItem.setOnClickListener(CheckOrderView.this);

        goodsListItem = (CheckOrderItemView) findViewById(R.id.check_order_goods_list);
        goodsListItem.setTag(TAG_GOODS_LIST);
        goodsListItem.setOnClickListener(CheckOrderView.this);

        // Exactly one of the tax row and the goods-list row is visible, chosen from app config at
        // construction.
        if (AppConfig.isTaxVisible()) {
            // 支持显示税金时显示税金项
            taxItem.setVisibility(VISIBLE);
            goodsListItem.setVisibility(GONE);

        } else {
            // 否则显示商品清单
            taxItem.setVisibility(GONE);
            goodsListItem.setVisibility(VISIBLE);
        }

        paymentItem = (CheckOrderItemView) findViewById(R.id.check_order_payment);
        paymentItem.setTag(TAG_PAYMENT);
        paymentItem.setOnClickListener(CheckOrderView.this);
        totalItem = (CheckOrderItemView) findViewById(R.id.check_order_total);
        totalItem.setTag(TAG_TOTAL);
        totalItem.setOnClickListener(CheckOrderView.this);

        receiveTimeItem = (CheckOrderItemView) findViewById(R.id.check_order_receive_time);
        receiveTimeItem.setTag(TAG_RECEIVE_TIME);
        receiveTimeItem.setOnClickListener(CheckOrderView.this);

        // The back button shares onClick, which tells clicks apart by view id.
        findViewById(R.id.check_order_back).setOnClickListener(CheckOrderView.this);
        // Container whose children are animated; clickedIndex is an index into its children.
        rootLayout = (ViewGroup) findViewById(R.id.check_order_view_root);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with unregister in onDetachedFromWindow, so the default bus does not keep a
        // reference to a detached view.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * The event may be delivered on a non-UI thread; post queues the visibility change on this
     * view's UI thread.
     */
    @Subscribe
    public void onEvent(d event) {
        if (event.a() == 25) {
            post(new Runnable() {
                @Override
                public void run() {
                    phoneVerifyView.setVisibility(View.GONE);
                }
            });
        }
    }

    public void setCheckAnimListener(OrderActionListener listener) {
        this.listener = listener;
    }

    public void setTips(String message) {
        tipsView.setText(message);
    }

    /**
     * Takes a View visibility constant and applies it to the whole tips container, not just the
     * text.
     */
    public void setTipsVisible(int visibility) {
        tipsContainer.setVisibility(visibility);
    }

    /**
     * order and order.status are dereferenced, so both must be non-null; address may be null.
     * receiveTimeItem is left out of this group because it is bound only when shown.
     */
    public final void updateOrder(Address address, Bonus bonus, Payment payment, CouponSecret couponSecret, CheckOrderInfo order) {
        addressItem.bindData(order, address, bonus, payment, couponSecret);
        bonusItem.bindData(order, address, bonus, payment, couponSecret);
        integralItem.bindData(order, address, bonus, payment, couponSecret);
        shippingItem.bindData(order, address, bonus, payment, couponSecret);
        taxItem.bindData(order, address, bonus, payment, couponSecret);
        goodsListItem.bindData(order, address, bonus, payment, couponSecret);
        paymentItem.bindData(order, address, bonus, payment, couponSecret);
        totalItem.bindData(order, address, bonus, payment, couponSecret);
        newerItem.bindData(order, address, bonus, payment, couponSecret);

        if (order.status.canSubmit) {
            submitView.setEnabled(true);
        } else {
            submitView.setEnabled(false);
        }

        // An empty or missing icon URL hides the icon instead of loading nothing.
        if (TextUtil.isEmpty(order.status.iconUrl)) {
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageURI(order.status.iconUrl);
        }

        // 地址有值且支持显示收货时间时显示
        if (address != null && !TextUtil.isEmpty(address.id) && order.status.supportsReceiveTime()) {
            // Requires a non-null address with a non-empty id, plus the status flag.
            receiveTimeItem.setVisibility(VISIBLE);
            receiveTimeItem.bindData(order, address, bonus, payment, couponSecret);

        } else {
            receiveTimeItem.setVisibility(GONE);
        }
    }

    /**
     * Despite its name, this still animates: it runs the full slide-back sequence.
     */
    public final void resetItems(boolean restore) {
        resetItemsAnimated(restore);
    }

    public final boolean isIntegralChecked() {
        return integralItem.isSwitchChecked();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.check_order_back:
                // 触发回退
                if (listener != null) {
                    listener.onBack();
                }
                break;
            case R.id.check_order_submit:
                if (listener != null) {
                    listener.onSubmit();
                }
                break;
            case R.id.phone_verify:
                BindPhoneActivity.start(getContext());
                break;
            case R.id.check_order_address:
            case R.id.check_order_bonus:
            case R.id.check_order_goods_list:
            case R.id.check_order_payment:
            case R.id.check_order_receive_time:
            case R.id.check_order_shipping:
            case R.id.check_order_tax:
            case R.id.check_order_total:
                CheckOrderItemView item = (CheckOrderItemView) v;
                // 有展开icon才可以点击，否则无操作
                Animation anim = item.getAnimation();
                // Only rows with an expand indicator react, and only when no animation is running
                // on that row, so taps during a slide are ignored.
                if (item.hasExpandIndicator() && (anim == null || anim.hasEnded())) {
                    // 如果当时被点的状态
                    if (animating) {
                        // When a row is already expanded, a tap collapses it instead of selecting
                        // another row.
                        resetItemsAnimated(false);
                    } else {
                        selectItem(v);
                    }
                }
                break;
        }
    }

    private void resetItemsAnimated(final boolean restore) {
        // The flag is cleared first, so the next tap on a row selects again.
        animating = false;
        // selectItem left this view GONE; it must be visible for the slide-in animations to be
        // seen.
        this.setVisibility(VISIBLE);
        // Final copy so the animation listener below can use the index.
        final int index = clickedIndex;
        int offsetUp = 0;
        int offsetDown = 0;

        // Same offsets as in selectItem. With child heights 100, 80 and 120 and clickedIndex 1,
        // offsetUp is 100 and offsetDown is 120.
        for (int i = 0; i < rootLayout.getChildCount(); i++) {
            View child = rootLayout.getChildAt(i);
            if (i < index) {
                offsetUp += child.getHeight();
            } else if (i > index) {
                offsetDown += child.getHeight();
            }
        }

        for (int i = 0; i < rootLayout.getChildCount(); i++) {
            View child = rootLayout.getChildAt(i);
            // Hidden children are skipped. onReset fires only from the clicked child's animation,
            // so it relies on that child being shown.
            if (child.isShown()) {
                if (i < index) {
                    // Rows above start 100px up in the example and slide back to their layout
                    // position.
                    child.startAnimation(createSlideInAnimation(-offsetUp));

                } else if (i == index) {
                    // 最后动画结束后才触发事件
                    Animation anim = createSlideInAnimation(-offsetUp);
                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            rootLayout.getChildAt(index);
                            // Item state is cleared before the listener hears of the reset.
                            CheckOrderItemView.clearState();
                            if (listener != null) {
                                listener.onReset(restore);
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    if (child instanceof CheckOrderItemView) {
                        ((CheckOrderItemView) child).setIndicatorDown();
                    }

                    child.startAnimation(anim);
                } else {
                    // Rows below start offsetDown lower and slide back up into place.
                    child.startAnimation(createSlideInAnimation(offsetDown));
                }
            }
        }
    }

    private void selectItem(View v) {
        animating = true;

        // The index is stored so a later reset reverses this same selection.
        int index = clickedIndex = rootLayout.indexOfChild(v);

        // 整体上滑
        int offsetUp = 0;
        int offsetDown = 0;

        // With child heights 100, 80 and 120 and the middle row tapped (index 1), offsetUp is 100
        // and offsetDown is 120.
        for (int i = 0; i < rootLayout.getChildCount(); i++) {
            View child = rootLayout.getChildAt(i);
            if (i < index) {
                offsetUp += child.getHeight();
            } else if (i > index) {
                offsetDown += child.getHeight();
            }
        }

        for (int i = 0; i < rootLayout.getChildCount(); i++) {
            View child = rootLayout.getChildAt(i);
            if (child.isShown()) {
                if (i < index) {
                    // Rows above move by the same -offsetUp as the tapped row, so the block slides
                    // together and the tapped row ends at the top.
                    child.startAnimation(createSlideOutAnimation(-offsetUp));

                } else if (i == index) {
                    Animation anim = createSlideOutAnimation(-offsetUp);
                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            rootLayout.getChildAt(clickedIndex);
                            CheckOrderItemView.resetState();
                            // TranslateAnimation does not keep its end position by default, so the
                            // rows are back in place when resetItemsAnimated makes this view
                            // visible again.
                            CheckOrderView.this.setVisibility(GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });

                    ((CheckOrderItemView) child).setIndicatorUp();

                    child.startAnimation(anim);
                } else {
                    // In the example, rows below the tapped one slide 120px down.
                    child.startAnimation(createSlideOutAnimation(offsetDown));
                }
            }
        }

        if (listener != null) {
            // Called right after the animations start, not when they end; onReset, by contrast,
            // waits for its animation to finish.
            listener.onItemSelected((Integer) v.getTag());
        }
    }

    /**
     * Moves from the layout position to a vertical offset. Callers pass a negative value for an
     * upward move and a positive one for a downward move.
     */
    private static Animation createSlideOutAnimation(int offsetUp) {
        TranslateAnimation anim = new TranslateAnimation(0, 0, 0, offsetUp);
        anim.setDuration(ANIM_DURATION_SHORT);
        return anim;
    }

    private static Animation createSlideInSlowAnimation(int offset) {
        TranslateAnimation anim = new TranslateAnimation(0, 0, offset, 0);
        anim.setDuration(ANIM_DURATION_SHORT * 2);
        return anim;
    }

    /**
     * The reverse of the slide-out: starts displaced by offset and ends at the layout position.
     */
    private static Animation createSlideInAnimation(int offset) {
        TranslateAnimation anim = new TranslateAnimation(0, 0, offset, 0);
        anim.setDuration(ANIM_DURATION_SHORT);
        return anim;
    }

    /**
     * onItemSelected receives the tapped row's tag, and onReset receives the restore flag passed
     * to resetItems.
     */
    public interface OrderActionListener {
        void onSubmit();

        void onBack();

        void onItemSelected(int integer);

        void onReset(boolean restore);

        void onIntegralChanged(boolean checked);

        void onItemChanged(int index);

        void onItemRestored(int i);
    }
}
