/*
 * Renders a text block card. The backdrop color, text background, font size, text, text color and
 * alignment come from the card. An optional color that is missing falls back to transparent, or to
 * a gray resource for the text. Taps go to the inherited clickListener, and updateTimeRange tracks
 * the card's action.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zalmetra.mobileshop.R;

import app.home.block.TextBlockModule;
import app.card.PageCard;
import exposure.ExposureTracker;

public class TextModuleView extends ModuleView {
    private TextView textView;
    private View backgroundView;

    public TextModuleView(Context context) {
        super(context, null);
    }

    @Override
    public void updateTimeRange(long start, long end) {
        ExposureTracker.track(module.action, module.type, start, end);
    }

    @Override
    public void createContentView(FrameLayout container) {
        // With a root given, FrameLayout.inflate returns that root, so backgroundView is the
        // container itself, and the background color and click listener apply to it.
        backgroundView = FrameLayout.inflate(getContext(), R.layout.module_text, container);
        textView = (TextView) findViewById(R.id.module_text);
        backgroundView.setOnClickListener(clickListener);
    }

    @Override
    public void renderModule(PageCard cardModule) {
        TextBlockModule module = (TextBlockModule) cardModule;
        if (module.bgColor != null) {
            backgroundView.setBackgroundColor(module.bgColor.argb);
        } else {
            backgroundView.setBackgroundColor(Color.TRANSPARENT);
        }

        if (module.textBgColor != null) {
            textView.setBackgroundColor(module.textBgColor.argb);
        } else {
            textView.setBackgroundColor(Color.TRANSPARENT);
        }
        // The single-argument setTextSize treats fontSize as scaled pixels (sp).
        textView.setTextSize(module.fontSize);
        textView.setText(module.textContent);
        if (module.fontColor != null) {
            textView.setTextColor(module.fontColor.argb);
        } else {
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.TextColorGrayDark));
        }
        textView.setGravity(com.bumptech.glide.EnumValueUtils.alignGravity(module.align));
    }
}
