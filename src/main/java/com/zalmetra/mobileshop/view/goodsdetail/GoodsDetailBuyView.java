/*
 * Bottom bar of the goods detail page, holding the collect icon, the cart entry and an
 * add-to-cart, buy or down-payment action. setData stores the Goods, shows the bar and calls
 * refresh, which derives the button label, enabled state and icons from the goods flags. onClick
 * routes taps to login prompts, the SKU picker, the down-payment screen or a direct add to cart.
 * While attached, the view listens on EventBus for BusEvent types 20 (collect state) and 0 (cart
 * count) and posts type 20 after its own collect changes. A direct add to cart also plays
 * CartFlyAnimator, which flies the goods photo along a Bezier curve into the cart icon.
 */
package com.zalmetra.mobileshop.view.goodsdetail;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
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

import com.zalmetra.framework.activity.BaseActivity;
import com.zalmetra.framework.callback.ResponseCallback;
import com.zalmetra.mobileshop.AppConfig;
import com.zalmetra.mobileshop.BusEvent;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.account.UserSession;
import com.zalmetra.mobileshop.activity.PopSkuActivity;
import com.zalmetra.mobileshop.activity.ShoppingCartActivity;
import com.zalmetra.mobileshop.analysis.Analysis;
import com.zalmetra.mobileshop.profile.CartApi;
import com.zalmetra.mobileshop.profile.GoodsCollectAction;
import com.zalmetra.mobileshop.protocol.net.NetError;
import com.zalmetra.mobileshop.protocol.net.cart.CartInfo;
import com.zalmetra.mobileshop.protocol.net.goods.Goods;
import com.zalmetra.mobileshop.protocol.net.goods.SkuGoods;
import com.zalmetra.mobileshop.util.ActivityUtils;
import com.zalmetra.mobileshop.util.DialogUtils;
import com.zalmetra.mobileshop.util.UiUtil;
import com.zalmetra.mobileshop.util.sign.ParamSigner;
import com.zalmetra.mobileshop.view.NetImageView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品详情页底部的收藏、购物车与购买栏
 */
public class GoodsDetailBuyView extends FrameLayout implements View.OnClickListener {

    /**
     * Start anchor for the fly animation; its window position is where the flying thumbnail
     * begins.
     */
    private View animationView;
    private Goods goods;
    /**
     * Own list, refilled by setSkuGoodsList and handed to PopSkuActivity whenever the SKU picker
     * opens.
     */
    private ArrayList<SkuGoods> skuGoodsList = new ArrayList<>();
    private View cartContainer;

    private View downPaymentContainer;
    private TextView downPaymentMainText;
    private TextView downPaymentSubText;

    /**
     * Created during field initialization, after super(context, attrs) has run, so
     * CartFlyAnimator's constructor can already call getContext() for its NetImageView.
     */
    private CartFlyAnimator flyAnimator = new CartFlyAnimator();
    /**
     * Package-visible so FlyEndListener can make it clickable again when the flight ends.
     */
    TextView addToCartButton;
    private ImageView likeIcon;
    private ImageView cartIcon;
    private TextView cartNumText;
    private CartApi cartApi;
    private GoodsCollectAction collectAction;

    public GoodsDetailBuyView(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(context, R.layout.goods_detail_buy_view, this);
        View likeContainer = findViewById(R.id.goods_detail_like_container);
        likeContainer.setOnClickListener(this);
        findViewById(R.id.goods_detail_cart_root).setOnClickListener(this);
        cartContainer = findViewById(R.id.goods_detail_cart_container);
        addToCartButton = (TextView) findViewById(R.id.goods_detail_addToCart);
        addToCartButton.setOnClickListener(this);
        likeIcon = (ImageView) findViewById(R.id.goods_detail_like);
        cartIcon = (ImageView) findViewById(R.id.goods_detail_cart);
        cartNumText = (TextView) findViewById(R.id.goods_detail_cart_num);
        cartApi = new CartApi(context);
        collectAction = new GoodsCollectAction(context);
        ViewConfiguration.get(getContext()).getScaledTouchSlop();

        // refresh and the purchase click paths dereference goods, so the bar stays hidden until
        // setData supplies one.
        setVisibility(GONE);

        animationView = findViewById(R.id.goods_animation);

        downPaymentContainer = findViewById(R.id.goods_detail_pay_down_payment_container);
        downPaymentMainText = (TextView) findViewById(R.id.goods_detail_pay_down_payment_main);
        downPaymentSubText = (TextView) findViewById(R.id.goods_detail_pay_down_payment_sub);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with unregister in onDetachedFromWindow, so bus events reach this view only while
        // it is attached.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(BusEvent event) {
        // 20: 收藏状态变化
        if (event.getType() == 20 && goods != null && event.getKey().equals(goods.goodsId)) {
            // The goodsId check keeps collect events for other goods from changing this icon; a
            // value of 1 means collected and any other value means not collected.
            goods.collected = event.getValue();
            if (event.getValue() == 1) {
                likeIcon.setImageResource(R.drawable.ic_like_on);
            } else {
                likeIcon.setImageResource(R.drawable.ic_like_off);
            }
        }
        // 0: 购物车数量变化
        if (event.getType() == 0) {
            // Integer.valueOf parses the capped text back into a number, e.g. a count of 0 hides
            // the badge and a count of 120 shows it as 99.
            cartNumText.setVisibility(Integer.valueOf(getCartCount()) > 0 ? VISIBLE : GONE);
            cartNumText.setText(getCartCount());
        }
    }

    /**
     * Must get a non-null Goods before any tap on the buy button, since refresh and onClick read
     * its fields directly.
     */
    public void setData(Goods goods) {
        this.goods = goods;
        setVisibility(VISIBLE);
        refresh();
        // The image URI comes from goods.photo; the size of the photos list only decides whether
        // the fly thumbnail is loaded at all.
        if (this.goods.photos.size() > 0) {
            this.flyAnimator.flyImage.setImageURI(Uri.parse(this.goods.photo.url));
        }
    }

    public void setSkuGoodsList(List<SkuGoods> skuGoodsList) {
        // Copies the elements into this view's own list, so later changes to the caller's list do
        // not reach the SKU picker; a null argument fails in addAll.
        this.skuGoodsList.clear();
        this.skuGoodsList.addAll(skuGoodsList);
    }

    /**
     * Rebuilds the whole bar from goods on each call. The button is first reset to its enabled
     * add-to-cart look, because an earlier call may have disabled it or changed its text.
     */
    private void refresh() {
        cartNumText.setText(getCartCount());
        cartNumText.setVisibility(Integer.valueOf(getCartCount()) > 0 ? VISIBLE : GONE);

        addToCartButton.setText(R.string.common_add_to_cart);
        addToCartButton.setEnabled(true);
        addToCartButton.setBackgroundResource(R.drawable.btn_black_round2dp);
        addToCartButton.setTextColor(Color.WHITE);
        // Later checks overwrite the label set by earlier ones, so precedence runs purchaseOnly,
        // then preSale, then not-on-sale or out-of-stock. Example: a pre-sale, purchase-only item
        // on sale with residueCount 3 shows the pre-sale text; with residueCount 0 it shows the
        // notify text instead.
        if (goods.purchaseOnly) {
            addToCartButton.setText(R.string.goods_detail_buy);
        }

        if (goods.preSale) {
            addToCartButton.setText(R.string.goods_detail_pre_sale);
        }

        if (!goods.onSell) {
            addToCartButton.setText(R.string.not_on_sale_tips);
            // Only the not-on-sale case disables the button; out-of-stock leaves it enabled
            // because a tap then goes to handleLike(true).
            addToCartButton.setEnabled(false);
        } else {
            // 缺货
            if (goods.residueCount == 0) {
                addToCartButton.setText(R.string.goods_detail_add_notify_text);
            }
        }

        if (goods.collected == 0) {
            likeIcon.setImageResource(R.drawable.ic_like_off);
        } else {
            likeIcon.setImageResource(R.drawable.ic_like_on);
        }

        // A non-null preSaleInfo replaces the button with the down-payment container, whose click
        // listener is set here; the container is disabled when preSaleInfo.soldOut is true.
        if (goods.preSaleInfo != null) {
            addToCartButton.setVisibility(GONE);
            downPaymentContainer.setVisibility(VISIBLE);
            downPaymentContainer.setOnClickListener(this);
            downPaymentMainText.setText(goods.preSaleInfo.title);
            // The subtitle row is shown only when CommonUtils.isEmpty returns false for the
            // subtitle.
            if (!anetwork.channel.h.CommonUtils.isEmpty((CharSequence) goods.preSaleInfo.subtitle)) {
                downPaymentSubText.setVisibility(VISIBLE);
                downPaymentSubText.setText(goods.preSaleInfo.subtitle);
            } else {
                downPaymentSubText.setVisibility(GONE);
            }
            downPaymentContainer.setEnabled(!goods.preSaleInfo.soldOut);
        } else {
            // 一般商品
            addToCartButton.setVisibility(VISIBLE);
            downPaymentContainer.setVisibility(GONE);
        }
    }

    /**
     * Caps the shared CartInfo.count at 99 for display, e.g. 7 gives "7" and 150 gives "99". Only
     * the upper bound is applied, so a negative count passes through unchanged.
     */
    public String getCartCount() {
        return String.valueOf(CartInfo.count > 99 ? 99 : CartInfo.count);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Down-payment path: check login, record a path event, then open the down-payment
            // screen for a result.
            case R.id.goods_detail_pay_down_payment_container:
                if (!UserSession.isLogin()) {
                    ActivityUtils.startPopRegisterActivity(getContext(), Analysis.Register.REASON_7);
                    return;
                }
                // The tracking map starts as a copy of the activity's source parameters and then
                // gets the TA key, so the activity's own map is left unchanged.
                Map<String, String> srcMap = new HashMap<>();
                srcMap.putAll(((BaseActivity)getContext()).getSrc());
                srcMap.put(Analysis.Keys.KEY_TA, Analysis.Keys.KEY_DJ);
                String pathData = Analysis.toJsonArray(((BaseActivity)getContext()).getPathList(), srcMap);
                // The same pathData string is both signed and passed to trackEventWithData, so the
                // signature matches the data sent with it.
                String sign = ParamSigner.sign(pathData);
                Analysis.trackEventWithData(Analysis.Keys.PATH, pathData, sign);
                // The view's context must be an Activity (and a BaseActivity, for the calls
                // above), or these casts fail.
                ActivityUtils.openDownPaymentForResult((Activity) getContext(), goods.goodsId);
                break;
            case R.id.goods_detail_addToCart:
                // Out-of-stock is checked before purchase-only and multi-spec handling, so the tap
                // goes to handleLike(true) instead of any cart action.
                if (goods.residueCount == 0) {
                    handleLike(true);
                } else {
                    // Purchase-only goods go through the SKU picker with its last argument false,
                    // after a login check; multi-spec goods that are not purchase-only open it
                    // with true.
                    if (this.goods.purchaseOnly) {
                        if (!UserSession.isLogin()) {
                            ActivityUtils.startPopRegisterActivity(getContext(), Analysis.Register.REASON_6);
                            return;
                        }
                        PopSkuActivity.start((Activity) getContext(), this.goods, skuGoodsList, false);
                    } else {
                        // The SKU picker opens only when the app config enables multi-spec, the
                        // goods is multi-spec, and CommonUtils.i accepts attrGroupId. Otherwise the item is
                        // added directly.
                        if (AppConfig.getInstance().multiSpecEnabled && this.goods.isMultiSpec && anetwork.channel.h.CommonUtils.i(this.goods.attrGroupId)) {
                            PopSkuActivity.start((Activity) getContext(), this.goods, skuGoodsList, true);
                        } else {
                            // The fly animation starts at once, before the add-to-cart request
                            // returns, and the empty onError leaves a failed request without any
                            // feedback.
                            flyAnimator.fly();
                            cartApi.addToCart(this.goods.goodsId, this.goods.houseId, this.goods.actId, new ResponseCallback<String[]>() {
                                @Override
                                public void onError(String str, NetError netError) {
                                }

                                @Override
                                public void onSuccess(String str, String[] data) {
                                    onAddCartSuccess(data);
                                }

                                private void onAddCartSuccess(String[] data) {
                                    // The response can arrive after the view has been hidden, so
                                    // the dialog and toast are skipped in that case. data[0] holds
                                    // an alert that is shown only when CommonUtils.isEmpty returns false.
                                    if (isShown()) {
                                        // data[0] is read without a length check, so a success
                                        // payload must hold at least one element.
                                        String alert = data[0];
                                        if (!anetwork.channel.h.CommonUtils.isEmpty((CharSequence) alert)) {
                                            DialogUtils.showTwoPartDialog(getContext(), getResources().getString(R.string.common_notice), alert, getResources().getString(R.string.dialog_notice_known));
                                        }
                                        UiUtil.showToast(getContext(), R.string.toast_add_cart_success);
                                    }
                                }
                            });
                        }
                    }
                }
                break;
            case R.id.goods_detail_like_container:
                handleLike(false);
                break;
            case R.id.goods_detail_cart_root:
                ShoppingCartActivity.start(getContext());
                break;
        }
    }

    /**
     * outStock selects the register reason when logged out and, when logged in, an add-collect
     * call with its notify flag set. Without it the tap toggles on goods.collected; e.g. logged in
     * with collected 1 leads to cancelCollect.
     */
    private void handleLike(boolean outStock) {
        if (!UserSession.isLogin()) {
            int type;
            if (outStock) {
                type = Analysis.Register.REASON_40;
            } else {
                type = Analysis.Register.REASON_5;
            }
            ActivityUtils.startPopRegisterActivity(getContext(), type);
            UiUtil.showToast(getContext(), R.string.account_no_login);
        } else {
            if (outStock) {
                // The out-of-stock path always adds, even when the goods is already collected.
                collectAction.addCollect(goods.goodsId, goods.houseId, true, new LikeResultCallback(true));
            } else if (goods.collected == 1) {
                collectAction.cancelCollect(goods.goodsId, collectCallback);
            } else {
                collectAction.addCollect(goods.goodsId, goods.houseId, false, new LikeResultCallback(false));
            }
        }
    }

    /**
     * Handles a successful add-collect. It updates the local goods fields and icon, then posts a
     * type-20 event with value 1 so other views showing the same goods update too; this view
     * receives that event as well and sets the same icon again.
     */
    final class LikeResultCallback implements ResponseCallback<Boolean> {
        private boolean addNotify;

        private LikeResultCallback(boolean isAddNotify) {
            addNotify = isAddNotify;
        }

        @Override
        public void onError(String str, NetError netError) {
        }

        @Override
        public void onSuccess(String str, Boolean aBoolean) {
            onLiked();
        }

        private void onLiked() {
            goods.collected = 1;
            goods.collectCount ++;
            // addNotify picks the toast: the out-of-stock path shows the notify message and the
            // like button shows the collect-success message.
            if (addNotify) {
                UiUtil.showToast(getContext(), R.string.goods_detail_add_notify);
            } else {
                UiUtil.showToast(getContext(), R.string.toast_collection_success);
            }
            likeIcon.setImageResource(R.drawable.ic_like_on);
            EventBus.getDefault().post(new BusEvent(20, 1, goods.goodsId));

        }
    }

    /**
     * One instance serves every cancel request; on success it undoes what LikeResultCallback does
     * and posts a type-20 event with value 0.
     */
    private ResponseCallback<Boolean> collectCallback = new ResponseCallback<Boolean>() {

        @Override
        public void onError(String str, NetError netError) {
        }

        @Override
        public void onSuccess(String str, Boolean aBoolean) {
            onCollectCancelled();
        }

        private void onCollectCancelled() {
            goods.collected = 0;
            goods.collectCount --;
            UiUtil.showToast(getContext(), R.string.toast_collection_cancel);
            likeIcon.setImageResource(R.drawable.ic_like_off);
            EventBus.getDefault().post(new BusEvent(20, 0, goods.goodsId));
        }
    };

    /**
     * 购物车飞入动画
     */
    final class CartFlyAnimator {

        /**
         * Reference back to the outer view for FlyEndListener, a separate class that reaches the
         * decor view and addToCartButton through it.
         */
        final GoodsDetailBuyView owner = GoodsDetailBuyView.this;

        // 开始位置
        private int[] startLocation = new int[2];

        // 结束位置
        private int[] endLocation = new int[2];

        /**
         * These three points are rebuilt on every call to fly.
         */
        private Point startPoint;
        private Point endPoint;
        private Point controlPoint;
        /**
         * A single image, created with the animator and reused for every flight; it is added to
         * the decor view when a flight starts and removed by FlyEndListener when it ends.
         */
        NetImageView flyImage;
        private ViewGroup.LayoutParams imageParams;

        private CartFlyAnimator() {
            flyImage = new NetImageView(getContext());
        }

        private void fly() {
            // Taps stay blocked until FlyEndListener restores them, so a second tap cannot add
            // flyImage again while it is still attached from the current flight.
            addToCartButton.setClickable(false);

            animationView.getLocationInWindow(startLocation);

            // 45 dp square, drawn as a circle.
            imageParams = new ViewGroup.LayoutParams(UiUtil.dpToPx(getContext(), 45), UiUtil.dpToPx(getContext(), 45));
            flyImage.setRoundAsCircle(true);
            flyImage.setLayoutParams(imageParams);

            ViewGroup window = (ViewGroup) ((BaseActivity)getContext()).getWindow().getDecorView();
            window.addView(flyImage);

            // Window coordinates of both anchors are later used directly as the X/Y position of a
            // child of the decor view.
            cartIcon.getLocationInWindow(endLocation);

            startPoint = new Point(startLocation[0], startLocation[1]);
            endPoint = new Point(endLocation[0], endLocation[1]);

            // Control point of the quadratic Bezier curve: 100 px left of the horizontal midpoint
            // and 400 px above the start, so the path arcs upward. Example: start (300, 1700) and
            // end (100, 1750) give control (100, 1300).
            int midX = (startPoint.x + endPoint.x) / 2 - 100;
            int midY = startPoint.y - 400;// 贝塞尔控制点

            final CartFlyAnimator self = this;

            controlPoint = new Point(midX, midY);
            AnimatorSet flyImageAnimatorSet = new AnimatorSet();

            // This local ValueAnimator shadows the outer view's flyAnimator field inside fly; it
            // moves a Point from startPoint to endPoint through BezierPointEvaluator.
            ValueAnimator flyAnimator = ValueAnimator.ofObject(new BezierPointEvaluator(controlPoint), startPoint, endPoint);
            final ObjectAnimator flyScaleX = ObjectAnimator.ofFloat(flyImage, "scaleX", 1f, 0.2f);
            ObjectAnimator flyScaleY = ObjectAnimator.ofFloat(flyImage, "scaleY", 1f, 0.2f);
            // Bounce and pulse are built here but not started: FlyEndListener starts the 300 ms
            // bounce after the flight, and PlayChainListener starts the 200 ms pulse after the
            // bounce.
            final ObjectAnimator bounceXAnim = ObjectAnimator.ofFloat(cartContainer, "scaleX", 1f, 1.5f, 1f);
            final ObjectAnimator bounceYAnim = ObjectAnimator.ofFloat(cartContainer, "scaleY", 1f, 1.5f, 1f);
            bounceXAnim.setDuration(300);
            bounceYAnim.setDuration(300);
            final AnimatorSet bs = new AnimatorSet();
            final ObjectAnimator pulseXAnim = ObjectAnimator.ofFloat(cartContainer, "scaleX", 1f, 1.2f, 1f);
            final ObjectAnimator pulseYAnim = ObjectAnimator.ofFloat(cartContainer, "scaleY", 1f, 1.2f, 1f);
            pulseXAnim.setDuration(200);
            pulseYAnim.setDuration(200);
            final AnimatorSet ps = new AnimatorSet();
            // Acceleration applies to the path only; the shrink from scale 1 to 0.2 keeps its own
            // default interpolator.
            flyAnimator.setInterpolator(new AccelerateInterpolator());
            flyAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Point point = (Point) animation.getAnimatedValue();
                    flyImage.setX(point.x);
                    flyImage.setY(point.y);
                }
            });

            // The end listener hangs on the path animator rather than the set; setDuration on the
            // set gives every child 500 ms, so path and shrink finish together.
            flyAnimator.addListener(new FlyEndListener(self, bs, bounceXAnim, bounceYAnim, ps, pulseXAnim, pulseYAnim));
            flyImageAnimatorSet.play(flyAnimator).with(flyScaleX).with(flyScaleY);
            flyImageAnimatorSet.setDuration(500);
            flyImageAnimatorSet.start();
        }

        /**
         * 贝塞尔曲线 估值器
         */
        final class BezierPointEvaluator implements TypeEvaluator {

            /**
             * Fixed for each evaluator; only start and end come from the animator.
             */
            private Point controlPoint;

            public BezierPointEvaluator(Point controlPoint) {
                this.controlPoint = controlPoint;
            }

            @Override
            public Object evaluate(float fraction, Object arg1, Object arg2) {
                // arg1 and arg2 are the animator's start and end values, both Points.
                return bezier(fraction, (Point) arg1, (Point) arg2);
            }

            /**
             * Quadratic Bezier per axis: (1−t)²·start + 2t(1−t)·control + t²·end, truncated to
             * int, so t=0 returns start and t=1 returns end. Example with start (300,1700),
             * control (100,1300), end (100,1750) at t=0.5: x = 75+50+25 = 150, y = 425+650+437.5 =
             * 1512.5, giving 1512.
             */
            private Point bezier(float fraction, Point start, Point end) {
                int x = (int) ((1 - fraction) * (1 - fraction) * start.x
                        + 2 * fraction * (1 - fraction) * controlPoint.x + fraction * fraction * end.x);
                int y = (int) ((1 - fraction) * (1 - fraction) * start.y
                        + 2 * fraction * (1 - fraction) * controlPoint.y + fraction * fraction * end.y);
                return new Point(x, y);
            }
        }
    }
}
