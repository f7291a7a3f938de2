/*
 * Turns a scanned code into an action. onCreate reads the code from the intent, encrypts it with
 * SecurityUtil and asks ScanApi for its ScanInfo, and ScanTransferCallback hands the answer to
 * handleScanInfo. That method shows one of two goods dialogs, a confirm dialog or a web page. Most
 * paths end by closing this screen, either directly or when a dialog is dismissed or answered.
 * While the screen is open it listens on EventBus and closes on one event type.
 */
package com.zalmetra.mobileshop.biz.scan;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.zalmetra.component.network.security.SecurityUtil;
import com.zalmetra.component.ui.activity.DialogCenterActivity;
import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.component.ui.webview.ui.ShoppingWebActivity;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.scan.protocol.ScanInfo;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import app.config.AppConfig;
import app.popup.DialogFactory;
import app.popup.ScanGoodsDialog;
import app.popup.ScanGoodsJpDialog;
import event.EventMessage;
import scancode.ScanApi;

public class ScanTransferActivity extends DialogCenterActivity {

    private ScanApi scanRequester;
    private ScanGoodsDialog scanInfoDialog;
    private ScanGoodsJpDialog goodsScanDialog;
    LoadingView loadingView;
    public final static int DEFAULT_CODE = 0;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_transfer);
        String code = getIntent().getStringExtra("code_info");
        scanRequester = new ScanApi(getActivity());
        loadingView = findViewById(R.id.loading);
        loadingView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.transparent));
        scanInfoDialog = new ScanGoodsDialog(getActivity());
        // Dismissing either goods dialog closes the screen, so the dialog is the last thing this
        // screen shows.
        scanInfoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });

        goodsScanDialog = new ScanGoodsJpDialog(getActivity());
        goodsScanDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });

        loadingView.showLoading();
        // A missing code ends the screen at once, before the EventBus registration and the
        // request.
        if (code == null) {
            finish();
            return;
        }
        // Only the encrypted form of the code is passed to fetchScanInfo.
        code = SecurityUtil.encrypt(getActivity(), code);
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        scanRequester.fetchScanInfo(code, new ScanTransferCallback(this, getActivity()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Routes on info.type. "goods" shows a goods dialog, "alert" shows a confirm dialog, "http"
     * opens a web page, and any other action just closes the screen.
     */
    static void handleScanInfo(ScanTransferActivity activity, ScanInfo info) {
        // A null result leaves the screen open, with its loading view already hidden by the
        // callback.
        if (info == null) {
            return;
        }
        // A null type or showType becomes an empty string, so equals never runs on null; an empty
        // type falls to the final branch that closes the screen.
        String type = info.type == null ? "" : info.type;
        if (type.equals("goods")) {
            String showType = info.showType == null ? "" : info.showType;
            // showType "1" picks the other goods dialog only while free tax is active; for example
            // showType "1" with free tax off, or showType "2", both fall through to
            // scanInfoDialog.
            if (showType.equals("1")) {
                AppConfig.getInstance();
                if (AppConfig.isFreeTaxActive()) {
                    activity.goodsScanDialog.showScanInfo(info);
                    activity.goodsScanDialog.show();
                    // This return keeps scanInfoDialog from also showing.
                    return;
                }
            }
            activity.scanInfoDialog.showScanInfo(info);
            activity.scanInfoDialog.show();
        } else if (type.equals("alert")) {
            // info.msg is the dialog body, and ScanAlertListener handles both buttons.
            DialogFactory.showConfirmDialog(activity.getActivity(), "提示",
                    info.msg, "知道了", "去逛逛", new ScanAlertListener(activity));
        } else if(type.equals("http")) {
            // Trusted links open directly, others ask the user first
            if (info.trust) {
                // The screen finishes before the web page starts, so it is not left beneath that
                // page.
                activity.finish();
                ShoppingWebActivity.start2(activity.getActivity(), info.url, false);
            } else {
                // ScanWebRedirectListener keeps info so it opens info.url only if the user
                // confirms.
                DialogFactory.showConfirmDialog(activity.getActivity(), "提示", activity.getString(R.string.dialog_scan_skip_warn),
                        activity.getString(R.string.dialog_ensure), activity.getString(R.string.dialog_cancel), new ScanWebRedirectListener(activity, info));
            }
        } else {
            activity.finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventMessage message){
        int id = message.getType();
        // Only an event of type 9 closes the screen; MainThread mode delivers it on the UI thread.
        if (id == 9) {
            finish();
        }
    }
}
