/*
 * Renders a BannerTextModule as a large banner with subject name, title, description and hit
 * count, opens its action link on tap, and reports exposure for that action. renderModule stores
 * the module in data and sets a fresh click listener; updateTimeRange reads data to send the
 * action and card id with the time range to ExposureTracker.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.home.block.BannerTextModule;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.mobileshop.R;
import exposure.ExposureTracker;
import app.card.PageCard;
import app.click.SchemeRouter;
import text.StringUtils;

public class SubjectBigModuleView extends ModuleView {
    private SimpleDraweeView image;
    private TextView name;
    private TextView title;
    private TextView desc;
    private TextView hitCount;
    private BannerTextModule data;

    public SubjectBigModuleView(Context context) {
        super(context, null);
    }

    @Override
    public void updateTimeRange(long timeRangeHas, long timeRangeLeft) {
        // Reads data set by renderModule, so it depends on a prior render.
        ExposureTracker.trackExposure(this.data.action, this.module.cardId, timeRangeHas, timeRangeLeft);
    }

    @Override
    protected void renderModule(PageCard moduleData) {
        final BannerTextModule bannerTextModule = (BannerTextModule) moduleData;
        this.data = bannerTextModule;
        this.image.setImageURI(bannerTextModule.banner);
        this.name.setText(bannerTextModule.subjectName);
        // An empty subjectName hides the name with GONE, so it takes no space.
        this.name.setVisibility(StringUtils.isEmpty(bannerTextModule.subjectName) ? View.GONE : View.VISIBLE);
        this.title.setText(bannerTextModule.title);
        this.desc.setText(bannerTextModule.desc);
        this.hitCount.setText(bannerTextModule.hits);
        // A new listener is set on each render and captures that render's module; an empty action
        // makes a tap do nothing.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtils.isEmpty(bannerTextModule.action)) {
                    SchemeRouter.openLinkWithSource(SubjectBigModuleView.this.getContext(), bannerTextModule.action, SubjectBigModuleView.this.module.extraParams);
                }
            }
        });
    }

    @Override
    protected void createContentView(FrameLayout container) {
        FrameLayout.inflate(getContext(), R.layout.module_subject_big, container);
        this.image = (SimpleDraweeView) findViewById(R.id.module_subject_big_image);
        this.name = (TextView) findViewById(R.id.module_subject_big_name);
        this.desc = (TextView) findViewById(R.id.module_subject_big_desc);
        this.title = (TextView) findViewById(R.id.module_subject_big_title);
        this.hitCount = (TextView) findViewById(R.id.module_subject_hit_count);
    }
}
