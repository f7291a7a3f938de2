/*
 * Floating corner widget holding a cart button with a count badge, a back-to-top button and a
 * floating ad; setFloatMode chooses which of them show. The badge reads the static CartInfo.count,
 * capped at 99, and is refreshed by type-0 BusEvents while the view is attached to a window.
 * slideUp and slideDown move the whole view by half its height, and isTranslatedUp keeps the two
 * calls paired. A cart tap opens the cart screen and records cartSrc; a back-to-top tap goes to
 * the UpToTopListener.
 */
package com.zalmetra.mobileshop.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import anetwork.channel.h.CommonUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.mobileshop.BusEvent;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.activity.ShoppingCartActivity;
import com.zalmetra.mobileshop.analysis.Analysis;
import com.zalmetra.mobileshop.protocol.AdImageAction;
import com.zalmetra.mobileshop.protocol.net.cart.CartInfo;
import com.zalmetra.mobileshop.view.card.FloatingAdView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

/**
 * Description: 购物车和返回顶部组件
 *
 */
public class FloatCartUpView extends FrameLayout implements View.OnClickListener {
    private SimpleDraweeView cartImage;

    private TextView cartCountView;

    private String cartImageUrl;
    private ImageView upToTopView;

    public interface UpToTopListener {
        void onUpToTop();
    }

    private UpToTopListener upToTopListener;


    public void setUpToTopListener(UpToTopListener listener) {
        this.upToTopListener = listener;
    }

    public FloatCartUpView(@NonNull Context context) {
        this(context, null);
    }

    public FloatCartUpView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private FloatingAdView adView;

    private View cartContainer;

    private void initViews() {
        inflate(getContext(), R.layout.cart_up_float_view, this);
        adView = (FloatingAdView) findViewById(R.id.floatAd);
        cartImage = (SimpleDraweeView) findViewById(R.id.float_cart);
        cartImage.setOnClickListener(this);
        cartContainer = findViewById(R.id.float_cart_container);
        upToTopView = (ImageView) findViewById(R.id.float_upToTop);
        upToTopView.setOnClickListener(this);
        cartCountView = (TextView) findViewById(R.id.float_cart_num);
        // Sets the badge text at creation; its visibility is set later, by an event or by
        // setCartImageUrl.
        cartCountView.setText(getCartCount());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering on attach and unregistering on detach means the bus reaches the view only
        // while it is in a window, with one unregister per register.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(BusEvent event) {
        // Only type 0 events update the badge, and the badge hides when the count is zero.
        if (event.getType() == 0) {
            cartCountView.setVisibility(Integer.valueOf(getCartCount()) > 0 ? VISIBLE : GONE);
            cartCountView.setText(getCartCount());
        }
    }

    /**
     * Returns the count as text capped at 99, so a cart of 150 items shows "99"; callers parse it
     * back with Integer.valueOf to test for zero.
     */
    public String getCartCount() {
        int count = CartInfo.count;
        return String.valueOf(count > 99 ? 99 : count);
    }

    public void setCartSrc(int src) {
        this.cartSrc = src;
    }

    private int cartSrc;

    private boolean isTranslatedUp = false;


    /**
     * The flag makes repeated calls no-ops, so the view never moves more than half its height; the
     * distance uses the height at call time.
     */
    public final void slideUp() {
        if (!isTranslatedUp) {
            isTranslatedUp = true;
            ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationY", 0, -getHeight() / 2);
            animator.setDuration(200L);
            animator.start();
        }
    }

    public final void slideDown() {
        if (isTranslatedUp) {
            isTranslatedUp = false;
            ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationY", -getHeight() / 2, 0);
            animator.setDuration(200L);
            animator.start();
        }
    }

    /**
     * Jumps back without animation and clears the flag so the next slideUp animates again.
     */
    public final void resetPosition() {
        setTranslationY(0);
        isTranslatedUp = false;
    }

    public void setCartImageUrl(String url) {
        this.cartImageUrl = url;
        // With a URL, the image loads through a Fresco controller and the badge visibility is set
        // only once the final image is set; a failed load leaves the badge as it was.
        if (!CommonUtils.isEmpty((CharSequence) cartImageUrl)) {
            final ControllerListener listener = new ControllerListener() {
                private void updateCartCount() {
                    cartCountView.setVisibility(Integer.valueOf(getCartCount()) > 0 ? VISIBLE : GONE);
                }

                @Override
                public void onSubmit(String id, Object callerContext) {

                }

                @Override
                public void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable animatable) {
                    updateCartCount();
                }

                @Override
                public void onIntermediateImageSet(String id, @Nullable Object imageInfo) {
                }

                @Override
                public void onIntermediateImageFailed(String id, Throwable throwable) {

                }

                @Override
                public void onFailure(String id, Throwable throwable) {

                }

                @Override
                public void onRelease(String id) {

                }
            };
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setUri(url)
                    .setAutoPlayAnimations(true)
                    .setControllerListener(listener)
                    .build();
            cartImage.setController(controller);
        } else {
            // Without a URL, a bundled drawable is used and the badge is forced visible, even at a
            // count of zero.
            cartImage.setActualImageResource(R.drawable.ic_cart_circle_bg);
            cartCountView.setVisibility(VISIBLE);
        }
    }

    public void setAdImageAction(AdImageAction image) {
        adView.setImageUrl(image);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.float_cart:
                ShoppingCartActivity.start(getContext());
                // cartSrc is whatever setCartSrc last stored, or 0 if it was never called.
                Analysis.trackCart(cartSrc);
                break;
            case R.id.float_upToTop:
                if (upToTopListener != null) {
                    upToTopListener.onUpToTop();
                }
                break;
        }
    }

    /**
     * 处理头部广告在页面上显示隐藏的逻辑
     * @param status 头部广告是否显示 1: 显示，0： 隐藏
     */
    public final void updateAdState(int status) {
        // Animates the ad only while it is actually shown on screen, so a hidden ad or a hidden
        // widget is left alone.
        switch (status) {
            case 1:
                if (adView.isShown()) {
                    adView.animateIn();
                }
                break;
            case 0:
                if (adView.isShown()) {
                    adView.animateOut();
                }
                break;
            default :
                break;
        }
    }

    public void setCartVisible(int visible) {
        // Forces the whole widget visible, which undoes mode 0, then applies the given View
        // visibility constant to the cart alone.
        setVisibility(VISIBLE);
        cartContainer.setVisibility(visible);
    }

    /**
     * 设置模式
     * @param mode 模式，0为隐藏，1为回到顶部，2为购物车+回到顶部，3为广告+回到顶部
     */
    public void setFloatMode(int mode) {
        // Mode 0 hides the whole widget and the other modes never make it visible again, so after
        // mode 0 use setCartVisible or setVisibility. Mode 1 makes the cart INVISIBLE, keeping its
        // space, while mode 3 removes it with GONE.
        switch (mode) {
            case 0:
                setVisibility(GONE);
                break;
            case 1:
                upToTopView.setVisibility(VISIBLE);
                cartContainer.setVisibility(INVISIBLE);
                adView.setVisibility(GONE);
                break;
            case 2:
                cartContainer.setVisibility(VISIBLE);
                upToTopView.setVisibility(VISIBLE);
                adView.setVisibility(GONE);
                break;
            case 3:
                upToTopView.setVisibility(VISIBLE);
                adView.setVisibility(VISIBLE);
                cartContainer.setVisibility(GONE);
                break;
            default:
                break;
        }
    }

}
