/*
 * Draws a banner foreground image, driven by a HoverBannerModule, with clickable hot areas and
 * optional floating images placed over it. renderModule sizes the foreground from the module
 * width, the side margins and the image ratio, and stores the result in contentWidth and
 * contentHeight. The touch handler later uses those two values to turn each action's fractional
 * rectangle into pixels. Hover images are placed the same way inside a container that shares the
 * foreground's layout params. The actions are also handed to the root view for exposure when that
 * view is an AnalysisView.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.component.ui.view.RatioFrameLayout;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.analysis.view.ExposureItem;
import app.card.PageCard;
import app.home.block.HoverBannerModule;
import app.click.SchemeRouter;
import analysis.judge.AnalysisView;
import app.util3.ViewUtils;

public class MultiLickImageModuleView extends ModuleView {
    private RatioFrameLayout imagesContainer;
    private NetImageView image;
    private View root;
    private ImageView placeholderImage;

    /**
     * Pixel size of the foreground after margins. renderModule writes both values and
     * onHotspotTouch reads them; both stay zero until the first render.
     */
    private int contentWidth;
    private int contentHeight;

    public MultiLickImageModuleView(Context context) {
        super(context, null);
    }

    @Override
    public void renderModule(PageCard data) {
        HoverBannerModule hoverBanner = (HoverBannerModule) data;
        // Exposure data is set only if the inflated root implements AnalysisView, with one
        // ExposureItem per action in list order.
        if (root instanceof AnalysisView) {
            int count = hoverBanner.actionItems.size();
            ExposureItem[] items = new ExposureItem[count];
            for (int i = 0; i < count; i++) {
                HoverBannerModule.HoverAction action = hoverBanner.actionItems.get(i);
                items[i] = new ExposureItem(action.action, hoverBanner.cardId);
            }
            ((AnalysisView) root).setData(items);
        }

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) image.getLayoutParams();
        lp.leftMargin = ViewUtils.dpToPxOrZero(getContext(), hoverBanner.leftMargin);
        lp.rightMargin = ViewUtils.dpToPxOrZero(getContext(), hoverBanner.rightMargin);
        // Example: a module width of 1080 px with margins that convert to 36 px each leaves 1008
        // px. A ratio of 2.0 then gives a height of 504 px, and the int cast truncates any
        // fraction.
        contentWidth = getModuleViewWidth() - lp.leftMargin - lp.rightMargin;
        lp.height = contentHeight = (int) (contentWidth / hoverBanner.fgImgRatio);
        image.setLayoutParams(lp);

        // 背景
        if (hoverBanner.bgColor != null) {
            root.setBackgroundColor(hoverBanner.bgColor.argb);
        } else {
            root.setBackgroundColor(Color.TRANSPARENT);
        }

        // The container is cleared first so hover images from a previously bound module do not
        // pile up.
        imagesContainer.removeAllViews();

        // 前景图片
        placeholderImage.setVisibility(GONE);
        image.setVisibility(VISIBLE);
        image.setGifUrl(hoverBanner.fgImg);

        // The container receives the same params object as the foreground, so it has the same
        // margins and height, and hover offsets are measured from the foreground's top-left
        // corner.
        imagesContainer.setLayoutParams(lp);
        if (!hoverBanner.hoverItems.isEmpty()) {
            for (HoverBannerModule.HoverImage item : hoverBanner.hoverItems) {
                NetImageView hoverImage = new NetImageView(getContext(), null);
                // Example: with contentWidth 1008 and a rect with x 0.5 and width 0.25, the hover
                // image is 252 px wide with a 504 px left margin.
                int w = (int) (contentWidth * item.rect.width);
                int h = (int) (contentHeight * item.rect.height);
                FrameLayout.LayoutParams hoverLp = new FrameLayout.LayoutParams(w, h);
                hoverLp.leftMargin = (int) (contentWidth * item.rect.x);
                hoverLp.topMargin = (int) (contentHeight * item.rect.y);
                imagesContainer.addView(hoverImage, hoverLp);

                hoverImage.setGifUrl(item.img);
            }
        }
    }

    @Override
    protected void showPlaceholder(PageCard data) {
        // INVISIBLE keeps the foreground's space while the placeholder shows. renderModule
        // reverses both visibilities.
        image.setVisibility(INVISIBLE);
        placeholderImage.setVisibility(VISIBLE);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void createContentView(FrameLayout container) {
        inflate(getContext(), R.layout.module_multi_lick_img, container);

        root = findViewById(R.id.root);
        placeholderImage = findViewById(R.id.imgPlaceholder);
        imagesContainer = findViewById(R.id.images);
        image = findViewById(R.id.netImageView);
        image.setClickable(true);
        // The lambda passes this view so the static handler can reach its module and its stored
        // content size.
        image.setOnTouchListener((v, event) -> onHotspotTouch(this, v, event));
    }

    /**
     * On ACTION_UP, opens the action of the last-listed rectangle that contains the point, with
     * edges inclusive, and returns true. A miss, or any action other than down and up, returns
     * false. Touch coordinates are relative to the image, which is the frame the rectangles are
     * scaled into.
     */
    public static boolean onHotspotTouch(MultiLickImageModuleView moduleView, View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The image is clickable, so its own onTouchEvent claims the down event, and the
                // rest of the gesture, including ACTION_UP, then reaches this listener.
                return moduleView.image.onTouchEvent(event);
            case MotionEvent.ACTION_UP: {
                float x = event.getX();
                float y = event.getY();
                int n = ((HoverBannerModule) moduleView.module).actionItems.size();
                if (n > 0) {
                    // 最上面的热区优先处理点击事件
                    for (int i = n - 1; i >= 0; i--) {
                        HoverBannerModule.HoverAction hoverAction = ((HoverBannerModule) moduleView.module).actionItems.get(i);
                        // Example: with contentWidth 1000 and a rect with x 0.2 and width 0.3, the
                        // tap must fall between 200 and 500 px horizontally.
                        float filterX = (float) (hoverAction.rect.x * moduleView.contentWidth);
                        float filterRight = (float) (hoverAction.rect.width * moduleView.contentWidth) + filterX;
                        float filterY = (float) (hoverAction.rect.y * moduleView.contentHeight);
                        float filterBottom = (float) (hoverAction.rect.height * moduleView.contentHeight) + filterY;
                        if (filterX <= x && x <= filterRight && filterY <= y && y <= filterBottom) {
                            SchemeRouter.openLink(moduleView.getContext(), hoverAction.action);
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
