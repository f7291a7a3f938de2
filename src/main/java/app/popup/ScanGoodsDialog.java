package app.popup;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.config.DmnHelper;
import com.zalmetra.mobileshop.biz.goods.goodsdetail.GoodsDetailActivity;
import com.zalmetra.mobileshop.biz.scan.protocol.ScanInfo;
import com.zalmetra.mobileshop.databinding.DialogScanGoodsDetailBinding;

import app.security.TextSpans;

/**
 * Scan result dialog. Tapping outside does not close it; only the close button or opening the
 * goods page does.
 */
public class ScanGoodsDialog extends Dialog implements View.OnClickListener {
    private DialogScanGoodsDetailBinding binding;
    private ScanInfo scanInfo;
    /** The international (Dmn) goods detail screen. */
    static final String DMN_GOODS_DETAIL = "com.zalmetra.international.goodsdetail.DmnGoodsDetailActivity";

    public ScanGoodsDialog(@NonNull Context context) {
        super(context, R.style.Dialog);
        binding = DialogScanGoodsDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setCanceledOnTouchOutside(false);
        binding.goGoodsDetail.setOnClickListener(this);
        binding.close.setOnClickListener(this);
    }

    /**
     * Must run before go-detail can be tapped, because onClick reads the stored scanInfo.
     */
    public void showScanInfo(ScanInfo scanInfo) {
        this.scanInfo = scanInfo;
        binding.setScanInfo(scanInfo);
        binding.goodsImg.setImageURI(scanInfo.cover);

        // With international price info, the symbol view shows the currency symbol plus that
        // price and the price view the plain price. Otherwise the symbol view is hidden and the
        // raw price is shown as plain text.
        if (scanInfo.dmnInfo != null) {
            binding.goodsPriceSymbol.setVisibility(View.VISIBLE);
            binding.goodsPriceSymbol.setText(scanInfo.dmnInfo.getSymbol() + scanInfo.dmnInfo.getFinalPrice());
            binding.goodsPrice.setText(TextSpans.toPlainText(scanInfo.price));
        } else {
            binding.goodsPriceSymbol.setVisibility(View.GONE);
            binding.goodsPrice.setText(TextSpans.toPlainText(scanInfo.price));
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.close) {
            dismiss();
        } else if (i == R.id.go_goods_detail) {
            // Both branches pass the same goods, house and activity ids, tagged with the code_scan
            // source.
            Context context = getContext();
            // The international goods page is named, not linked: it is not part of this build
            // yet, so when the system cannot find it the mainland goods page opens instead.
            Intent intent = new Intent().setClassName(context, DMN_GOODS_DETAIL);
            if (DmnHelper.hasDmn() && intent.resolveActivity(context.getPackageManager()) != null) {
                intent.putExtra("goods_id", scanInfo.goodsId);
                intent.putExtra("house_id", scanInfo.houseId);
                intent.putExtra("activity_id", scanInfo.actId);
                intent.putExtra("track_loc", "code_scan");
                context.startActivity(intent);
            } else {
                GoodsDetailActivity.startGoodsDetailWithActivity(getContext(), scanInfo.goodsId, scanInfo.houseId, scanInfo.actId, "code_scan");
            }
            dismiss();
        }
    }
}
