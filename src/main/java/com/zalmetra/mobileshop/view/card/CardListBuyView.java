/*
 * Bottom action bar for a goods card, with like, cart, buy-now and add-to-cart buttons plus a cart
 * count badge. setData supplies the goods and must come before any click, since every action reads
 * goodsInfo, and setSkuGoodsList supplies the SKUs handed to the SKU screen. Like state is kept in
 * step across views through EventBus events of type 20 that carry the goods id, and type 0 events
 * refresh the badge from the shared CartInfo.cartNum. A direct add to cart first flies the goods
 * image along a curve from the animation anchor to the cart icon, and then the cart request runs.
 */
package com.zalmetra.mobileshop.view.card;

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

import com.zalmetra.framework.activity.BaseActivity;
import com.zalmetra.framework.callback.ResponseCallback;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.account.UserSession;
import com.zalmetra.mobileshop.activity.CardListSKUActivity;
import com.zalmetra.mobileshop.activity.ShoppingCartActivity;
import com.zalmetra.mobileshop.AppConfig;
import com.zalmetra.mobileshop.BusEvent;
import com.zalmetra.mobileshop.analysis.Analysis;
import com.zalmetra.mobileshop.profile.CartApi;
import com.zalmetra.mobileshop.profile.GoodsCollectAction;
import com.zalmetra.mobileshop.protocol.net.NetError;
import com.zalmetra.mobileshop.protocol.net.cart.CartInfo;
import com.zalmetra.mobileshop.protocol.net.common.CardListGoodsInfo;
import com.zalmetra.mobileshop.protocol.net.goods.SkuGoods;
import com.zalmetra.mobileshop.util.ActivityUtils;
import com.zalmetra.mobileshop.util.DialogUtils;
import com.zalmetra.mobileshop.util.UiUtil;
import com.zalmetra.mobileshop.view.NetImageView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class CardListBuyView extends FrameLayout implements View.OnClickListener {

    ImageView likeIcon;
    ImageView cartIcon;
    TextView cartNumText;
    TextView addToCartView;
    View cartContainer;
    View animationView;
    CardListGoodsInfo goodsInfo;
    /**
     * Own copy of the SKU list, refilled by setSkuGoodsList and passed to the SKU screen.
     */
    ArrayList<SkuGoods> skuGoodsList = new ArrayList<>();

    /**
     * Created along with the view, so its flying image exists before setData loads a picture into
     * it.
     */
    FlyToCartAnimator flyAnimHelper = new FlyToCartAnimator();
    CartApi cartApi;
    GoodsCollectAction likeApi;
    /**
     * Shared callback for cancelling a like: success marks the goods as not collected, lowers the
     * count, swaps the icon and posts a type 20 event with value 0 so other views showing the same
     * goods follow.
     */
    private ResponseCallback<Boolean> likeCallback = new com.zalmetra.framework.callback.ResponseCallback<Boolean>() {
        @Override
        public final void onSuccess(String tag, Boolean aBoolean) {
            onLikeCancelled();
        }

        private void onLikeCancelled() {
            goodsInfo.collected = 0;
            goodsInfo.collectCount--;
            UiUtil.showToast(getContext(), R.string.toast_collection_cancel);
            likeIcon.setImageResource(R.drawable.ic_like_off);
            EventBus.getDefault().post(new BusEvent(20, 0, goodsInfo.goodsId));
        }

        @Override
        public final void onError(String tag, NetError error) {

        }
    };


    public CardListBuyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.card_list_buy_view, this);
        // The like container and cart root take the clicks, while the inner icons and badge are
        // only updated.
        findViewById(R.id.goods_detail_like_container).setOnClickListener(this);
        findViewById(R.id.goods_detail_cart_root).setOnClickListener(this);
        cartContainer = findViewById(R.id.goods_detail_cart_container);
        likeIcon = (ImageView) findViewById(R.id.goods_detail_like);
        cartIcon = (ImageView) findViewById(R.id.goods_detail_cart);
        cartNumText = (TextView) findViewById(R.id.goods_detail_cart_num);
        cartApi = new CartApi(context);
        likeApi = new GoodsCollectAction(context);
        ViewConfiguration.get(getContext()).getScaledTouchSlop();
        animationView = findViewById(R.id.goods_animation);
        findViewById(R.id.buy_now).setOnClickListener(this);
        addToCartView = (TextView) findViewById(R.id.goods_detail_addToCart);
        addToCartView.setOnClickListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration lasts only while the view is attached, paired with the unregister in
        // onDetachedFromWindow, so a detached view receives no events.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }
    @Subscribe
    public void onEvent(BusEvent event) {
        // Type 20 carries like state: value 1 means collected, and any other value is shown as not
        // collected.
        if (event.getType() == 20) {
            // Ignored until setData has supplied goodsInfo.
            if (goodsInfo != null && event.getKey().equals(goodsInfo.goodsId)) {
                goodsInfo.collected = event.getValue();
                if (event.getValue() == 1) {
                    likeIcon.setImageResource(R.drawable.ic_like_on);
                } else {
                    likeIcon.setImageResource(R.drawable.ic_like_off);
                }
            }
        }
        // Type 0 only triggers a badge refresh from the shared cart count; the event's own values
        // are not read.
        if (event.getType() == 0) {
            // getCartCount returns a string, so it is parsed back to an int to decide whether the
            // badge shows.
            cartNumText.setVisibility(Integer.valueOf(getCartCount()) > 0 ? VISIBLE : GONE);
            cartNumText.setText(getCartCount());
        }
    }

    public void setData(CardListGoodsInfo goodsInfo) {
        this.goodsInfo = goodsInfo;
        refreshViews();
        // The flying image is loaded only when the goods has at least one photo, and its URL is
        // taken from goodsInfo.photo.
        if (this.goodsInfo.photos.size() > 0)
            flyAnimHelper.flyImage.setImageURI(Uri.parse(this.goodsInfo.photo.url));
    }

    public void setSkuGoodsList(List<SkuGoods> list) {
        skuGoodsList.clear();
        // addAll copies the elements, so later changes to the caller's list do not reach this
        // view; a null list throws.
        skuGoodsList.addAll(list);
    }

    private void refreshViews() {
        cartNumText.setText(getCartCount());
        cartNumText.setVisibility(Integer.valueOf(getCartCount()) > 0 ? VISIBLE : GONE);
        // Goods that cannot go into the cart hide the add button but keep buy now.
        if (goodsInfo.isCartable()) {
            addToCartView.setVisibility(VISIBLE);
        } else {
            addToCartView.setVisibility(GONE);
        }
        if (goodsInfo.collected == 0) {
            likeIcon.setImageResource(R.drawable.ic_like_off);
        } else {
            likeIcon.setImageResource(R.drawable.ic_like_on);
        }
    }

    /**
     * Reads the shared cart count and caps the shown value at 99, e.g. 150 gives "99" and 0 gives
     * "0", which hides the badge.
     */
    public String getCartCount() {
        int number = CartInfo.cartNum;
        return String.valueOf(number > 99 ? 99 : number);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goods_detail_like_container:
                onLikeClicked();
                break;
            case R.id.goods_detail_cart_root://跳转到购物车
                ShoppingCartActivity.start(getContext());
                Analysis.trackCart(Analysis.Constants.CAPACITY);
                break;
            case R.id.buy_now://立即购买
                Analysis.trackCardView(false);
                // Buying needs a session; without one the register popup opens instead.
                if (!UserSession.isLoggedIn()) {//未登录
                    ActivityUtils.startPopRegisterActivity(getContext(), Analysis.Register.REASON_47);
                } else {
                    // The cast requires the view to be hosted by an Activity; false here and true
                    // in the add-to-cart branch tell the SKU screen which button opened it.
                    CardListSKUActivity.start((Activity) getContext(), goodsInfo, skuGoodsList, false);
                }
                break;
            case R.id.goods_detail_addToCart:
                Analysis.trackCardView(true);
                // When the config asks for SKU choice, the goods has several specs and
                // CommonUtils.i accepts attrGroupId, the SKU screen opens instead of adding
                // directly.
                if (AppConfig.getInstance().showSkuOnAddCart && goodsInfo.isMultiSpec && anetwork.channel.h.CommonUtils.i(goodsInfo.attrGroupId)) {
                    CardListSKUActivity.start((Activity) getContext(), goodsInfo, skuGoodsList, true);
                } else {
                    // The animation starts before the request is sent, so it plays whatever the
                    // server answers.
                    flyAnimHelper.startFlyAnimation();
                    cartApi.addToCart(goodsInfo.goodsId, goodsInfo.houseId, goodsInfo.actId, new com.zalmetra.framework.callback.ResponseCallback<String[]>() {
                        @Override
                        public final void onSuccess(String tag, String[] stringNetResult) {
                            onAddToCartResult(stringNetResult);
                        }

                        private void onAddToCartResult(String[] result) {
                            // The response can arrive after the view is hidden or gone, and then
                            // no dialog or toast is shown.
                            if (!isShown()) {
                                return;
                            }
                            // The first element is an optional notice shown in a dialog when
                            // non-empty, and the success toast follows in both cases.
                            String tip = result[0];
                            if (!anetwork.channel.h.CommonUtils.isEmpty((CharSequence) tip)) {
                                DialogUtils.showNoticeDialog(getContext(),
                                        getResources().getString(R.string.common_notice),
                                        tip,
                                        getResources().getString(R.string.dialog_notice_known));
                            }
                            UiUtil.showToast(getContext(), R.string.toast_add_cart_success);
                        }

                        @Override
                        public final void onError(String tag, NetError object) {

                        }
                    });
                }
                break;
        }
    }

    /**
     * Without a session the user gets the register popup and a toast; otherwise the collected flag
     * picks cancel (value 1) or collect (any other value).
     */
    private void onLikeClicked() {
        if (!UserSession.isLoggedIn()) {
            ActivityUtils.startPopRegisterActivity(getContext(), Analysis.Register.COLLECT_GOODS);
            UiUtil.showToast(getContext(), R.string.account_no_login);
        } else {
            if (goodsInfo.collected == 1) {
                likeApi.cancelCollect(goodsInfo.goodsId, likeCallback);
            } else {
                likeApi.collect(goodsInfo.goodsId, goodsInfo.houseId, false, new LikeSuccessCallback());
            }
        }
    }

    /**
     * Callback for a successful like, reached from onLikeClicked: it marks the goods collected,
     * raises the count, swaps the icon and posts a type 20 event with value 1 for other views.
     */
    final class LikeSuccessCallback
            implements com.zalmetra.framework.callback.ResponseCallback<Boolean> {
        private boolean needsNotice;
        private CardListBuyView owner;

        LikeSuccessCallback() {
            this(false);
        }

        private LikeSuccessCallback(boolean addToCart) {
            owner = CardListBuyView.this;
            // needsNotice is false on every constructor path, so the toast shown is always the
            // collection success one.
            needsNotice = false;
        }

        @Override
        public final void onSuccess(String tag, Boolean aBoolean) {
            onAddedToCart();
        }

        private void onAddedToCart() {
            owner.goodsInfo.collected = 1;
            owner.goodsInfo.collectCount++;
            if (needsNotice) {
                UiUtil.showToast(owner.getContext(), R.string.goods_detail_add_notify);
            } else {
                UiUtil.showToast(owner.getContext(), R.string.toast_collection_success);
            }
            owner.likeIcon.setImageResource(R.drawable.ic_like_on);
            EventBus.getDefault().post(new BusEvent(20, 1, owner.goodsInfo.goodsId));

        }

        @Override
        public final void onError(String tag, NetError object) {

        }
    }

    /**
     * Holds the flying image and the points of one flight; each startFlyAnimation builds new
     * animators, while the location arrays are reused.
     */
    final class FlyToCartAnimator {
        final CardListBuyView owner = CardListBuyView.this;
        private ViewGroup.LayoutParams layoutParams;
        private Point startPoint;
        private Point endPoint;
        private Point controlPoint;
        private int[] fromLocation = new int[2];
        private int[] toLocation = new int[2];

        NetImageView flyImage = new NetImageView(getContext());

        FlyToCartAnimator() {

        }

        private void startFlyAnimation() {
            // The add button stays disabled until FlyEndListener removes the image, so the single
            // flyImage is not added to the decor view again while it still has a parent, which
            // would throw.
            addToCartView.setClickable(false);
            // Window coordinates of the anchor and the cart icon are used directly as setX and
            // setY in the decor view, which spans the window.
            animationView.getLocationInWindow(fromLocation);
            layoutParams = new ViewGroup.LayoutParams(UiUtil.dpToPx(getContext(), 45), UiUtil.dpToPx(getContext(), 45));
            flyImage.setRoundAsCircle(true);
            flyImage.setLayoutParams(layoutParams);
            ((ViewGroup) ((BaseActivity) getContext()).getWindow().getDecorView()).addView(flyImage);


            cartIcon.getLocationInWindow(toLocation);

            startPoint = new Point(fromLocation[0], fromLocation[1]);
            endPoint = new Point(toLocation[0], toLocation[1]);
            // The control point sits 100 px left of the midpoint and 400 px above the start, so
            // the path arcs upward: start (600,1800) and end (100,1900) give control (250,1400).
            controlPoint = new Point((startPoint.x + endPoint.x) / 2 - 100, startPoint.y - 400);
            AnimatorSet animatorSet = new AnimatorSet();
            // The evaluator turns each fraction into a point on the curve, and the update listener
            // below moves the image there.
            ValueAnimator flyAnimator = ValueAnimator.ofObject(new BezierEvaluator(controlPoint), startPoint, endPoint);
            ObjectAnimator flyScaleX = ObjectAnimator.ofFloat(flyImage, "scaleX", 1, .2f);
            ObjectAnimator flyScaleY = ObjectAnimator.ofFloat(flyImage, "scaleY", 1, .2f);
            // 抖动动画
            ObjectAnimator bounceScaleX = ObjectAnimator.ofFloat(cartContainer, "scaleX", 1, 1.5f, 1.0f);
            ObjectAnimator bounceScaleY = ObjectAnimator.ofFloat(cartContainer, "scaleY", 1, 1.5f, 1.0f);
            bounceScaleX.setDuration(300);
            bounceScaleY.setDuration(300);
            // 再次抖动动画
            ObjectAnimator replayScaleX = ObjectAnimator.ofFloat(cartContainer, "scaleX", 1, 1.2f, 1.0f);
            ObjectAnimator replayScaleY = ObjectAnimator.ofFloat(cartContainer, "scaleY", 1, 1.2f, 1.0f);
            replayScaleX.setDuration(200);
            replayScaleY.setDuration(200);
            final AnimatorSet bounceSet = new AnimatorSet();
            final AnimatorSet replaySet = new AnimatorSet();
            // Accelerating, so the image speeds up as it nears the cart.
            flyAnimator.setInterpolator(new AccelerateInterpolator());
            final FlyToCartAnimator self = this;
            flyAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public final void onAnimationUpdate(ValueAnimator animation) {
                    Point point = (Point) animation.getAnimatedValue();
                    self.flyImage.setX(point.x);
                    self.flyImage.setY(point.y);
                }
            });
            // The listener runs the cart bounce and the cleanup once the flight ends.
            flyAnimator.addListener(new FlyEndListener(this, bounceSet, bounceScaleX, bounceScaleY, replaySet, replayScaleX, replayScaleY));
            animatorSet.play(flyAnimator).with(flyScaleX).with(flyScaleY);
            // The set's duration applies 500 ms to the flight and both shrink animators; the
            // bounce and replay durations stay as set, since those sets are given none.
            animatorSet.setDuration(500);
            animatorSet.start();
        }

        /**
         * Quadratic Bezier between two points with a fixed control point: at t 0.5 with the points
         * above, x is 0.25*600 + 0.5*250 + 0.25*100 = 300 and y is 0.25*1800 + 0.5*1400 +
         * 0.25*1900 = 1625.
         */
        final class BezierEvaluator implements TypeEvaluator {
            private Point controlPoint;

            @Override
            public final Object evaluate(float fraction, Object object1, Object object2) {
                return bezierPoint(fraction, (Point) object1, (Point) object2);
            }

            public BezierEvaluator(Point paramPointF) {
                controlPoint = paramPointF;
            }

            private Point bezierPoint(float t, Point start, Point end) {
                // Coordinates are truncated to int after the weighted sum.
                int x = (int) ((1 - t) * (1 - t) * start.x + 2 * t * (1 - t) * controlPoint.x +
                        t * t * end.x);
                int y = (int) ((1 - t) * (1 - t) * start.y + 2 * t * (1 - t) * controlPoint.y +
                        t * t * end.y);
                return new Point(x, y);
            }
        }
    }
}
