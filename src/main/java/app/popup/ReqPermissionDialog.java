/*
 * Shows a non-cancelable dialog whose title, message and optional callback come from a Builder.
 * The constructor copies the Builder's three fields. createDialog inflates the layout, fills the
 * texts and wires the OK button to DispatchClickListener with this object and the dialog, and the
 * cancel button to DismissDialogClickListener. It then sets the window to 80% of the screen wide
 * with wrapped height and passes it to DialogUtils.showWithLayoutParams. onOkClicked dismisses a
 * given dialog, then calls onConfirm if a callback was set.
 */
package app.popup;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.goods.goodsdetail.comment.DispatchClickListener;

import app.dialog.DialogUtils;
import app.profile.DismissDialogClickListener;
import app.util3.ViewUtils;

/**
 * 请求权限前的介绍对话框
 */
public class ReqPermissionDialog {

    public interface PermissionCallback {
        void onConfirm();
    }

    private String title;
    private String message;
    private PermissionCallback callback;

    /**
     * Holds values only; a ReqPermissionDialog is made by passing it to the public constructor,
     * and any unset field stays null.
     */
    public static class Builder {
        private String title;
        private String message;
        private PermissionCallback callback;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setCallback(PermissionCallback callback) {
            this.callback = callback;
            return this;
        }
    }

    public ReqPermissionDialog(Builder builder) {
        this.title = builder.title;
        this.message = builder.message;
        this.callback = builder.callback;
    }

    /**
     * Dismisses first, so onConfirm runs once the dialog has been asked to close; a null callback
     * makes this a plain dismiss.
     */
    public static void onOkClicked(ReqPermissionDialog permissionDialog, Dialog dialog, View view) {
        dialog.dismiss();
        PermissionCallback callback = permissionDialog.callback;
        if (callback != null) {
            callback.onConfirm();
        }
    }

    public Dialog createDialog(Context pxt) {
        Dialog dialog = new Dialog(pxt, R.style.Dialog);
        View view = LayoutInflater.from(pxt).inflate(R.layout.dialog_req_permission, null);

        TextView titleTv = (TextView) view.findViewById(R.id.dialog_title);
        TextView messageTv = (TextView) view.findViewById(R.id.dialog_msg);

        titleTv.setText(title);
        messageTv.setText(message);

        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        // Neither outside touches nor the back key close it, so the buttons' listeners decide how
        // it closes.
        dialog.setCancelable(false);

        View okBtn = view.findViewById(R.id.dialog_ok);
        okBtn.setOnClickListener(new DispatchClickListener(this, dialog));

        View cancelBtn = view.findViewById(R.id.dialog_cancel);
        cancelBtn.setOnClickListener(new DismissDialogClickListener(dialog, 4));

        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = (int) (ViewUtils.getScreenWidth(pxt) * 0.8);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        DialogUtils.showWithLayoutParams(dialog, params);

        return dialog;
    }
}
