/*
 * Resolves a scanned code into an action. onCreate reads the code_info extra, shows a loading
 * view, passes the code through CommonUtils.e and asks ScanRequest for its ScanInfo.
 * handleScanInfo then branches on the returned type to show a goods dialog or an alert, or to open
 * a web page, and each path ends the activity, either directly or through a dialog's dismiss
 * listener. The activity stays registered on the default EventBus from onCreate until onDestroy,
 * so a type 9 BusEvent also closes it.
 */
package com.zalmetra.mobileshop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import com.zalmetra.framework.activity.BaseActivity2;
import com.zalmetra.framework.callback.ResponseCallback;
import com.zalmetra.mobileshop.AppConfig;
import com.zalmetra.mobileshop.BusEvent;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.dialog.GoodsScanDialog;
import com.zalmetra.mobileshop.dialog.ScanResultDialog;
import com.zalmetra.mobileshop.profile.ScanRequest;
import com.zalmetra.mobileshop.protocol.net.NetError;
import com.zalmetra.mobileshop.protocol.net.ScanInfo;
import com.zalmetra.mobileshop.util.ActivityUtils;
import com.zalmetra.mobileshop.util.DialogUtils;
import com.zalmetra.mobileshop.view.LoadingView;

import anetwork.channel.h.CommonUtils;
import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

/**
 * 扫一扫二次跳转的 Activity
 */
public class ScanTransferActivity extends BaseActivity2 {
	private GoodsScanDialog goodsDialog;
	private ScanResultDialog scanDialog;

	private LoadingView loadingView;
	private String codeInfo;
    private ScanRequest scanRequest;

	@SuppressWarnings("ConstantConditions")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_transfer);

		codeInfo = getIntent().getStringExtra("code_info");

        scanRequest = new ScanRequest(getActivity());

        loadingView = (LoadingView) findViewById(R.id.loading_view);
        loadingView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.transparent));

        goodsDialog = new GoodsScanDialog(getActivity());
        // Both dialogs finish the activity when dismissed, so closing either one also leaves this
        // page.
        goodsDialog.setOnDismissListener(dialogInterface -> finish());

        scanDialog = new ScanResultDialog(getActivity());
        scanDialog.setOnDismissListener(dialogInterface -> finish());

        loadingView.showLoading();

		String code = CommonUtils.e(getActivity(), codeInfo);
		// Registration happens before the request is sent and is undone in onDestroy, so it spans
		// the whole life of the page.
		EventBus.getDefault().register(this);

		requestScanInfo(code);
    }

    /**
     * 请求 code 对应的扫描信息，失败时关闭页面
     */
	private void requestScanInfo(String code) {
		scanRequest.getScanInfo(code, new ResponseCallback<ScanInfo>() {
			@Override
			public void onSuccess(String msg, ScanInfo obj) {
				loadingView.hide();
				// A successful response with no body has nothing to show, so the page closes
				// instead of staying empty behind the hidden loader.
				if (obj == null) {
					finish();
					return;
				}
				handleScanInfo(obj);
			}

			@Override
			public void onError(String msg, NetError error) {
				// Any network failure also closes the page, and no error is shown here.
				finish();
			}
		});
	}

	@Subscribe
	public void onEvent(BusEvent event) {
		// Only type 9 events are acted on, and all other types are ignored.
		if (event.getType() == 9) {
			finish();
		}
	}

	private void handleScanInfo(ScanInfo obj) {
		if(obj != null) {
			String type = obj.type;
			if(type.equals("goods")) {
				// goodsMode "1" uses the scan result dialog only when AppConfig enables it. In
				// every other case, including mode "1" with it disabled, the goods dialog is
				// shown.
				if(obj.goodsMode.equals("1")) {
					AppConfig.getInstance();
					if(AppConfig.isScanDialogEnabled()) {
						scanDialog.setScanInfo(obj);
						scanDialog.show();
						return;
					}
				}
				goodsDialog.setScanInfo(obj);
				goodsDialog.show();
			} else if(type.equals("alert")) {
				DialogUtils.showSimpleDialog(getActivity(), "提示", obj.message, "知道了", "去逛逛", new DialogUtils.OnDialogClickListener() {
					@Override
					public void onPositiveClick() {
						finish();
					}
					@Override
					public void onNegativeClick() {
						// The negative button closes this page and opens main tab 0.
						finish();
						ActivityUtils.openMainTab(new Intent(), getActivity(), 0);
					}
				});
			} else if(type.equals("http")) {
				// Trusted URLs open at once, while others first need the user to confirm the skip
				// warning.
				if(obj.trusted) {
					finish();
					ShoppingWebActivity.start(getActivity(), obj.url);
				} else {
					DialogUtils.showSimpleDialog(getActivity(), "提示", getString(R.string.dialog_scan_skip_warn),
							getString(R.string.dialog_ensure), getString(R.string.dialog_cancel), new DialogUtils.OnDialogClickListener() {
								@Override
								public void onPositiveClick() {
									finish();
									ShoppingWebActivity.start(getActivity(), obj.url);
								}

								@Override
								public void onNegativeClick() {
									finish();
								}
							});
				}
			} else {
				// Types with no branch above have nothing to show, so the page just closes.
				finish();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * The code string travels as the code_info extra that onCreate reads.
	 */
	public static void start(Context context, String codeInfo) {
		Intent intent = new Intent(context, ScanTransferActivity.class);
		intent.putExtra("code_info", codeInfo);
		context.startActivity(intent);
	}
}
