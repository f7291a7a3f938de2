/*
 * Opens a centered dialog whose content is inflated with data binding from dialog_scan_receive.
 * The returned binding is kept only as a local variable, and nothing else is set up.
 */
package com.zalmetra.mobileshop.biz.popup;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import com.zalmetra.component.ui.activity.DialogCenterActivity;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.databinding.DialogScanGoodsDetailBinding;

public class ScanReceiveActivity extends DialogCenterActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DialogScanGoodsDetailBinding binding = DataBindingUtil.setContentView(this, R.layout.dialog_scan_receive);

    }
}
