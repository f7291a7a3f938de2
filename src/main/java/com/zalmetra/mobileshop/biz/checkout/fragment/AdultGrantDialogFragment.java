/*
 * Collects a guardian's name, ID card number, phone and SMS code in a titleless dialog, and checks
 * them before any network call. The three clickable views are wired to AdultGrantClickListener
 * with 0, 1 and 2. The static sendCode and submit methods take the fragment explicitly and reach
 * its private fields and presenters. Both run checkInput first: sending a code needs name, card
 * and phone, while submitting also needs the code. The results of the code request and of
 * verification go to callback objects built with this fragment.
 */
package com.zalmetra.mobileshop.biz.checkout.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.analysis.Analysis;
import app.checkout.click.AdultGrantClickListener;
import app.userapi.UserApi;
import app.util3.ViewUtils;
import order.network.OrderApi;

/**
 * 监护人信息填写与验证对话框
 */
public class AdultGrantDialogFragment extends DialogFragment {

    public static final int DEFAULT_FLAG = 0;

    private EditText nameEdit;
    private EditText cardEdit;
    private EditText phoneEdit;
    private EditText codeEdit;
    private Button submitButton;
    private TextView sendCodeText;

    private OrderApi grantPresenter;
    private UserApi smsPresenter;
    /**
     * Counts down 60 seconds in 1-second ticks, and its onTick and onFinish drive the send-code
     * label.
     */
    final ResendTimer resendTimer = new ResendTimer(60 * 1000, 1000);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog);
        // The presenters are built in onCreate, so they exist before any listener set in
        // onCreateView can lead to sendCode or submit.
        grantPresenter = new OrderApi(getContext());
        smsPresenter = new UserApi(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.check_order_dialog_fragment_adult_grant, container, false);
        v.findViewById(R.id.close).setOnClickListener(new AdultGrantClickListener(this, 0));
        nameEdit = v.findViewById(R.id.edName);
        cardEdit = v.findViewById(R.id.edCardNumber);
        phoneEdit = v.findViewById(R.id.edPhone);
        codeEdit = v.findViewById(R.id.edCode);
        submitButton = v.findViewById(R.id.btnSubmit);

        // Only the code field is watched, so the button turns red as soon as a code is typed, even
        // if other fields are empty. The colour is visual only, since submit still runs
        // checkInput(true).
        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    submitButton.setBackgroundResource(R.drawable.bg_gradient_cccccc_round20);
                } else {
                    submitButton.setBackgroundResource(R.drawable.bg_red_round20dp);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        sendCodeText = v.findViewById(R.id.tvSendCode);
        sendCodeText.setOnClickListener(new AdultGrantClickListener(this, 1));
        submitButton.setOnClickListener(new AdultGrantClickListener(this, 2));
        return v;
    }

    public static void sendCode(AdultGrantDialogFragment fragment, View v) {
        // Passing false skips the code check, because the code is what this request obtains.
        if (fragment.checkInput(false)) {
            fragment.smsPresenter.sendRegisterCode(fragment.phoneEdit.getText().toString().trim(), "order_guardian", false, new AdultGrantDialogCallback(fragment));
        }
    }

    public static void submit(AdultGrantDialogFragment fragment, View v) {
        if (fragment.checkInput(true)) {
            String name = fragment.nameEdit.getText().toString().trim();
            String card = fragment.cardEdit.getText().toString().trim();
            String phone = fragment.phoneEdit.getText().toString().trim();
            String code = fragment.codeEdit.getText().toString().trim();
            // The verify call takes name, phone, card, code, while AdultInfoCallback takes name,
            // card, phone, so the two argument orders differ and must be kept apart when editing.
            fragment.grantPresenter.verifyOrderGuardian(name, phone, card, code, new AdultInfoCallback(fragment, name, card, phone));
        }
    }

    /**
     * Checks fields in a fixed order after trimming and stops at the first empty one with one
     * toast. For example, a filled name with a card of only spaces shows the card tip and returns
     * false without looking at phone or code.
     */
    private boolean checkInput(boolean checkSmsCode) {
        if (TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
            ViewUtils.showBottomToastRes(getContext(), R.string.check_order_adult_grant_tips_name);
            return false;
        }
        if (TextUtils.isEmpty(cardEdit.getText().toString().trim())) {
            ViewUtils.showBottomToastRes(getContext(), R.string.check_order_adult_grant_tips_card);
            return false;
        }
        if (TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
            ViewUtils.showBottomToastRes(getContext(), R.string.check_order_adult_grant_tips_phone);
            return false;
        }
        if (checkSmsCode && TextUtils.isEmpty(codeEdit.getText().toString().trim())) {
            ViewUtils.showBottomToastRes(getContext(), R.string.check_order_adult_grant_tips_code);
            return false;
        }
        return true;
    }

    @Override
    public void show(@NonNull FragmentManager fragmentManager, @Nullable String s) {
        super.show(fragmentManager, s);
        // The tracking event is sent only after super.show has queued the dialog.
        Analysis.trackAct("need_guardian_info_popup", com.bumptech.glide.EnumValueUtils.userAgreementChoiceValue(1));
    }

    class ResendTimer extends CountDownTimer {
        public ResendTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            sendCodeText.setText(R.string.account_register_do_resend);
            sendCodeText.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Ticks after the fragment is detached are ignored, so getResources is never reached
            // without a host.
            if (!isAdded()) {
                return;
            }
            sendCodeText.setEnabled(false);
            // Integer division floors the remaining time, so 59,500 ms shows 59 and a tick below
            // one second shows 0.
            int sec = (int) (millisUntilFinished / 1000);
            sendCodeText.setText(getResources().getString(R.string.account_register_resend, sec));
        }
    }
}
