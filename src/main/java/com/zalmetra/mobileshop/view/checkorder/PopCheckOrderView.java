/*
 * Checkout pop-up that wires up and feeds the order rows. initViews finds each
 * PopCheckOrderItemView and gives the expandable ones an integer tag and this view as click
 * listener. It also uses AppConfig.showTaxItem() to choose between the tax row and the goods-list
 * row. bindData pushes the same address, bonus, payment and order info into every row, then sets
 * the submit button, product icon and the conditional receive-time row. Row clicks expand or
 * collapse through the base class's itemSelected, animateExpand and selectItem. Submit and back go
 * to the CheckAnimListener, and the view listens on EventBus only while attached.
 */
package com.zalmetra.mobileshop.view.checkorder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.CompoundButton;
import android.widget.TextView;

import anetwork.channel.h.CommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.mobileshop.AppConfig;
import com.zalmetra.mobileshop.BusEvent;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.activity.BindPhoneActivity;
import com.zalmetra.mobileshop.protocol.net.address.Address;
import com.zalmetra.mobileshop.protocol.net.order.Bonus;
import com.zalmetra.mobileshop.protocol.net.order.CouponSecret;
import com.zalmetra.mobileshop.protocol.net.order.OrderInfo;
import com.zalmetra.mobileshop.protocol.net.pay.Payment;
import com.zalmetra.mobileshop.protocol.net.user.UserInfo;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

/**
 * 结算弹出单视图
 */
public class PopCheckOrderView extends PopAbsCheckOrderView {

    // 商品Icon
    private SimpleDraweeView iconView;
    // 提示
    private TextView tipsView;
    // 提示容器
    private View tipsContainer;
    // 地址
    private PopCheckOrderItemView addressItem;
    // 新人特权
    private PopCheckOrderItemView newerItem;
    // 优惠券
    private PopCheckOrderItemView bonusItem;
    // 使用积分
    private PopCheckOrderItemView integralItem;
    // 配送费用
    private PopCheckOrderItemView shippingItem;
    // 金额合计
    private PopCheckOrderItemView totalItem;
    // 税费
    private PopCheckOrderItemView taxItem;
    // 商品清单
    private PopCheckOrderItemView goodsListItem;
    // 支付方式
    private PopCheckOrderItemView paymentItem;
    // 收货时间
    private PopCheckOrderItemView receiveTimeItem;

    /**
     * Enabled or disabled on each bindData from checkoutInfo.canSubmit.
     */
    private View submitView;

    /**
     * Shown in initViews only when the user still needs to bind a phone. It can later be hidden by
     * a bus event.
     */
    private View phoneVerifyView;

    public PopCheckOrderView(Context context) {
        super(context);
    }

    public PopCheckOrderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.check_order_view;
    }

    @Override
    protected final void initViews() {
        super.initViews();

        // Making the pop-up clickable lets it consume touches on its empty areas, so they do not
        // reach views beneath it.
        setClickable(true);

        // 商品Icon
        iconView = (SimpleDraweeView) findViewById(R.id.check_order_icon);
        // 提示View
        tipsView = (TextView) findViewById(R.id.check_order_tips);
        // 提示View容器
        tipsContainer = findViewById(R.id.check_order_tips_container);

        // 手机验证提示
        phoneVerifyView = findViewById(R.id.phone_verify);
        // The phone check is read once here. Later changes arrive only through onEvent, which can
        // hide the prompt but never show it again.
        if (UserInfo.getInstance().needBindPhone()) {
            phoneVerifyView.setOnClickListener(this);
            phoneVerifyView.setVisibility(VISIBLE);
        } else {
            phoneVerifyView.setVisibility(GONE);
        }

        // 提交按钮
        submitView = findViewById(R.id.check_order_submit);
        submitView.setOnClickListener(this);
        // 地址
        addressItem = (PopCheckOrderItemView) findViewById(R.id.check_order_address);
        // Integer tags are address 0, bonus 1, payment 2, total 3, shipping 4, tax and goods list
        // both 5, and receive time 6. The newer row gets no tag and no click listener.
        addressItem.setTag(Integer.valueOf(0));
        addressItem.setOnClickListener(this);

        // 新人特权
        newerItem = (PopCheckOrderItemView) findViewById(R.id.check_order_newer);

        // 优惠劵
        bonusItem = (PopCheckOrderItemView) findViewById(R.id.check_order_bonus);
        bonusItem.setTag(Integer.valueOf(1));
        bonusItem.setOnClickListener(this);
        // 积分
        integralItem = (PopCheckOrderItemView) findViewById(R.id.check_order_integral);
        // The points row reports toggles through a check-change listener instead of onClick. The
        // callback is skipped while no animListener is set.
        integralItem.setOnCheckChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (animListener != null) {
                    animListener.onIntegralCheckChanged(isChecked);
                }
            }
        });
        // 配送费用
        shippingItem = (PopCheckOrderItemView) findViewById(R.id.check_order_shipping);
        shippingItem.setTag(Integer.valueOf(4));
        shippingItem.setOnClickListener(this);

        // 税费
        taxItem = (PopCheckOrderItemView) findViewById(R.id.check_order_tax);
        taxItem.setTag(Integer.valueOf(5));
        taxItem.setOnClickListener(this);

        goodsListItem = (PopCheckOrderItemView) findViewById(R.id.check_order_goods_list);
        // The goods list shares tag 5 with the tax row, and only one of the two is visible, as
        // chosen below.
        goodsListItem.setTag(Integer.valueOf(5));
        goodsListItem.setOnClickListener(this);

        // This is decided once during setup. PopCheckOrderTotalView hides its own tax line under
        // the same condition.
        if (AppConfig.showTaxItem()) {
            taxItem.setVisibility(VISIBLE);
            goodsListItem.setVisibility(GONE);
        } else {
            taxItem.setVisibility(GONE);
            goodsListItem.setVisibility(VISIBLE);
        }

        // 支付
        paymentItem = (PopCheckOrderItemView) findViewById(R.id.check_order_payment);
        paymentItem.setTag(Integer.valueOf(2));
        paymentItem.setOnClickListener(this);
        // 应付合计
        totalItem = (PopCheckOrderItemView) findViewById(R.id.check_order_total);
        totalItem.setTag(Integer.valueOf(3));
        totalItem.setOnClickListener(this);
        // 收货时间
        receiveTimeItem = (PopCheckOrderItemView) findViewById(R.id.check_order_receive_time);
        receiveTimeItem.setTag(Integer.valueOf(6));
        receiveTimeItem.setOnClickListener(this);
        // 返回
        findViewById(R.id.check_order_back).setOnClickListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering on attach and unregistering on detach ties the bus subscription to the
        // window lifetime, so a detached view stops receiving events.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    @Subscribe
    public void onEvent(BusEvent e) {
        // 隐藏手机验证提示
        if (e.getType() == 25) {
            // post queues the change on this view's message queue, so it runs on the UI thread
            // even when the event is delivered on another thread.
            post(new Runnable() {
                @Override
                public final void run() {
                    phoneVerifyView.setVisibility(GONE);
                }
            });
        }
    }

    @Override
    public void setCheckAnimListener(CheckAnimListener animListener) {
        // The listener receives the submit, back and points-toggle callbacks. While none is set,
        // those actions do nothing.
        this.animListener = animListener;
    }

    /**
     * 设置提示文案
     * @param tips 提示文案
     */
    public void setTips(String tips) {
        tipsView.setText(tips);
    }

    public void setTipsVisible(int visible) {
        // visible takes a View visibility constant such as VISIBLE or GONE and is passed straight
        // to the container.
        tipsContainer.setVisibility(visible);
    }

    /**
     * 绑定订单数据
     * @param address 地址
     * @param bonus 优惠券
     * @param payment 支付信息
     * @param couponSecret 未使用
     * @param orderInfo 结算信息
     */
    public final void bindData(Address address, Bonus bonus, Payment payment, CouponSecret couponSecret, OrderInfo orderInfo) {

        // The parameter order here differs from the rows' bindData, which take orderInfo first.
        // Each row receives null as its couponSecret.
        addressItem.bindData(orderInfo, address, bonus, payment, null);
        bonusItem.bindData(orderInfo, address, bonus, payment, null);
        integralItem.bindData(orderInfo, address, bonus, payment, null);
        shippingItem.bindData(orderInfo, address, bonus, payment, null);
        taxItem.bindData(orderInfo, address, bonus, payment, null);
        goodsListItem.bindData(orderInfo, address, bonus, payment, null);
        paymentItem.bindData(orderInfo, address, bonus, payment, null);
        totalItem.bindData(orderInfo, address, bonus, payment, null);
        // The receive-time row is left out of this list, because it is bound below only when it is
        // shown.
        newerItem.bindData(orderInfo, address, bonus, payment, null);

        // Submit is enabled exactly when canSubmit is true, so a later bind can re-enable a button
        // that an earlier one disabled.
        if (orderInfo.checkoutInfo.canSubmit) {
            submitView.setEnabled(true);
        } else {
            submitView.setEnabled(false);
        }

        // The icon is hidden when CommonUtils.isEmpty returns true for iconUrl. Otherwise Fresco loads the URL.
        if (CommonUtils.isEmpty((CharSequence) orderInfo.checkoutInfo.iconUrl)) {
            iconView.setVisibility(GONE);
        } else {
            iconView.setVisibility(VISIBLE);
            iconView.setImageURI(orderInfo.checkoutInfo.iconUrl);
        }

        // The receive-time row needs a non-null address, CommonUtils.isEmpty false for addressId, a duty-free
        // order and non-airport shipping. A hidden row is not rebound.
        if (address != null && !CommonUtils.isEmpty((CharSequence) address.addressId) && orderInfo.checkoutInfo.isDutyFree() && !address.isAirportShipping()) {
            receiveTimeItem.setVisibility(VISIBLE);
            receiveTimeItem.bindData(orderInfo, address, bonus, payment, null);
        } else {
            receiveTimeItem.setVisibility(GONE);
        }
    }

    /**
     * 积分选择框是否选择
     * @return 是否选中
     */
    public final boolean isIntegralChecked() {
        // Delegates to the points row's switch, so the value reflects the last user toggle or
        // bind.
        return integralItem.isSwitchChecked();
    }

    @Override
    public void onClick(View v) {

        // Only the ids listed here take part in expand/collapse. The newer and points rows get no
        // click listener in this view and so never reach this switch.
        switch (v.getId()) {
            case R.id.check_order_address:
            case R.id.check_order_bonus:
            case R.id.check_order_payment:
            case R.id.check_order_total:
            case R.id.check_order_shipping:
            case R.id.check_order_tax:
            case R.id.check_order_goods_list:
            case R.id.check_order_receive_time:
                // 结算单项
                PopCheckOrderItemView itemView = (PopCheckOrderItemView) v;
                // An animation still running on the row blocks a second toggle. A null or ended
                // animation lets the click through.
                Animation anim = itemView.getAnimation();
                // 结算单项支持展开/折叠且没正在进行动画
                if (itemView.hasExpandIndicator() && (anim == null || anim.hasEnded())) {
                    // itemSelected comes from the base class. When a row is already open, any row
                    // click collapses it; otherwise the clicked row is selected.
                    if (itemSelected) {
                        animateExpand(false);
                    } else {
                        selectItem(v);
                    }
                }
                break;
            // Submit only fires while bindData has enabled it from canSubmit, and the listener
            // decides what happens next.
            case R.id.check_order_submit:
                if (animListener != null) {
                    animListener.onSubmit();
                }
                break;
            case R.id.check_order_back:
                if (animListener != null) {
                    animListener.onBack();
                }
                break;
            case R.id.phone_verify:
                // Opens the phone binding screen. The prompt stays visible until the hide event
                // arrives through onEvent.
                BindPhoneActivity.launch(getContext());
                break;
            default:
                break;
        }
    }
}
