/*
 * Full-screen share variant of BaseShareActivity: it supplies its layout, dims the window behind
 * to 0.85 and closes on a tap anywhere on the root view.
 */
package com.zalmetra.mobileshop.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.zalmetra.mobileshop.R;

public class ShareFullScreenActivity extends BaseShareActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // dimAmount runs from 0 (no dimming) to 1 (fully dark), so 0.85 leaves the content behind
        // only faintly visible.
        lp.dimAmount = 0.85f;
        getWindow().setAttributes(lp);
    }

    @Override
    final int getLayoutId() {
        return R.layout.activity_share_full_screen;
    }

    @Override
    final void initViews() {
        final ShareFullScreenActivity activity = this;
        // Any tap on the root view closes the share screen.
        findViewById(R.id.root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }
}
