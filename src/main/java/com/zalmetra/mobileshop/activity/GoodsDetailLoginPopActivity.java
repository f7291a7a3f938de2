/*
 * Shows a new-user pop built from the NewGuyPopInfo passed by start, offering registration or
 * closing. Each path sends a boot-ad tracking event with its own code: 1 when shown, 2 on confirm,
 * 3 on close, and both buttons finish the pop.
 */
package com.zalmetra.mobileshop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalmetra.framework.activity.BaseActivity2;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.analysis.Analysis;
import com.zalmetra.mobileshop.protocol.net.goods.detail.NewGuyPopInfo;
import com.zalmetra.mobileshop.util.ActivityUtils;
import com.zalmetra.mobileshop.util.UiUtil;

public class GoodsDetailLoginPopActivity extends BaseActivity2 {
    private NewGuyPopInfo popInfo;
    private View middleView;
    private View panelView;

    public static void start(Context context, NewGuyPopInfo newGuyPopInfo) {
        Intent intent = new Intent(context, GoodsDetailLoginPopActivity.class);
        intent.putExtra("general_extra_data", newGuyPopInfo);
        context.startActivity(intent);
    }

    private void trackPopEvent() {
        Analysis.trackBootAd(popInfo.bootAdExtend, 3);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.goods_detail_login_pop);
        popInfo = getIntent().getParcelableExtra("general_extra_data");
        TextView moneyText = (TextView) findViewById(R.id.money);
        TextView okButton = (TextView) findViewById(R.id.ok_btn);
        this.panelView = findViewById(R.id.panel);
        this.middleView = findViewById(R.id.middle);

        // A value that is not an integer, such as "5.5", is shown as sent. A value like "05" is
        // shown as "5".
        try {
            moneyText.setText(String.valueOf(Integer.parseInt(popInfo.money)));
        } catch (NumberFormatException e) {
            moneyText.setText(popInfo.money);
        }
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                Analysis.trackBootAd(popInfo.bootAdExtend, 2);
                ActivityUtils.startPopRegisterActivity(getActivity(), Analysis.Register.GOODS_DETAIL_POP);
                finish();
            }
        });
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                trackPopEvent();
                finish();
            }
        });

        // Posted so the widths are read after layout; if the middle view is wider than 240 dp, the
        // panel grows by the excess plus 10 dp. Example with 1 dp = 1 px: middle 260 and panel 300
        // give a panel width of 330.
        panelView.post(new Runnable() {
            @Override
            public void run() {
                int limit = UiUtil.dp2px(getActivity(), 240);
                int padding = UiUtil.dp2px(getActivity(), 10);
                int width = middleView.getWidth();
                int panelWidth = panelView.getWidth();
                if (width > limit) {
                    panelView.getLayoutParams().width = (padding + (panelWidth + (width - limit)));
                    panelView.requestLayout();
                }
            }
        });

        Analysis.trackBootAd(popInfo.bootAdExtend, 1);
    }
}
