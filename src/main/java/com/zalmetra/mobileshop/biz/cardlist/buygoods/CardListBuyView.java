/*
 * Bottom action bar for a goods card, with a collect toggle, a cart shortcut with a count badge,
 * add-to-cart and buy-now buttons, and an after-coupon price. setData must bind a Goods before any
 * click, because every click branch except the cart shortcut reads goods fields; setSkuGoodsList
 * supplies the SKUs passed to CardListSKUActivity. Add-to-cart either opens the SKU picker or
 * calls CartApi directly while CartFlyAnimator flies a round product image along a quadratic
 * Bézier curve into the cart icon. EventBus messages of type 20 keep the collect icon in step
 * across views and type 0 refreshes the badge, with registration tied to window attach and detach.
 */
package com.zalmetra.mobileshop.biz.cardlist.buygoods;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmetra.component.ui.activity.BaseActivity;
import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.component.util.ActivityUtils;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.analysis.Analysis;
import com.zalmetra.mobileshop.biz.goods.protocol.Goods;
import com.zalmetra.mobileshop.biz.goods.protocol.SkuGoods;
import com.zalmetra.mobileshop.biz.shoppingcart.ShoppingCartActivity;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import app.cart.model.CartData;
import app.cart2.CartApi;
import app.config.AppConfig;
import app.login.listeners.UserSession;
import app.net.callback.TaskCallback;
import app.popup.DialogFactory;
import app.security.FontUtils;
import app.util3.ViewUtils;
import collect.CollectApi;
import event.EventMessage;
import notice.RequestError;
import text.StringUtils;

/**
 * 詳情页底部収藏、购物车、添加购物车、立即购买
 */
public class CardListBuyView extends FrameLayout implements View.OnClickListener {
    private CartApi cartController;
    private CollectApi likeController;
    private Goods goods;
    private ImageView likeIcon;
    private View cartContainer;
    private ImageView cartIcon;
    private TextView cartNumText;
    private View buyNowContainer;
    /**
     * Package-visible so FlyAnimatorListener can make it clickable again once the flight animation
     * ends.
     */
    TextView addToCartText;
    private TextView buyNowText;
    private View afterCouponContainer;
    private TextView afterCouponPrefix;
    private TextView afterCouponPrice;

    /**
     * setSkuGoodsList refills this list in place; its contents at click time are what the SKU
     * picker receives.
     */
    public ArrayList<SkuGoods> skuGoodsList = new ArrayList<>();

    public CardListBuyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.card_list_buy_view, this);

        findViewById(R.id.goods_detail_like_container).setOnClickListener(this);
        findViewById(R.id.goods_detail_cart_root).setOnClickListener(this);
        cartContainer = findViewById(R.id.goods_detail_cart_container);
        likeIcon = (ImageView) findViewById(R.id.goods_detail_like);
        cartIcon = (ImageView) findViewById(R.id.goods_detail_cart);

        cartNumText = (TextView) findViewById(R.id.goods_detail_cart_num);

        cartController = new CartApi(context);
        likeController = new CollectApi(context);

        ViewConfiguration.get(getContext()).getScaledTouchSlop();
        // The flying image starts at this view's window position.
        goodsAnimationView = findViewById(R.id.goods_animation);

        buyNowText = (TextView) findViewById(R.id.buy_now_tv);

        buyNowContainer = findViewById(R.id.buy_now_container);
        buyNowContainer.setOnClickListener(this);
        addToCartText = (TextView) findViewById(R.id.add_to_cart);
        addToCartText.setOnClickListener(this);

        afterCouponContainer = findViewById(R.id.goods_after_coupon_price_container);
        afterCouponPrefix = (TextView) findViewById(R.id.goods_after_coupon_price_prefix);
        afterCouponPrice = (TextView) findViewById(R.id.goods_after_coupon_price);
    }

    // 購物車上商品的数量
    public String getCartCount() {
        // Reads the static cart total and caps it at 99, so 150 gives "99" and 7 gives "7"; values
        // of 0 or below pass through, and callers hide the badge unless the number is above 0.
        int num = CartData.houseActivityInfo > 99 ? 99 : CartData.houseActivityInfo;
        return String.valueOf(num);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the unregister in onDetachedFromWindow, so onEvent only runs while the view
        // is in a window.
        EventBus.getDefault().register(this);
    }

    private View goodsAnimationView;

    /**
     * One animator per view; its flyImage is created once here and gets its picture in setData.
     */
    CartFlyAnimator flyAnimator = new CartFlyAnimator();

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_to_cart:
                Analysis.trackCardViewAction(true);
                // When the config flag is on and the goods has several specs with a non-blank
                // attrGroupId, the user must choose a SKU first, so the picker opens in
                // add-to-cart mode with request code 105 instead of adding the default goods.
                if (AppConfig.getInstance().checkSpecAddCart && goods.isMultiSpec && StringUtils.isNotBlank(goods.attrGroupId)) {
                    CardListSKUActivity.launch((Activity) getContext(), goods, skuGoodsList, true, 105);
                } else {
                    // The flight starts before the cart request returns, so it plays whatever the
                    // request's outcome.
                    flyAnimator.start();
                    cartController.addCartGoodsMinimal(goods.goodsId, goods.houseId, goods.actId, new TaskCallback<String[]>() {
                        @Override
                        public void onResult(String tag, boolean action, String[] popIds) {
                            // If the view is no longer shown when the reply arrives, both the
                            // dialog and the success toast are skipped.
                            if (isShown()) {
                                String popId = popIds[0];
                                // A non-empty first entry is shown as the message of a notice
                                // dialog, and the success toast follows either way.
                                if (!StringUtils.isEmpty(popId)) {
                                    DialogFactory.createTwoPartCellDialog(getContext(),
                                            getResources().getString(R.string.common_notice),
                                            popId,
                                            getResources().getString(R.string.dialog_notice_known)
                                    );
                                }
                                ViewUtils.showBottomToastRes(getContext(), R.string.toast_add_cart_success);
                            }
                        }

                        @Override
                        public void onMessage(String tag, RequestError e) {
                        }
                    });
                }
                break;
            case R.id.buy_now_container:
                Analysis.trackCardViewAction(false);
                // Buying needs a signed-in user; otherwise the login screen opens with code 47 and
                // the picker is not launched.
                if (!UserSession.isLoggedIn()) {
                    ActivityUtils.startUniversalLoginActivity(getContext(), 47);
                    return;
                }
                CardListSKUActivity.launch((Activity) getContext(), goods, skuGoodsList, false, 105);
                break;
            case R.id.goods_detail_cart_root: {
                ShoppingCartActivity.launch(getContext());
                Analysis.trackCartSource(16);
            }
            break;
            case R.id.goods_detail_like_container: {
                // Collecting also needs sign-in, here with code 48 plus a not-logged-in toast.
                if (!UserSession.isLoggedIn()) {
                    ActivityUtils.startUniversalLoginActivity(getContext(), 48);
                    ViewUtils.showBottomToastRes(getContext(), R.string.account_no_login);
                    return;
                }
                // collected == 1 means already collected, so the tap cancels through the shared
                // likeCallback; this break leaves the switch and skips the add below.
                if (goods.collected == 1) {
                    likeController.cancelCollect(goods.goodsId, likeCallback);
                    break;
                }
                // Passing false makes LikeCallback show the collection-success toast instead of
                // the add-notify one.
                likeController.addCollect(goods.goodsId, goods.houseId, false, new LikeCallback(false));
            }
            break;
        }
    }

    /**
     * One shared instance serves every cancel; it sets collected to 0, lowers the count and posts
     * a type-20 event with value 0, so other views showing the same goods switch their icon too.
     */
    private TaskCallback<Boolean> likeCallback = new TaskCallback<Boolean>() {
        @Override
        public void onResult(String tag, boolean action, Boolean obj) {
            goods.collected = 0;
            goods.collectCount--;
            ViewUtils.showBottomToastRes(getContext(), R.string.toast_collection_cancel);
            likeIcon.setImageResource(R.drawable.ic_like_off);
            EventBus.getDefault().post(new EventMessage(20, 0, goods.goodsId));
        }

        @Override
        public void onMessage(String tag, RequestError e) {
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventMessage event) {
        // goods is checked for null because events can arrive before setData; the event's int
        // value is copied straight into collected, so this view's own posts just reapply the same
        // state.
        if (event.getType() == 20 && goods != null && event.getStringValue().equals(goods.goodsId)) {
            goods.collected = event.getIntValue();
            if (event.getIntValue() == 1) {
                likeIcon.setImageResource(R.drawable.ic_like_on);
            } else {
                likeIcon.setImageResource(R.drawable.ic_like_off);
            }
        }
        // Type 0 refreshes the badge from the static cart total each time it arrives.
        if (event.getType() == 0) {
            cartNumText.setVisibility(Integer.valueOf(getCartCount()) > 0 ? VISIBLE : GONE);
            cartNumText.setText(getCartCount());
        }
    }

    /**
     * Must run before any click that reads goods, because those click branches dereference it
     * without a check.
     */
    public void setData(Goods goods) {
        this.goods = goods;
        cartNumText.setText(getCartCount());
        cartNumText.setVisibility(Integer.valueOf(getCartCount()) > 0 ? VISIBLE : GONE);

        // 购物车
        if (this.goods.isCartable) {  // 可加入购物车
            addToCartText.setVisibility(VISIBLE);
            addToCartText.setBackgroundResource(R.drawable.btn_black_left_top_bottom_round39dp);
            buyNowContainer.setBackgroundResource(R.drawable.btn_red_right_top_bootom_round39dp);
        } else {  // 不可加入购物车
            addToCartText.setVisibility(GONE);
            buyNowContainer.setBackgroundResource(R.drawable.btn_red_round39dp);
        }

        // 喜欢
        if (this.goods.collected == 0) {
            likeIcon.setImageResource(R.drawable.ic_like_off);
        } else {
            likeIcon.setImageResource(R.drawable.ic_like_on);
        }

        // 立即购买
        if (this.goods.afterCouponInfo != null && StringUtils.isNotEmpty(this.goods.afterCouponInfo.getFinalPrice())) {
            buyNowText.setText(getContext().getString(R.string.goods_detail_recv_coupon_buy));
            afterCouponContainer.setVisibility(VISIBLE);
            afterCouponPrefix.setTypeface(FontUtils.getTypeface(getContext()));
            afterCouponPrice.setTypeface(FontUtils.getTypeface(getContext()));
            afterCouponPrice.setText(this.goods.afterCouponInfo.getFinalPrice());
        } else {
            buyNowText.setText(getContext().getString(R.string.common_buy_now));
            afterCouponContainer.setVisibility(GONE);
        }

        if (this.goods.photos.size() > 0) {
            // Loads the product picture into the flying image ahead of time so the animation shows
            // it straight away.
            flyAnimator.flyImage.setImageURI(Uri.parse(this.goods.photo.url));
        }
    }

    public void setSkuGoodsList(List<SkuGoods> skuGoodsList) {
        // Clearing then adding copies the elements into this view's own list, so later changes to
        // the caller's list do not reach the picker.
        this.skuGoodsList.clear();
        this.skuGoodsList.addAll(skuGoodsList);
    }

    /**
     * Callback for adding a collect; addNotify chooses which toast is shown, and this file only
     * creates it with false.
     */
    private class LikeCallback implements TaskCallback<Boolean> {
        private boolean addNotify;

        LikeCallback(boolean addNotify) {
            this.addNotify = addNotify;
        }

        @Override
        public void onResult(String tag, boolean action, Boolean obj) {
            // Mirrors likeCallback: marks collected, raises the count, turns the icon on and posts
            // a type-20 event with value 1.
            goods.collected = 1;
            goods.collectCount++;
            if (addNotify) {
                ViewUtils.showBottomToastRes(getContext(), R.string.goods_detail_add_notify);
            } else {
                ViewUtils.showBottomToastRes(getContext(), R.string.toast_collection_success);
            }
            likeIcon.setImageResource(R.drawable.ic_like_on);
            EventBus.getDefault().post(new EventMessage(20, 1, goods.goodsId));
        }

        @Override
        public void onMessage(String tag, RequestError e) {
        }
    }

    /**
     * Holds the geometry and the flying image for one add-to-cart flight; GoodsFlyUpdateListener
     * and FlyAnimatorListener reach cardView and flyImage through its package fields.
     */
    class CartFlyAnimator {
        CardListBuyView cardView = CardListBuyView.this;
        Point startPoint;
        Point endPoint;
        Point controlPoint;
        int[] startLocation = new int[2];
        int[] endLocation = new int[2];
        ViewGroup.LayoutParams layoutParams;
        NetImageView flyImage;

        CartFlyAnimator() {
            flyImage = new NetImageView(getContext(), null);
        }

        void start() {
            // Disabled until FlyAnimatorListener re-enables it, so a second tap cannot add
            // flyImage to the decor view while it still has a parent, which Android rejects with
            // IllegalStateException.
            cardView.addToCartText.setClickable(false);
            // Start and end use window coordinates, matching the decor view where the image is
            // drawn.
            goodsAnimationView.getLocationInWindow(startLocation);
            // A 45dp square image, drawn as a circle.
            layoutParams = new ViewGroup.LayoutParams(ViewUtils.dpToPxOrZero(getContext(), 45), ViewUtils.dpToPxOrZero(getContext(), 45));
            flyImage.setRoundAsCircle(true);
            flyImage.setLayoutParams(layoutParams);
            ((ViewGroup) ((BaseActivity) getContext()).getWindow().getDecorView()).addView(flyImage);

            // 购物车图标在窗口中的位置
            cartIcon.getLocationInWindow(endLocation);
            startPoint = new Point(startLocation[0], startLocation[1]);
            endPoint = new Point(endLocation[0], endLocation[1]);
            // The control point sits 100px left of the midpoint and 400px above the start, so the
            // path arcs up; for example, start (100,1800) and end (60,1850) give control
            // (-20,1400).
            controlPoint = new Point((startPoint.x + endPoint.x) / 2 - 100, startPoint.y - 400);

            AnimatorSet animatorSet = new AnimatorSet();
            // The evaluator turns animation progress into Points, and GoodsFlyUpdateListener moves
            // the image to each one.
            ValueAnimator animator = ValueAnimator.ofObject(new BezierPointEvaluator(controlPoint), startPoint, endPoint);
            ObjectAnimator flyingSizeX = ObjectAnimator.ofFloat(flyImage, "scaleX", 1f, 0.2f);
            ObjectAnimator flyingSizeY = ObjectAnimator.ofFloat(flyImage, "scaleY", 1f, 0.2f);

            // Two cart bounces, 1.5x over 300ms and then 1.2x over 200ms, which
            // FlyAnimatorListener chains after the flight ends.
            ObjectAnimator cartSizeX = ObjectAnimator.ofFloat(cartContainer, "scaleX", 1f, 1.5f, 1f);
            ObjectAnimator cartSizeY = ObjectAnimator.ofFloat(cartContainer, "scaleY", 1f, 1.5f, 1f);
            cartSizeX.setDuration(300);
            cartSizeY.setDuration(300);

            ObjectAnimator cartSizeX2 = ObjectAnimator.ofFloat(cartContainer, "scaleX", 1f, 1.2f, 1f);
            ObjectAnimator cartSizeY2 = ObjectAnimator.ofFloat(cartContainer, "scaleY", 1f, 1.2f, 1f);
            cartSizeX2.setDuration(200);
            cartSizeY2.setDuration(200);

            final AnimatorSet cartAnimatorSet = new AnimatorSet();
            final AnimatorSet cartAnimatorSet2 = new AnimatorSet();
            // The image speeds up as it nears the cart.
            animator.setInterpolator(new AccelerateInterpolator());
            animator.addUpdateListener(new GoodsFlyUpdateListener(this));
            animator.addListener(new FlyAnimatorListener(CartFlyAnimator.this, cartAnimatorSet, cartSizeX, cartSizeY, cartAnimatorSet2, cartSizeX2, cartSizeY2));
            animatorSet.play(animator).with(flyingSizeX).with(flyingSizeY);
            // The set's duration overrides each child, so the flight and the shrink to 0.2 scale
            // all run together for 500ms.
            animatorSet.setDuration(500);
            animatorSet.start();
        }

        // 二阶贝塞尔曲线上的点
        class BezierPointEvaluator implements TypeEvaluator {
            private Point controlPoint;

            public BezierPointEvaluator(Point controlPoint) {
                this.controlPoint = controlPoint;
            }

            @Override
            public Object evaluate(float t, Object startValue, Object endValue) {
                Point start = (Point) startValue;
                Point end = (Point) endValue;
                // Quadratic Bézier (1-t)²·start + 2t(1-t)·control + t²·end; with the example
                // above, t=0.5 gives x = 25 - 10 + 15 = 30 and y = 450 + 700 + 462.5, truncated to
                // 1612.
                int x = (int) ((1 - t) * (1 - t) * start.x + 2 * t * (1 - t) * controlPoint.x + t * t * end.x);
                int y = (int) ((1 - t) * (1 - t) * start.y + 2 * t * (1 - t) * controlPoint.y + t * t * end.y);
                return new Point(x, y);
            }

        }
    }
}
