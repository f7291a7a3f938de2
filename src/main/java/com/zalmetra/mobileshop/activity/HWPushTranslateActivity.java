/*
 * Turns a push-launched intent into a mall deep link built from its "action" query parameter,
 * opens that link, then closes itself.
 */
package com.zalmetra.mobileshop.activity;

import android.os.Bundle;

import com.zalmetra.framework.activity.BaseActivity;
import com.zalmetra.mobileshop.analysis.Analysis;
import com.zalmetra.mobileshop.util.ActionUtil;

public class HWPushTranslateActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A launch with no data URI throws here, and the error is only logged.
        try {
            String uri = getIntent().getData().getQueryParameter("action");
            uri = "zalmetra://mall/" + uri;
            ActionUtil.openZalmetraUri(HWPushTranslateActivity.this, uri, true, Analysis.Keys.KEY_PH_OUTER);
        }catch (Exception e) {
            e.printStackTrace();
        }
        // Runs whether or not the link opened, so this screen is never left open.
        finish();
    }
}
