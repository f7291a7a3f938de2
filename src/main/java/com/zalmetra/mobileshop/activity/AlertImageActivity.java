/*
 * Shows a full-screen image popup whose size, image and tap target come from an AlertImage. start
 * launches it only when DialogManager.tryShow accepts the alert-image key, and onDestroy dismisses
 * that key again. Showing the popup, tapping the image and tapping the close view each report to
 * Analysis.trackBootAd, with codes 1, 2 and 3.
 */
package com.zalmetra.mobileshop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.zalmetra.framework.activity.BaseActivity2;
import com.zalmetra.mobileshop.AppConfig;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.analysis.Analysis;
import com.zalmetra.mobileshop.dialog.DialogManager;
import com.zalmetra.mobileshop.protocol.net.alert.AlertImage;
import com.zalmetra.mobileshop.util.ActionUtil;
import com.zalmetra.mobileshop.util.UiUtil;
import com.zalmetra.mobileshop.view.NetImageView;

public class AlertImageActivity extends BaseActivity2 {

    public static void start(Context context, AlertImage alertImage) {
        DialogManager dialogManager = DialogManager.Companion.getInstance();
        // Nothing is launched when tryShow refuses, so callers cannot assume the popup appears.
        if (dialogManager.tryShow(DialogManager.Companion.getAlertImageKey())) {
            Intent i = new Intent(context, AlertImageActivity.class);
            i.putExtra("alert", alertImage);
            context.startActivity(i);
        }
    }

    AlertImage alertImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alert_image);

        alertImage = getIntent().getParcelableExtra("alert");
        if (alertImage == null) {
            // Finishing here still runs onDestroy, which dismisses the key taken in start.
            finish();
        } else {

            final NetImageView imageView = (NetImageView) findViewById(R.id.imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analysis.trackBootAd(alertImage.extend, 2);
                    ActionUtil.openUriFromSource(AlertImageActivity.this, alertImage.action, Analysis.Keys.KEY_BA);
                    finish();
                }
            });
            if (!TextUtils.isEmpty(alertImage.imageUrl)) {
                imageView.setGifUrl(alertImage.imageUrl);
            }
            // Width is a fraction of the screen width, and height keeps the image ratio. For
            // example, a 1080 px screen with widthScale 0.8 and imgScale 1.5 gives a view of 864
            // by 576.
            final float screenWidth = UiUtil.getScreenWidth(AlertImageActivity.this);
            final float scaleWidth = alertImage.widthScale * screenWidth;
            final float scaleHeight = scaleWidth / alertImage.imgScale;
            // The cast requires the image's parent in activity_alert_image to be a LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            layoutParams.width = (int) scaleWidth;
            layoutParams.height = (int) scaleHeight;
            imageView.setLayoutParams(layoutParams);

            findViewById(R.id.right_view).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analysis.trackBootAd(alertImage.extend, 3);
                    finish();
                }
            });

            // Recorded only after the popup is built, so a missing extra does not count as shown.
            AppConfig.getInstance().alertImageLimiter.markShown();
            Analysis.trackBootAd(alertImage.extend, 1);
        }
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DialogManager dialogManager = DialogManager.Companion.getInstance();
        dialogManager.dismiss(DialogManager.Companion.getAlertImageKey());
    }

}
