/*
 * Renders a section header with a background image, a title, a subtitle and a more label, and
 * makes the whole area open the card's more link. createContentView inflates the layout, wires the
 * click and caches the views. renderModule then fills those views from a SectionHeaderModule. Each
 * color falls back to a default when the card gives none, so a reused view never keeps a color
 * from the previous card.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.mobileshop.R;

import app.home.block.SectionHeaderModule;
import app.card.PageCard;
import app.click.SchemeRouter;

public class SliderTitleView extends ModuleView {
    private NetImageView image;
    private TextView titleText;
    private TextView subTitleText;
    private TextView moreText;

    public SliderTitleView(Context context) {
        super(context, null);
    }

    @Override
    protected void renderModule(PageCard item) {
        SectionHeaderModule sliderTitleModule = (SectionHeaderModule) item;
        titleText.setText(sliderTitleModule.headerTitle);
        subTitleText.setText(sliderTitleModule.subTitle);
        moreText.setText(sliderTitleModule.moreText);
        // imgBg is parsed into a Uri before it is handed to the image view.
        image.setImageURI(Uri.parse(sliderTitleModule.imgBg));

        // The fallbacks are a white title, the middle-gray color resource for the subtitle and the
        // more text, and a transparent background for the more text.
        if (sliderTitleModule.titleColor != null) {
            titleText.setTextColor(sliderTitleModule.titleColor.argb);
        } else {
            titleText.setTextColor(Color.WHITE);
        }

        if (sliderTitleModule.subTitleColor != null) {
            subTitleText.setTextColor(sliderTitleModule.subTitleColor.argb);
        } else {
            subTitleText.setTextColor(ContextCompat.getColor(getContext(), R.color.TextColorGrayMiddle));
        }

        if (sliderTitleModule.moreColor != null) {
            moreText.setTextColor(sliderTitleModule.moreColor.argb);
        } else {
            moreText.setTextColor(ContextCompat.getColor(getContext(), R.color.TextColorGrayMiddle));
        }
        if (sliderTitleModule.moreBgColor != null) {
            moreText.setBackgroundColor(sliderTitleModule.moreBgColor.argb);
        } else {
            moreText.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void createContentView(FrameLayout container) {
        inflate(getContext(), R.layout.module_slider_title, container);
        // The handler reads module when it is clicked, not when it is created, so it always
        // follows the card last set on this view.
        findViewById(R.id.module_slider).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SchemeRouter.openLinkWithSource(getContext(), ((SectionHeaderModule) module).moreAction, module
                        .extraParams);
            }
        });
        image = (NetImageView) findViewById(R.id.module_slider_image);
        // Set once here as the image view's background, so it stays the same for every card
        // rendered into this view.
        image.setBackgroundResource(R.drawable.bg_black_transparent25);
        titleText = (TextView) findViewById(R.id.module_slider_title);
        subTitleText = (TextView) findViewById(R.id.module_slider_sub_title);
        moreText = (TextView) findViewById(R.id.module_slider_more);
    }
}
