/*
 * Shows an image popup described by an AlertImage extra, sized from the screen height and the
 * item's width and height fields. Tapping the image opens its link, and a separate button closes
 * the popup. Each outcome is reported to Analysis with its own code: 1 when shown, 2 when the
 * image is tapped, 3 when closed. Once the popup is shown, the config's bootAd state is reset, and
 * on destroy tag 90 is removed from the shared DialogQueue.
 */
package com.zalmetra.mobileshop.biz.popup;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.zalmetra.component.ui.activity.DialogCenterActivity;
import com.zalmetra.component.ui.view.NetPagImageView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.analysis.Analysis;
import com.zalmetra.mobileshop.biz.popup.protocol.AlertImage;
import app.util3.ViewUtils;
import app.config.AppConfig;
import app.click.SchemeRouter;
import app.popup.DialogQueue;

public class AlertImageActivity extends DialogCenterActivity {
    public static final int DEFAULT_VALUE = 0;

    AlertImage alertImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alert_image);
        alertImage = getIntent().getParcelableExtra("alert");

        if (alertImage == null) {
            finish();
            return;
        }
        NetPagImageView imageView = (NetPagImageView) findViewById(R.id.imageView);

        // The tap opens imageUrl with source "ba", while the picture itself is loaded from title
        // and url below.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analysis.trackBootAd(alertImage.extras, 2);
                SchemeRouter.openLinkWithSource(AlertImageActivity.this, alertImage.imageUrl, "ba");
                finish();
            }
        });

        // Without a title no URLs are set, and the view keeps its layout default.
        if (!TextUtils.isEmpty(alertImage.title)) {
            imageView.setUrls(alertImage.title, alertImage.url);
        }

        // Width is a fraction of the screen height, and height is that width divided by the height
        // field. With a screen height of 2000, width 0.4 and height 2, this gives 800 by 400
        // pixels.
        float w = ViewUtils.getScreenHeight(this) * alertImage.width;
        float h = w / alertImage.height;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        lp.width = (int) w;
        lp.height = (int) h;
        imageView.setLayoutParams(lp);

        findViewById(R.id.close).setOnClickListener(v -> {
            Analysis.trackBootAd(alertImage.extras, 3);
            finish();
        });

        AppConfig.getInstance().bootAd.reset();

        Analysis.trackBootAd(alertImage.extras, 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every close path, including the early finish when the extra is missing.
        DialogQueue.INSTANCE.removeTag(90);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
