/*
 * Displays a small subject card with an image, optional name, title and hit count, and opens the
 * subject's action on tap. Exposure is reported against that same action. createContentView looks
 * up the child views that renderModule fills, and renderModule stores the module that
 * updateTimeRange later reads.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.mobileshop.R;
import app.card.PageCard;
import app.click.SchemeRouter;
import app.home.block.BannerTextModule;
import exposure.ExposureTracker;
import text.StringUtils;

/**
 * 小专题
 */
public class SmallSubjectView extends ModuleView {
    private SimpleDraweeView imageView;
    private TextView nameView;
    private TextView titleView;
    private TextView hitCountView;
    private BannerTextModule subjectData;

    public SmallSubjectView(Context context) {
        super(context, null);
    }

    @Override
    public void updateTimeRange(long timeEnter, long timeLeave) {
        // Uses the module saved by the latest renderModule.
        ExposureTracker.track(subjectData.action, module.type, timeEnter, timeLeave);
    }

    @Override
    protected void renderModule(PageCard module) {
        final BannerTextModule subject = (BannerTextModule) module;
        subjectData = subject;
        imageView.setImageURI(subject.banner);
        nameView.setText(subject.subjectName);
        // An empty name hides the view instead of leaving a blank line.
        nameView.setVisibility(StringUtils.isEmpty(subject.subjectName) ? View.GONE : View.VISIBLE);
        titleView.setText(subject.title);
        hitCountView.setText(subject.hits);

        // Replaced on every render so a tap always uses the latest subject; with an empty action
        // the tap does nothing.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtils.isEmpty(subject.action)) {
                    SchemeRouter.openLinkWithSource(getContext(), subject.action, SmallSubjectView.this.module.extraParams);
                }
            }
        });
    }

    @Override
    protected void createContentView(FrameLayout contentLayout) {
        inflate(getContext(), R.layout.module_subject_small, contentLayout);
        imageView = findViewById(R.id.module_subject_small_image);
        nameView = findViewById(R.id.module_subject_small_name);
        titleView = findViewById(R.id.module_subject_small_title);
        hitCountView = findViewById(R.id.module_subject_hit_count);
    }
}
