/*
 * Builds a floating button stack (up-to-top button, cart with count badge, floating ad, custom
 * image, live hover ad) whose visible children are picked by a bit mask. computeFloatMode turns
 * page data into one of the preset masks, setFloatMode shows the matching children and sets the
 * row's gravity, and setHoverInfos feeds the two ads and adjusts margins. While attached, the view
 * listens on EventBus and refreshes the badge on type-0 messages. showFloat and hideFloat slide
 * the whole stack up or back by 70 dp and fade the up-to-top button in step.
 */
package com.zalmetra.component.ui.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.analysis.Analysis;
import com.zalmetra.mobileshop.biz.cardlist.protocol.HoverInfo;
import com.zalmetra.mobileshop.biz.cardlist.widget.FloatingAdView;
import com.zalmetra.mobileshop.biz.cardlist.widget.FloatingLiveAdView;
import com.zalmetra.mobileshop.biz.shoppingcart.ShoppingCartActivity;

import app.cart.model.CartData;
import ui.cardnav.LiveAdCache;
import app.config.AppConfig;
import event.EventMessage;
import json.model.HomeData;
import app.util3.ViewUtils;
import text.StringUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class FloatCartUpView extends FrameLayout implements View.OnClickListener, FloatingLiveAdView.OnLiveHoverCloseListener {
    /**
     * Mask with no bits set; setFloatMode hides the whole view for it instead of resetting
     * children.
     */
    public static final int MODE_NONE = 0;
    /**
     * Guards showFloat and hideFloat so each animation runs only on a real state change; false
     * matches a translationY of 0.
     */
    private boolean expanded = false;
    private FloatingLiveAdView liveHoverAdView;
    private LinearLayout rootView;
    private FloatingAdView floatAdView;
    private SimpleDraweeView cartImage;
    private ImageView upToTopView;
    private TextView cartBadgeView;
    private ImageView customImg;
    private OnUpToTopListener upToTopListener;
    private OnImgClickListener imgClickListener;
    private FloatingLiveAdView.OnLiveHoverCloseListener closeListener;
    private View cartContainer;
    private int cartSrc;

    public FloatCartUpView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Must run before the lookups below, which find children of this inflated layout.
        inflate(getContext(), R.layout.cart_up_float_view, this);
        liveHoverAdView = (FloatingLiveAdView) findViewById(R.id.adForLive);
        // This view listens to the live ad's close and passes it on through onClose to the
        // listener set by setOnLiveHoverCloseListener.
        liveHoverAdView.setOnLiveHoverCloseListener(this);
        rootView = (LinearLayout) findViewById(R.id.root_view);
        floatAdView = (FloatingAdView) findViewById(R.id.floatAd);
        cartImage = (SimpleDraweeView) findViewById(R.id.float_cart);
        cartImage.setOnClickListener(this);
        cartContainer = findViewById(R.id.float_cart_container);
        upToTopView = (ImageView) findViewById(R.id.float_upToTop);
        upToTopView.setOnClickListener(this);
        cartBadgeView = (TextView) findViewById(R.id.float_cart_num);
        // The badge starts from the shared cart count, capped at 99 by getCartCount.
        cartBadgeView.setText(getCartCount());
        customImg = (ImageView) findViewById(R.id.custom_img);
        customImg.setOnClickListener(this);
    }

    /**
     * 收缩
     */
    public void hideFloat() {
        if (expanded) {
            expanded = false;

            // Reverses showFloat: the view returns from -70 dp to its resting 0 while the
            // up-to-top button fades out; both animators run together for 200 ms.
            ObjectAnimator moveLeft = ObjectAnimator.ofFloat(this, "translationY", -ViewUtils.dpToPxOrZero(getContext(), 70), 0);
            ObjectAnimator fadeOut = ObjectAnimator.ofFloat(upToTopView, "alpha", 1.0f, 0f);
            moveLeft.setDuration(200);
            fadeOut.setDuration(200);
            moveLeft.start();
            fadeOut.start();
        }
    }

    /**
     * 展开
     */
    public void showFloat() {
        if (!expanded) {
            expanded = true;

            // Lifts the whole view by 70 dp while the up-to-top button fades in, both over 200 ms.
            ObjectAnimator moveLeft = ObjectAnimator.ofFloat(this, "translationY",
                    0, -ViewUtils.dpToPxOrZero(getContext(), 70));
            ObjectAnimator fadeIn = ObjectAnimator.ofFloat(upToTopView, "alpha", 0, 1.0f);
            moveLeft.setDuration(200);
            fadeIn.setDuration(200);
            moveLeft.start();
            fadeIn.start();
        }
    }

    /**
     * 广告位状态更新
     *
     * @param state 广告栏状态，1 滑出，0 滑入
     */
    public void updateAdState(int state) {
        // State values other than 1 and 0 do nothing; the live ad is checked first, so when both
        // ads are shown only the live ad slides.
        if (state == 1) {
            if (liveHoverAdView.isShown()) {
                liveHoverAdView.slideOut();
            } else if (floatAdView.isShown()) {
                floatAdView.slideOut();
            }
        } else if (state == 0) {
            if (liveHoverAdView.isShown()) {
                liveHoverAdView.slideIn();
            } else if (floatAdView.isShown()) {
                floatAdView.slideIn();
            }
        }
    }

    /**
     * 设置悬浮广告数据
     */
    public void setHoverInfos(HoverInfo header, HoverInfo infos) {
        // Both ads get their data before the margin choice, which looks only at whether either
        // HoverInfo is valid.
        liveHoverAdView.setHoverInfo(infos);
        floatAdView.setImageUrl(header);

        // With any valid ad, up-to-top loses its right margin and the cart and custom image get 10
        // dp; with none, only up-to-top gets 10 dp and the other two keep their current margins.
        if (!HoverInfo.isInvalid(header) || !HoverInfo.isInvalid(infos)) {
            ((LinearLayout.LayoutParams) upToTopView.getLayoutParams()).rightMargin = 0;
            ((LinearLayout.LayoutParams) cartContainer.getLayoutParams()).rightMargin = ViewUtils.dpToPxOrZero(getContext(), 10);
            ((LinearLayout.LayoutParams) customImg.getLayoutParams()).rightMargin = ViewUtils.dpToPxOrZero(getContext(), 10);
        } else {
            ((LinearLayout.LayoutParams) upToTopView.getLayoutParams()).rightMargin = ViewUtils.dpToPxOrZero(getContext(),
                    10);
        }
    }

    public String getCartCount() {
        // The count is capped at 99, so 150 shows "99"; values of 99 or less, including negatives,
        // pass through as they are.
        int count = CartData.houseActivityInfo;
        return String.valueOf(count > 99 ? 99 : count);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering here and unregistering in onDetachedFromWindow ties badge updates to the
        // time the view is on screen.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Dispatches by view id; a cart tap opens the cart screen and records cartSrc, which is 0
        // unless setCartSrc was called.
        if (id == R.id.float_cart) {
            ShoppingCartActivity.launch(getContext());
            Analysis.trackCartSource(cartSrc);
        } else if (id == R.id.float_upToTop) {
            if (upToTopListener != null) {
                upToTopListener.onUpToTop();
            }
        } else if (id == R.id.custom_img) {
            if (imgClickListener != null) {
                imgClickListener.onImgClick();
            }
        }
    }

    @Override
    public void onClose() {
        // The live ad's close is a no-op here when no outer listener is set.
        if (closeListener != null) {
            closeListener.onClose();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 监听购物车更新操作
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventMessage message) {
        // Only type 0 is handled: the badge is hidden for a count of 0, shown otherwise, and its
        // text refreshed.
        if (message.getType() == 0) {
            cartBadgeView.setVisibility(Integer.parseInt(getCartCount()) > 0 ? VISIBLE : GONE);
            cartBadgeView.setText(getCartCount());
        }
    }

    public void setCartImageUrl(String url) {
        if (!StringUtils.isEmpty(url)) {
            // Of all the callbacks, only onFinalImageSet acts: once the remote image is in place,
            // badge visibility is recomputed from the cart count.
            ControllerListener listener = new ControllerListener() {

                @Override
                public void onSubmit(String id, Object callerContext) {

                }

                @Override
                public void onFinalImageSet(String id, Object imageInfo,
                        Animatable animatable) {
                    ImageInfo imageInfo1 = (ImageInfo) imageInfo;
                    cartBadgeView.setVisibility(
                            Integer.valueOf(getCartCount()) > 0 ? View.VISIBLE : View.GONE);
                }

                @Override
                public void onIntermediateImageSet(String id, Object imageInfo) {
                    ImageInfo imageInfo1 = (ImageInfo) imageInfo;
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
            // Animated images start playing on their own, and the built controller replaces
            // whatever cartImage showed before.
            PipelineDraweeControllerBuilder cb = Fresco.newDraweeControllerBuilder();
            cb.setAutoPlayAnimations(true)
                    .setControllerListener(listener);
            cb.setUri(url);
            cartImage.setController(cb.build());
        } else {
            // Without a URL the local cart drawable is used and the badge is forced visible
            // whatever the count.
            cartImage.setActualImageResource(R.drawable.ic_cart_circle_bg);
            cartBadgeView.setVisibility(VISIBLE);
        }
    }

    public void setCartSrc(int source) {
        cartSrc = source;
    }

    public void setCartVisible(int visible) {
        // Makes the whole widget visible, then applies the given visibility constant to the cart
        // container only.
        setVisibility(VISIBLE);
        cartContainer.setVisibility(visible);
    }

    public void setCustomImg(int resId) {
        // Mode 9 is up-to-top plus custom image, so every other child is hidden before the image
        // is set.
        setFloatMode(FloatMode.MODE_CUSTOM_IMG);
        customImg.setImageResource(resId);
    }

    public void setFloatMode(int mode) {
        // The early return leaves the children as the previous mode left them.
        if (mode == MODE_NONE) {
            setVisibility(GONE);
            return;
        }

        // Every child is reset to GONE first so bits from the previous mode don't linger; each set
        // bit below then shows one child. For MODE_CART_ADV = 7 = 1|2|4, up-to-top, cart and
        // floating ad show while custom image and live ad stay gone.
        setVisibility(VISIBLE);
        liveHoverAdView.clearAnimation();
        liveHoverAdView.setVisibility(GONE);
        cartContainer.setVisibility(GONE);
        upToTopView.setVisibility(GONE);
        floatAdView.setVisibility(GONE);
        customImg.setVisibility(GONE);
        // 返回顶部
        if (hasFlag(mode, 1)) {
            upToTopView.setVisibility(VISIBLE);
        }
        // 购物车
        if (hasFlag(mode, 2)) {
            cartContainer.setVisibility(VISIBLE);
        }
        // 广告
        if (hasFlag(mode, 4)) {
            floatAdView.setVisibility(VISIBLE);
        }
        // 自定义图片
        if (hasFlag(mode, 8)) {
            customImg.setVisibility(VISIBLE);
        }
        // 直播悬浮窗
        if (hasFlag(mode, 16)) {
            liveHoverAdView.setVisibility(VISIBLE);
        }
        // Gravity is chosen from the whole mode value, after the children's visibility is settled.
        setItemGravity(mode);
    }

    public void setOnClickImgListener(OnImgClickListener listener) {
        this.imgClickListener = listener;
    }

    public void setOnLiveHoverCloseListener(FloatingLiveAdView.OnLiveHoverCloseListener listener) {
        this.closeListener = listener;
    }

    public void setUpToTopListener(OnUpToTopListener listener) {
        this.upToTopListener = listener;
    }

    private void setItemGravity(int mode) {
        // Only the exact value 17 aligns right; other masks holding bit 16 fall to the ad check.
        // There, a floating ad without hoverInfo, logo or action gives left gravity, and a
        // complete one gives centered.
        if (mode == FloatMode.MODE_LIVE_AD) {
            rootView.setGravity(Gravity.RIGHT);
        } else {
            if (floatAdView.hoverInfo == null || StringUtils.isEmpty(floatAdView.hoverInfo.logo)
                    || StringUtils.isEmpty(floatAdView.hoverInfo.action)) {
                rootView.setGravity(Gravity.LEFT);
            } else {
                rootView.setGravity(Gravity.CENTER_HORIZONTAL);
            }
        }
    }

    /**
     * Returns only 0, 17, 7, 5, 3 or 1, tried in that order of precedence. With a valid hoverTop,
     * sharing on, a non-empty cart buoy icon, no live ad and poped false, the result is 7; the
     * same with poped true gives 5, because the cart is never chosen when poped is true.
     */
    public static int computeFloatMode(HomeData data, boolean poped) {
        if (data == null) {
            return MODE_NONE;
        }

        // 直播
        int floatLiveTmp;
        // The live ad wins only when hoverBottom is valid, LiveAdCache says not to show it for
        // that action, and poped is true.
        if (!HoverInfo.isInvalid(data.hoverBottom) && !LiveAdCache.INSTANCE.shouldShowLiveAd(data.hoverBottom.action) && poped) {
            floatLiveTmp = 1;
        } else {
            floatLiveTmp = 0;
        }

        // hoverCenter decides the floating ad; hoverTop is the HoverInfo that setHoverInfos passes
        // to floatAdView.
        boolean hoverCenter = !HoverInfo.isInvalid(data.hoverTop);

        // 是否显示右下角图标
        boolean rightBottom = data.shareEnabled && !StringUtils.isEmpty(AppConfig.getInstance().cartBuoyIcon);

        int mode;
        if (floatLiveTmp != 0) {
            mode = FloatMode.MODE_LIVE_AD;
        } else if (hoverCenter && rightBottom && !poped) {
            mode = FloatMode.MODE_CART_ADV;
        } else if (hoverCenter) {
            mode = FloatMode.MODE_ADV;
        } else if (rightBottom && !poped) {
            mode = FloatMode.MODE_CART;
        } else {
            mode = FloatMode.MODE_PLAIN;
        }

        return mode;
    }

    /**
     * Callback for taps on the custom image.
     */
    public interface OnImgClickListener {

        void onImgClick();
    }

    /**
     * Callback for taps on the up-to-top button.
     */
    public interface OnUpToTopListener {

        void onUpToTop();
    }

    /**
     * True only when every bit of flag is set in mode; for the single-bit flags used here that
     * means that one bit is set.
     */
    private boolean hasFlag(int mode, int flag) {
        return (mode & flag) == flag;
    }

    /**
     * 悬浮模式，由显示位组合：1 返回顶部，2 购物车，4 广告，8 自定义图片，16 直播悬浮窗
     */
    public static final class FloatMode {
        /**
         * Every preset includes bit 1, so up-to-top shows in every mode except MODE_NONE.
         */
        public static final int MODE_PLAIN = 1;       // 返回顶部
        public static final int MODE_CART = 3;        // 返回顶部 + 购物车
        public static final int MODE_ADV = 5;         // 返回顶部 + 广告
        public static final int MODE_CUSTOM_IMG = 9;  // 返回顶部 + 自定义图片
        public static final int MODE_CART_ADV = 7;    // 返回顶部 + 购物车 + 广告
        public static final int MODE_LIVE_AD = 17;    // 返回顶部 + 直播悬浮窗，靠右排布
        /** List pages without their own buy bar: up-to-top, cart and the floating ad (= MODE_CART_ADV). */
        public static final int MODE_FLOAT_AD = MODE_CART_ADV;
        /** Card pages with a hover ad (hoverTop): up-to-top and the floating ad (= MODE_ADV). */
        public static final int MODE_HOVER = MODE_ADV;
    }
}
