/*
 * Binds a TextStyleBlock to a title row made of an optional icon, an indicator, the title, a
 * description and a "more" text with an arrow. createContentView inflates the layout once and
 * caches its child views and the layout's original left padding. renderModule then sets each part
 * from the data, hiding or resetting parts the data leaves unset so that a reused view keeps
 * nothing from its previous bind.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.component.protocol.UIColor;
import com.zalmetra.mobileshop.R;

import app.card.PageCard;
import app.home.block.TextStyleBlock;
import text.StringUtils;
import exposure.ExposureTracker;

public class TitleModuleView extends ModuleView {

    private LinearLayout titleTextContainer;
    private LinearLayout subTitleContainer;
    private SimpleDraweeView draweeView;
    private TextView titleText;
    private TextView subTitleText;
    private TextView moreText;
    private View indicatorView;
    private View titleContainer;
    /**
     * Holds what FrameLayout.inflate returns; with a non-null root that is the parent container
     * itself, not the layout's top view.
     */
    private View rootView18;

    private ImageView arrowImage;
    /**
     * The left padding the title container had when inflated; it is restored when the data gives
     * no positive padding.
     */
    private int defaultPaddingLeft;

    public TitleModuleView(Context context) {
        super(context, null);
    }

    @Override
    public void updateTimeRange(long start, long stop) {
        ExposureTracker.trackExposure(module.action, module.cardId, start, stop);
    }

    @Override
    public void renderModule(PageCard data) {
        TextStyleBlock moduleData = (TextStyleBlock) data;
        indicatorView.setVisibility(moduleData.showGoldFlag ? View.VISIBLE : View.GONE);
        if (!StringUtils.isEmpty(moduleData.icon)) {
            draweeView.setVisibility(View.VISIBLE);
            draweeView.setImageURI(Uri.parse(moduleData.icon));
        } else {
            draweeView.setVisibility(View.GONE);
        }
        // A positive value becomes the left padding, and zero or negative restores the layout's own
        // left padding. It is set only when it differs from the current one, and the other sides
        // are always kept.
        int paddingLeft = moduleData.paddingLeft > 0 ? moduleData.paddingLeft : defaultPaddingLeft;
        if (paddingLeft != titleContainer.getPaddingLeft()) {
            titleContainer.setPadding(paddingLeft, titleContainer.getPaddingTop(), titleContainer.getPaddingRight(), titleContainer.getPaddingBottom());
        }
        if (moduleData.bgColor != null) {
            rootView18.setBackgroundColor(moduleData.bgColor.argb);
        } else {
            // Zero is fully transparent and clears a previous bind's background.
            rootView18.setBackgroundColor(0);
        }
        titleText.setText(moduleData.title);
        // Converts the module's alignment value into gravity flags
        if (moduleData.textAlign != 0) {
            titleTextContainer.setGravity(com.bumptech.glide.EnumValueUtils.alignGravity(moduleData.textAlign));
        } else {
            // Zero counts as unset and is replaced by 1 before conversion, so alignGravity never
            // receives zero from this method.
            titleTextContainer.setGravity(com.bumptech.glide.EnumValueUtils.alignGravity(1));
        }
        if (moduleData.fontColor3 != null) {
            titleText.setTextColor(moduleData.fontColor3.argb);
        } else {
            titleText.setTextColor(ContextCompat.getColor(getContext(), R.color.TextColorGrayDark));
        }
        if (moduleData.fontSize > 0) {
            titleText.setTextSize(moduleData.fontSize);
        } else {
            // TextView.setTextSize(float) reads the value in scaled pixels, so the default is
            // 14sp.
            titleText.setTextSize(14);
        }
        // The sub-title row is hidden when the description is empty, but its text is still set.
        subTitleContainer.setVisibility(StringUtils.isEmpty(moduleData.description) ? GONE : VISIBLE);
        subTitleText.setText(moduleData.description);
        if (!StringUtils.isEmpty(moduleData.more)) {
            moreText.setText(moduleData.more);
            moreText.setVisibility(VISIBLE);
        } else {
            moreText.setVisibility(GONE);
        }
        if (moduleData.moreColor != null) {
            moreText.setTextColor(moduleData.moreColor.argb);
            arrowImage.setColorFilter(moduleData.moreColor.argb, PorterDuff.Mode.SRC_ATOP);
        } else {
            moreText.setTextColor(ContextCompat.getColor(getContext(), R.color.TextColorGrayDark));
            arrowImage.clearColorFilter();
        }
        // The arrow shows only when there is an action, whether or not the more text is visible.
        if (!StringUtils.isEmpty(moduleData.action)) {
            arrowImage.setVisibility(VISIBLE);
        } else {
            arrowImage.setVisibility(GONE);
        }
        applyRatio();
    }

    @Override
    public void createContentView(FrameLayout parent) {
        // With parent as root the layout is attached to it, so the background color and this click
        // listener both apply to the parent container.
        rootView18 = FrameLayout.inflate(getContext(), R.layout.module_title, parent);
        rootView18.setOnClickListener(clickListener);

        titleContainer = findViewById(R.id.module_title_container);
        // Captured right after inflation, before any render changes it, so it stays the layout's
        // own value.
        defaultPaddingLeft = titleContainer.getPaddingLeft();
        titleTextContainer = findViewById(R.id.module_title_text_container);
        subTitleContainer = findViewById(R.id.module_title_sub_container);
        draweeView = findViewById(R.id.draweeView);
        titleText = findViewById(R.id.module_title_title);
        moreText = findViewById(R.id.module_title_more);
        arrowImage = findViewById(R.id.module_title_arrow);
        indicatorView = findViewById(R.id.module_title_indicator);
        subTitleText = findViewById(R.id.module_title_sub_title);
        setOnClickListener(clickListener);
    }

}
