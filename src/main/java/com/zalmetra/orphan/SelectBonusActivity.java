/*
 * A screen that lists the bonuses passed in the launching intent and handles a coupon secret code
 * that can be locked in or entered again. onCreate wires the title bar, the list or its empty
 * state, and the secret-code row. If the intent carries a secret, the row starts locked: the code
 * is shown in a disabled field, the checkbox is visible and checked, and any list selection is
 * cleared. Confirming with a locked code returns RESULT_OK with type 1, plus the secret when the
 * checkbox is ticked. The explanation popup is closed by Back before the screen itself is left.
 */
package com.zalmetra.orphan;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalmetra.component.ui.activity.BaseActivity;
import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.account.profile.bonus.BonusAdapter;
import com.zalmetra.mobileshop.biz.order.protocol.Bonus;
import com.zalmetra.mobileshop.biz.order.protocol.CouponSecret;

import animation2.AnimationUtils2;
import app.util3.ViewUtils;

import java.util.ArrayList;

@Deprecated
public class SelectBonusActivity extends BaseActivity implements View.OnClickListener {
    PopupWindow explainPopup;
    ArrayList<Bonus> bonusList;
    private View explainMain;
    private View explainContent;
    private LoadingView loadingView;
    private ListView listView;
    Button checkButton;
    private CheckBox checkBox;
    private EditText secretEdit;
    private BonusAdapter adapter;
    private CouponSecret secret;

    // Toggles the explanation popup shown below the title bar.
    static void toggleExplainPopup(SelectBonusActivity activity) {
        // The popup is built once and reused; its height reaches from the title bar's bottom edge
        // to the bottom of the screen, e.g. a 1920 px screen with the bar at y 60 and 120 px tall
        // gives 1740 px.
        if (activity.explainPopup == null) {
            View view = LayoutInflater.from(activity).inflate(R.layout.dialog_bonus_explain, null, false);
            view.setOnClickListener(new SelectBonusDismissClickListener(activity));
            activity.explainMain = view.findViewById(R.id.dialog_bonus_explain_main);
            activity.explainContent = view.findViewById(R.id.dialog_bonus_explain_content);
            View topView = activity.findViewById(R.id.top_view);
            int[] location = new int[2];
            int screenHeight = ViewUtils.getScreenHeight(activity);
            topView.getLocationInWindow(location);
            int popupHeight = screenHeight - (topView.getHeight() + location[1]);
            activity.explainPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, popupHeight);
        }
        if (activity.explainPopup.isShowing()) {
            activity.explainPopup.dismiss();
        } else {
            // The position is read again on each show, so the popup opens directly under the bar
            // as it is laid out at that moment.
            View topView = activity.findViewById(R.id.top_view);
            int[] location = new int[2];
            topView.getLocationInWindow(location);
            int popupY = topView.getHeight() + location[1];
            activity.explainPopup.showAtLocation(topView, Gravity.TOP | Gravity.LEFT, 0, popupY);
            // The content slides down while the backdrop fades in from transparent over 300 ms.
            activity.explainContent.startAnimation(AnimationUtils2.slideDownIn());
            View main = activity.explainMain;
            AlphaAnimation animation = new AlphaAnimation(0.0F, 1.0F);
            animation.setDuration(300L);
            main.startAnimation(animation);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_bonus);

        // May be null when the extra is absent; the empty check below covers both null and an
        // empty list.
        bonusList = getIntent().getParcelableArrayListExtra("bonus_list");
        String attachInfo = getIntent().getStringExtra("attach_info");
        String paysrc = getIntent().getStringExtra("pay_src");
        secret = getIntent().getParcelableExtra("secret_code");

        TextView title = (TextView) findViewById(R.id.top_view_text);
        title.setText(getResources().getString(R.string.balance_bonus));

        ImageView back = (ImageView) findViewById(R.id.top_view_back);
        back.setOnClickListener(new SelectBonusBackClickListener(this));

        TextView help = (TextView) findViewById(R.id.top_right_text);
        help.setVisibility(View.VISIBLE);
        help.setText("使用说明");
        help.setOnClickListener(new SelectBonusConfirmClickListener(this));

        loadingView = (LoadingView) findViewById(R.id.loading);
        loadingView.setEmptyIcon(R.drawable.ic_bonus_empty);
        loadingView.setEmptyBtnVisible(false);
        loadingView.setEmptyMsg(getString(R.string.bonus_empty_tips));


        listView = (ListView) findViewById(R.id.list);

        // With nothing to show, the list is hidden and the loading view's empty state, configured
        // just above, is displayed instead.
        if (bonusList == null || bonusList.size() == 0) {
            listView.setVisibility(View.GONE);
            loadingView.showEmpty();
        } else {
            adapter = new BonusAdapter(this);
            adapter.setEditMode(true);
            adapter.addBonuses(bonusList);
            listView.setOnItemClickListener(new SelectBonusItemClickListener(this));
            listView.setAdapter(adapter);
        }

        checkButton = (Button) findViewById(R.id.coupon_secret_check);
        checkButton.setOnClickListener(this);
        checkButton.setEnabled(false);
        Button button = (Button) findViewById(R.id.coupon_secret_confirm);
        button.setOnClickListener(this);

        checkBox = (CheckBox) findViewById(R.id.coupon_secret_checkbox);

        View secretTips = findViewById(R.id.coupon_secret_tips);
        secretTips.setOnClickListener(this);

        secretEdit = (EditText) findViewById(R.id.coupon_secret_edit);
        secretEdit.addTextChangedListener(new AnchorCallback(this));

        // A secret passed in means a code was already accepted, so it starts locked and the list
        // selection is dropped.
        if (this.secret != null) {
            secretEdit.setEnabled(false);
            secretEdit.setText(this.secret.secretKey);
            checkButton.setText(getString(R.string.checkout_coupon_re_input));
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setChecked(true);
            if (adapter != null) {
                adapter.clearSelection();
            }
        }
    }

    private void finishWithSecret(CouponSecret secret) {
        Intent data = new Intent();
        // The secret is returned only while the checkbox is ticked; type 1 is set either way.
        if (checkBox.isChecked()) {
            data.putExtra("secret_code", secret);
        }
        data.putExtra("type", 1);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back closes an open explanation popup first and leaves the screen only on a later press.
        if (explainPopup != null && explainPopup.isShowing()) {
            explainPopup.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.coupon_secret_confirm:
                // An enabled field means the code has not been locked in yet, so confirming only
                // shows a hint.
                if (secretEdit.isEnabled()) {
                    ViewUtils.showBottomToastRes(this, R.string.checkout_coupon_unchecked_tips);
                } else {
                    finishWithSecret(this.secret);
                }
                break;
            case R.id.coupon_secret_check:
                if (secretEdit.isEnabled()) {
                    secretEdit.getText().toString();
                    // entered codes cannot be checked here
                    throw new NullPointerException();
                } else {
                    // Unlocking clears the code and hides the checkbox; INVISIBLE keeps its layout
                    // space so the row does not shift.
                    secretEdit.setEnabled(true);
                    secretEdit.setText("");
                    checkButton.setText(R.string.checkout_coupon_check);
                    checkBox.setVisibility(View.INVISIBLE);

                }
                break;
            case R.id.coupon_secret_tips:
                ViewUtils.showBottomToastRes(this, R.string.checkout_coupon_secret_tips);
                break;
        }
    }
}
