/*
 * Dialog showing a scanned product's name, prices and cover, with one button that closes it and
 * one that opens the goods detail page. showScanInfo fills the views and keeps the ScanInfo that
 * the detail button later reads, so showScanInfo must run before that button is tapped.
 */
package app.popup;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.goods.goodsdetail.GoodsDetailActivity;
import com.zalmetra.mobileshop.biz.scan.protocol.ScanInfo;
import com.zalmetra.mobileshop.databinding.DialogScanGoodsDetailJpBinding;

import app.security.TextSpans;

public class ScanGoodsJpDialog extends Dialog implements View.OnClickListener {
    private DialogScanGoodsDetailJpBinding binding;
    private ScanInfo scanInfo;

    public ScanGoodsJpDialog(@NonNull Context context) {
        super(context, R.style.Dialog);
        binding = DialogScanGoodsDetailJpBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Touches outside the dialog do not close it; the cancel button or the detail button does.
        setCanceledOnTouchOutside(false);
        binding.cancel.setOnClickListener(this);
        binding.goGoodsDetail.setOnClickListener(this);
    }

    public void showScanInfo(ScanInfo scanInfo) {
        this.scanInfo = scanInfo;
        binding.scanName.setText(scanInfo.name);
        binding.jpyPrice.setText(TextSpans.appendSizedSuffix(scanInfo.finalPriceJp, 18));
        binding.finalPrice.setText(scanInfo.price);
        binding.goodsImg.setImageURI(scanInfo.cover);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.cancel) {
            dismiss();
        } else if (i == R.id.go_goods_detail) {
            // Opens the detail page tagged with the code_scan source, then closes the dialog.
            GoodsDetailActivity.startGoodsDetailWithActivity(getContext(), scanInfo.goodsId, scanInfo.houseId, scanInfo.actId, "code_scan");
            dismiss();
        }
    }
}
