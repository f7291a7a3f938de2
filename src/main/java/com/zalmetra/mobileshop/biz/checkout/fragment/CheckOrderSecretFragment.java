/*
 * Lets the user type a coupon code, checks it through OrderApi, and hands a valid result to the
 * parent fragment, which must implement OrderBonusListener. The edit field's enabled flag acts as
 * the mode switch. When enabled, the button checks the typed code; when disabled, a code is shown
 * and the button clears it for re-entry. appliedSecret is held on the fragment, so onCreateView
 * rebuilds the matching mode when the view is recreated. The pay_src and attach_info arguments are
 * passed through to the check request.
 */
package com.zalmetra.mobileshop.biz.checkout.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.Nullable;

import app.links.ShareLinks;
import app.net.callback.TaskCallback;
import app.order.api.OrderApi;
import app.util3.KeyboardUtils;
import app.util3.ViewUtils;
import com.zalmetra.component.ui.fragment.BaseFragment;
import com.zalmetra.component.ui.webview.ui.ShoppingWebActivity;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.order.protocol.CouponSecret;
import notice.RequestError;
import order.callbacks.OrderBonusListener;

public class CheckOrderSecretFragment extends BaseFragment implements View.OnClickListener {
    Button confirmButton;
    private OrderBonusListener listener;
    private OrderApi couponController;
    private CouponSecret appliedSecret;
    private EditText secretEdit;
    protected String paySrc;
    protected String attachInfo;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (couponController == null) {
            couponController = new OrderApi(getActivity());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Fails fast when the parent lacks the listener, since every valid code is delivered
        // through it.
        if (!(getParentFragment() instanceof OrderBonusListener)) {
            throw new RuntimeException("parent fragment should not be null and must impl BonusSecretListener");
        }
        listener = (OrderBonusListener) getParentFragment();

        View root = inflater.inflate(R.layout.check_order_frag_secret, container, false);
        confirmButton = (Button) root.findViewById(R.id.confirm);
        confirmButton.setOnClickListener(this);
        confirmButton.setEnabled(false);

        root.findViewById(R.id.coupon_secret_tips).setOnClickListener(this);

        secretEdit = (EditText) root.findViewById(R.id.coupon_secret_edit);
        secretEdit.addTextChangedListener(new CheckOrderExpandClickListener(this));

        Bundle arguments = getArguments();
        if (arguments != null) {
            paySrc = arguments.getString("pay_src");
            attachInfo = arguments.getString("attach_info");
        }
        // A code applied earlier is shown read-only with the re-input label, which is the disabled
        // mode that onClick handles.
        if (appliedSecret != null) {
            secretEdit.setEnabled(false);
            secretEdit.setText(appliedSecret.secretKey);
            confirmButton.setText(getString(R.string.checkout_coupon_re_input));
        } else {
            secretEdit.setEnabled(true);
            secretEdit.setText("");
            confirmButton.setText(getString(R.string.checkout_coupon_check));
        }
        return root;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm:
                // An enabled field means the typed code is checked. A disabled field takes the
                // else branch, which returns to entry mode.
                if (secretEdit.isEnabled()) {
                    KeyboardUtils.hideKeyboard(secretEdit);
                    couponController.checkCouponCode(secretEdit.getText().toString(),
                            paySrc,
                            attachInfo,
                            true,
                            new TaskCallback() {
                                @Override
                                public void onResult(String message, boolean hideLoading, Object result) {
                                    CouponSecret couponSecret = (CouponSecret) result;
                                    // The field locks and shows the returned key even for an
                                    // invalid code, so the user must press re-input to try
                                    // another.
                                    secretEdit.setEnabled(false);
                                    confirmButton.setText(R.string.checkout_coupon_re_input);
                                    secretEdit.setText(couponSecret.secretKey);
                                    // Only a valid code is stored and reported to the parent; an
                                    // invalid one just shows a bottom toast naming the key.
                                    if (couponSecret.valid) {
                                        appliedSecret = couponSecret;
                                        applySecret(CheckOrderSecretFragment.this, appliedSecret);
                                    } else {
                                        ViewUtils.showBottomToast(getActivity(), couponSecret.secretKey + " 当前不可用");
                                    }
                                }

                                @Override
                                public void onMessage(String message, RequestError type) {

                                }
                            });
                } else {
                    // Clears only local state; the parent listener is not called here.
                    appliedSecret = null;
                    secretEdit.setEnabled(true);
                    secretEdit.setText("");
                    confirmButton.setText(R.string.checkout_coupon_check);
                }
                break;
            // The help link opens the code help page in the in-app web activity.
            case R.id.coupon_secret_tips:
                Context context = getContext();
                String fromPage = ShareLinks.fromPage;
                ShoppingWebActivity.start2(context,
                        "https://m.shop.example/Html/codeHelp",
                        false);
                break;
        }
    }


    /**
     * Forwards the code to the parent listener, which is captured in onCreateView.
     */
    static void applySecret(CheckOrderSecretFragment fragment, CouponSecret appliedSecret) {
        fragment.listener.onCouponSecretSelected(appliedSecret);
    }
}
