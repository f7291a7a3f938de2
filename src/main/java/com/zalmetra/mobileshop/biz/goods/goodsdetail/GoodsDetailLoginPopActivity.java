/*
 * Shows a centered pop-up whose confirm button opens the login screen, built from the
 * NewGuyPopInfo parcel in the "general_extra_data" extra. It registers with the dialog queue under
 * tag 90 on create and removes that tag on destroy, so the two calls must stay paired. Showing,
 * confirming and closing are each reported through Analysis.trackBootAd with codes 1, 2 and 3.
 * Confirming opens login with request code 46 and then closes the pop-up.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.popup.DialogQueue;
import app.util3.ViewUtils;

import com.zalmetra.component.ui.activity.DialogCenterActivity;
import com.zalmetra.component.util.ActivityUtils;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.analysis.Analysis;
import com.zalmetra.mobileshop.biz.goods.goodsdetail.protocol.NewGuyPopInfo;

public class GoodsDetailLoginPopActivity extends DialogCenterActivity {
    public static final int DEFAULT_VALUE = 0;
    private View contentView;
    private View middleView;
    private NewGuyPopInfo popInfo;

    /**
     * Reports the close tap with code 3. It reads popInfo, so it is reached only after onCreate
     * has set popInfo and registered the close listener.
     */
    static void trackClose(GoodsDetailLoginPopActivity activity) {
        Analysis.trackBootAd(activity.popInfo.extras, 3);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goods_detail_login_pop);
        DialogQueue.INSTANCE.tryEnqueue(90);
        this.popInfo = (NewGuyPopInfo) getIntent().getParcelableExtra("general_extra_data");
        // A missing extra leaves nothing to show, so the pop-up closes before any listener or
        // tracking is set up; onDestroy still removes tag 90.
        if (this.popInfo == null) {
            finish();
            return;
        }
        TextView mMoneyTv = (TextView) findViewById(R.id.money);
        ((TextView) findViewById(R.id.ok_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analysis.trackBootAd(GoodsDetailLoginPopActivity.this.popInfo.extras, 2);
                ActivityUtils.startUniversalLoginActivity(GoodsDetailLoginPopActivity.this.getActivity(), 46);
                GoodsDetailLoginPopActivity.this.finish();
            }
        });
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoodsDetailLoginPopActivity.trackClose(GoodsDetailLoginPopActivity.this);
                GoodsDetailLoginPopActivity.this.finish();
            }
        });
        this.contentView = findViewById(R.id.content);
        this.middleView = findViewById(R.id.middle);
        // The title is shown as a parsed integer; one that is not an integer, such as "5.5", is
        // shown as sent.
        try {
            // For example, a title of "05" shows as "5", and a null title also throws
            // NumberFormatException and falls through to the catch.
            mMoneyTv.setText(String.valueOf(Integer.parseInt(this.popInfo.title)));
        } catch (NumberFormatException e) {
            mMoneyTv.setText(this.popInfo.title);
        }
        // Widen the content by the amount the middle part exceeds 240dp
        this.contentView.post(new Runnable() {
            @Override
            public void run() {
                int maxWidth = ViewUtils.dpToPxOrZero(GoodsDetailLoginPopActivity.this.getActivity(), 240);
                int stepWidth = ViewUtils.dpToPxOrZero(GoodsDetailLoginPopActivity.this.getActivity(), 10);
                int middleWidth = GoodsDetailLoginPopActivity.this.middleView.getWidth();
                int width = GoodsDetailLoginPopActivity.this.contentView.getWidth();
                if (middleWidth > maxWidth) {
                    ViewGroup.LayoutParams llp = GoodsDetailLoginPopActivity.this.contentView.getLayoutParams();
                    llp.width = (width + stepWidth) + (middleWidth - maxWidth);
                    GoodsDetailLoginPopActivity.this.contentView.requestLayout();
                }
            }
        });
        Analysis.trackBootAd(this.popInfo.extras, 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DialogQueue.INSTANCE.removeTag(90);
    }
}
