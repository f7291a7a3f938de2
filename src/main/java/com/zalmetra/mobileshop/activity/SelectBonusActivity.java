/*
 * Deprecated screen for choosing a bonus from a list passed in as "bonus_list", or for redeeming a
 * coupon secret code instead. Tapping a bonus returns it with type 2. A code confirmed valid by
 * ActivityTracker returns type 1, with the "secret_code" extra attached only when the save
 * checkbox is ticked. The input field's enabled flag doubles as the mode. When it is enabled a
 * code is being typed. When it is disabled a code has been checked or was passed in, and the check
 * button then acts as "re-input". The explanation popup is built the first time it is toggled and
 * is closed by the back key before the screen itself.
 */
package com.zalmetra.mobileshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalmetra.framework.activity.BaseActivity;
import com.zalmetra.framework.callback.ResponseCallback;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.adapter.BonusAdapter;
import com.zalmetra.mobileshop.profile.ActivityTracker;
import com.zalmetra.mobileshop.protocol.net.NetError;
import com.zalmetra.mobileshop.protocol.net.order.Bonus;
import com.zalmetra.mobileshop.protocol.net.order.CouponSecret;
import com.zalmetra.mobileshop.util.AnimationUtil;
import com.zalmetra.mobileshop.util.UiUtil;
import com.zalmetra.mobileshop.view.LoadingView;

import java.util.ArrayList;

@Deprecated
public class SelectBonusActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Null until the first toggleExplain call creates it.
     */
    private PopupWindow explainPopup;
    private View explainMain;
    private View explainContent;

    private BonusAdapter adapter;
    private ArrayList<Bonus> bonusList;
    private LoadingView loadingView;

    private Button checkButton;
    private Button confirmButton;
    private CheckBox secretCheckBox;
    private EditText secretEdit;
    private ListView listView;
    private String paySrc;
    /**
     * Taken from the "secret_code" extra, then replaced by the last code the server reported as
     * valid.
     */
    private CouponSecret couponSecret;
    private String attachInfo;

    /**
     * 加载数据和控件并更新视图
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_bonus);
        // May be null; initViews treats null and empty the same way.
        bonusList = getIntent().getParcelableArrayListExtra("bonus_list");
        paySrc = getIntent().getStringExtra("pay_src");
        attachInfo = getIntent().getStringExtra("attach_info");
        couponSecret = (CouponSecret) getIntent().getParcelableExtra("secret_code");
        initViews();
    }

    @Override
    public void onBackPressed() {
        // The back key closes the explanation popup first; only a second press leaves the screen.
        if (explainPopup != null && explainPopup.isShowing()) {
            explainPopup.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * @remark 初始化视图
     */
    private void initViews() {
        ((TextView) findViewById(R.id.top_view_text)).setText(getResources().getString(R.string.balance_bonus));
        ((ImageView) findViewById(R.id.top_view_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        final TextView rightText = ((TextView) findViewById(R.id.top_right_text));
        rightText.setVisibility(View.VISIBLE);
        rightText.setText("使用说明");
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleExplain();
            }
        });

        loadingView = (LoadingView) findViewById(R.id.loading_view);
        loadingView.setEmptyIcon(R.drawable.ic_bonus_empty);
        loadingView.setEmptyBtnVisible(false);
        loadingView.setEmptyMsg(getString(R.string.bonus_empty_tips));
        listView = (ListView) findViewById(R.id.list);
        // 优惠券列表和点击监听
        if (bonusList == null || bonusList.size() == 0) {
            listView.setVisibility(View.GONE);
            loadingView.showEmpty();
        } else {
            adapter = new BonusAdapter(this);
            adapter.init();
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Reads bonusList by position, so the adapter's rows must follow the same
                    // order as this list.
                    Bonus bonus = bonusList.get(position);
                    finishWithBonus(bonus);
                }
            });
            listView.setAdapter(adapter);
        }
        // 兑换码校验按钮
        checkButton = (Button) findViewById(R.id.coupon_secret_check);
        checkButton.setOnClickListener(this);
        // Disabled until some text is typed; the TextWatcher below keeps it in step with the
        // field's length.
        checkButton.setEnabled(false);
        confirmButton = (Button) findViewById(R.id.coupon_secret_confirm);
        confirmButton.setOnClickListener(this);
        // 保存兑换码复选框
        secretCheckBox = (CheckBox) findViewById(R.id.coupon_secret_checkbox);
        // 兑换码用法提示按钮
        findViewById(R.id.coupon_secret_tips).setOnClickListener(this);
        // 兑换码输入框
        secretEdit = (EditText) findViewById(R.id.coupon_secret_edit);
        secretEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 当输入兑换码时，兑换码校验按钮变为可用状态
                if (s.length() > 0) {
                    checkButton.setEnabled(true);
                } else {
                    checkButton.setEnabled(false);
                }
            }
        });
        // 兑换码处理
        if (couponSecret != null) {
            // A prefilled code puts the screen straight into checked mode: the field is locked,
            // the check button becomes "re-input", and the save box is shown and ticked.
            secretEdit.setEnabled(false); // 如果已兑换优惠券，不能再次触发修改兑换码
            secretEdit.setText(couponSecret.secretCode);
            checkButton.setText(getString(R.string.checkout_coupon_re_input));
            secretCheckBox.setVisibility(View.VISIBLE);
            secretCheckBox.setChecked(true);
            // The adapter exists only when the bonus list is non-empty.
            if (adapter != null) {
                adapter.onCouponSecretApplied();
            }
        }
    }

    /**
     * @param bonus 选中的优惠券
     * @remark 选中优惠券后返回结果
     */
    private void finishWithBonus(Bonus bonus) {
        Intent intent = new Intent();
        intent.putExtra("bonus", bonus);
        // Type 2 marks a bonus selection, as opposed to type 1 for a secret code.
        intent.putExtra("type", 2);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * @param secret 优惠券兑换码
     * @remark 使用优惠券兑换码
     */
    private void finishWithCoupon(CouponSecret secret) {
        Intent intent = new Intent();
        // When the box is unticked the result still carries type 1 and RESULT_OK, but no code.
        if (secretCheckBox.isChecked()) {
            intent.putExtra("secret_code", secret);
        }
        intent.putExtra("type", 1);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 监听触发
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.coupon_secret_tips:
                UiUtil.showToast(this, R.string.checkout_coupon_secret_tips);
                break;
            case R.id.coupon_secret_check: {
                // An enabled field means validate mode; a disabled field means this button clears
                // the code so a new one can be entered.
                if (secretEdit.isEnabled()) {
                    // Checked asynchronously with the typed text plus paySrc and attachInfo from
                    // the intent.
                    ActivityTracker.checkCouponSecret(secretEdit.getText().toString(), paySrc, attachInfo, new ResponseCallback() {
                        @Override
                        public void onSuccess(String tag, Object data) {
                            CouponSecret secret = (CouponSecret) data;

                            // The field is locked and filled with the server's code even when the
                            // code is not valid, so the user must press re-input to try another.
                            secretEdit.setEnabled(false);
                            checkButton.setText(R.string.checkout_coupon_re_input);
                            secretEdit.setText(secret.secretCode);
                            // A valid code is remembered and returned at once; an invalid one only
                            // shows a toast and the screen stays open.
                            if (secret.secretValid) {
                                couponSecret = secret;
                                finishWithCoupon(couponSecret);
                            } else {
                                UiUtil.showToast(getActivity(), secret.secretCode + " 当前不可用");
                            }
                        }


                        @Override
                        public void onError(String tag, NetError error) {
                        }
                    });
                } else {
                    // Clearing the text also disables the check button through the TextWatcher.
                    // couponSecret keeps its previous value.
                    secretEdit.setEnabled(true);
                    secretEdit.setText("");
                    checkButton.setText(R.string.checkout_coupon_check);
                    secretCheckBox.setVisibility(View.INVISIBLE);
                }
                break;
            }
            case R.id.coupon_secret_confirm: {
                // Confirm only returns once the field is locked, meaning a code has been checked
                // or was passed in.
                if (!secretEdit.isEnabled()) {
                    finishWithCoupon(couponSecret);
                } else {
                    UiUtil.showToast(this, R.string.checkout_coupon_unchecked_tips);
                }
                break;
            }
        }
    }

    /**
     * @remark 创建优惠券使用说明弹窗
     */
    private void createExplainPopup() {
        // The popup fills the window below the title bar: its height is screen height minus the
        // title bar's bottom. For example, a 1920 screen with the bar at y 75 and 144 tall gives
        // 1920 − 219 = 1701.
        View popupView = LayoutInflater.from(this).inflate(R.layout.dialog_bonus_explain, null, false);
        popupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap anywhere on the popup's content closes it.
                if (explainPopup != null && explainPopup.isShowing()) {
                    explainPopup.dismiss();
                }
            }
        });
        explainMain = popupView.findViewById(R.id.dialog_bonus_explain_main);
        explainContent = popupView.findViewById(R.id.dialog_bonus_explain_content);
        View topView = findViewById(R.id.top_view);
        int[] pos = new int[2]; // 弹窗占据标题栏下方的区域
        int screenHeight = UiUtil.getScreenHeight(this);
        // getLocationInWindow needs a completed layout. This holds because the method runs only
        // from a title-bar tap.
        topView.getLocationInWindow(pos);
        int height = screenHeight - (topView.getHeight() + pos[1]);
        explainPopup = new PopupWindow(popupView, WindowManager.LayoutParams.MATCH_PARENT, height);
    }

    /**
     * @remark 切换优惠券使用说明的展开和折叠
     */
    private void toggleExplain() {
        // The popup is created once and then reused for every later toggle.
        if (explainPopup == null) {
            createExplainPopup();
        }
        if (explainPopup.isShowing()) {
            explainPopup.dismiss();
        } else {
            View topView = findViewById(R.id.top_view);
            int[] pos = new int[2]; // 弹窗显示在标题栏下方
            topView.getLocationInWindow(pos);
            int height = topView.getHeight();
            height = pos[1] + height;
            // Anchored at the left edge with y set to the title bar's bottom, which lines up with
            // the height computed when the popup was built.
            explainPopup.showAtLocation(topView, Gravity.TOP | Gravity.LEFT, 0, height);
            // The content slides down while the dimmed background fades in; both animations
            // restart on every show.
            explainContent.startAnimation(AnimationUtil.slideInFromTop());
            explainMain.startAnimation(AnimationUtil.fadeIn());
        }
    }
}
