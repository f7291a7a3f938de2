/*
 * Renders a brand card with a main image, a brand logo and a line of text, all taken from a
 * BrandLogoModule. createContentView inflates the layout and looks up the three views that
 * renderModule later fills, so it must run before renderModule. The module's action4 is used
 * twice: as the key for exposure reports over a time window, and as the link opened when any part
 * of the view is tapped.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.card.PageCard;
import app.home.block.BrandLogoModule;
import app.click.SchemeRouter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.mobileshop.R;
import exposure.ExposureTracker;

public class BrandShowModuleView extends ModuleView {
    private SimpleDraweeView image;
    private SimpleDraweeView logo;
    private TextView contentView4;

    public BrandShowModuleView(Context context) {
        super(context, null);
    }

    @Override
    public void updateTimeRange(long s, long e) {
        BrandLogoModule data = (BrandLogoModule) this.module;
        // The s and e values pass through unchanged with the inherited module's cardId, so the
        // exposure is credited to this card.
        ExposureTracker.reportExposure(data.action4, this.module.cardId, s, e);
    }

    @Override
    public void renderModule(PageCard module) {
        BrandLogoModule b = (BrandLogoModule) module;
        this.image.setImageURI(Uri.parse(b.img));
        this.logo.setImageURI(Uri.parse(b.brandLogo));
        this.contentView4.setText(b.content);
    }

    @Override
    public void createContentView(FrameLayout container) {
        inflate(getContext(), R.layout.module_brand_show, container);
        this.image = (SimpleDraweeView) findViewById(R.id.module_brand_show_image);
        this.logo = (SimpleDraweeView) findViewById(R.id.module_brand_show_logo);
        this.contentView4 = (TextView) findViewById(R.id.module_brand_show_content);
        // The listener reads the inherited module field when the tap happens, not when the
        // listener is created, so it follows whichever card was bound last.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SchemeRouter.openLinkWithSource(BrandShowModuleView.this.getContext(),
                        ((BrandLogoModule) module).action4,
                        module.extraParams);
            }
        });
    }
}
