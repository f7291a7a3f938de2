/*
 * Shows the dialog_scan_receive layout through data binding in onCreate and does nothing else; no
 * binding object is kept.
 */
package com.zalmetra.mobileshop.dialog;

import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.zalmetra.framework.activity.BaseActivity2;
import com.zalmetra.mobileshop.R;

public class ScanReceiveActivity extends BaseActivity2 {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DataBindingUtil.setContentView(this, R.layout.dialog_scan_receive);
    }
}
