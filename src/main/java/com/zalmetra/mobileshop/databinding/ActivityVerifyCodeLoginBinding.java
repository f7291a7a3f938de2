/*
 * Binds the activity_verify_code_login layout. inflate creates the tree with no parent, finds the
 * code send button, done button, top view and code input view by ID, and throws if any of them is
 * missing. The root itself must be a SlideLinearLayout. It is stored twice, as the private
 * rootLayout returned by getRoot and getRootLayout and as the public slideLayout field, so both
 * point to one view.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmetra.component.ui.view.LoadingButton;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.account.session.LoginTopView;
import com.zalmetra.mobileshop.biz.account.session.widget.SlideLinearLayout;
import com.zalmetra.mobileshop.biz.account.session.widget.VerificationCodeInputView;

public final class ActivityVerifyCodeLoginBinding implements ViewBinding {
    @NonNull
    private final SlideLinearLayout rootLayout;
    @NonNull
    public final TextView codeSendButton;
    @NonNull
    public final LoadingButton doneButton;
    @NonNull
    public final SlideLinearLayout slideLayout;
    @NonNull
    public final LoginTopView topView;
    @NonNull
    public final VerificationCodeInputView verifyCodeInput;

    private ActivityVerifyCodeLoginBinding(@NonNull SlideLinearLayout rootLayout, @NonNull TextView codeSendButton, @NonNull LoadingButton doneButton, @NonNull SlideLinearLayout slideLayout, @NonNull LoginTopView topView, @NonNull VerificationCodeInputView verifyCodeInput) {
        this.rootLayout = rootLayout;
        this.codeSendButton = codeSendButton;
        this.doneButton = doneButton;
        this.slideLayout = slideLayout;
        this.topView = topView;
        this.verifyCodeInput = verifyCodeInput;
    }

    @NonNull
    public static ActivityVerifyCodeLoginBinding inflate(@NonNull LayoutInflater inflater) {
        View rootView = inflater.inflate(R.layout.activity_verify_code_login, null, false);
        // Each lookup first sets id to the view it is about to search, so the failing one is
        // reported. When done is absent, the exception names done even though code_send was found.
        int id = R.id.code_send;
        missingId: {
            TextView codeSendButton = ViewBindings.findChildViewById(rootView, R.id.code_send);
            if (codeSendButton == null) {
                break missingId;
            }

            id = R.id.done;
            LoadingButton doneButton = ViewBindings.findChildViewById(rootView, R.id.done);
            if (doneButton == null) {
                break missingId;
            }

            // slideLayout is the root itself, not a child lookup, so id is left unchanged and no
            // null check applies here. A root of another type fails with ClassCastException
            // instead of the missing-view error.
            SlideLinearLayout slideLayout = (SlideLinearLayout) rootView;

            id = R.id.top_view;
            LoginTopView topView = ViewBindings.findChildViewById(rootView, R.id.top_view);
            if (topView == null) {
                break missingId;
            }

            id = R.id.verify_code;
            VerificationCodeInputView verifyCodeInput = ViewBindings.findChildViewById(rootView, R.id.verify_code);
            if (verifyCodeInput == null) {
                break missingId;
            }

            return new ActivityVerifyCodeLoginBinding(((SlideLinearLayout) rootView), codeSendButton, doneButton, slideLayout, topView, verifyCodeInput);
        }
        String name = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }

    @NonNull
    public SlideLinearLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }
}
