package notice;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.message.MessageCenterActivity;

import app.popup.DialogFactory;

/**
 * The home message button's dialog (signed in, no price-reminder offer due): it tells where the
 * notices are kept and opens the message center on OK. Built once, shown again on each tap.
 */
public class NoticeDialog {
    private final Activity activity;
    private Dialog dialog;

    public NoticeDialog(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (dialog == null) {
            dialog = DialogFactory.createNoticeDialog(activity, activity.getString(R.string.home_notice_dialog_message),
                    new DialogFactory.ConfirmCancelListener() {
                        @Override
                        public void onConfirm() {
                            dialog.dismiss();
                            activity.startActivity(new Intent(activity, MessageCenterActivity.class));
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
        }
        dialog.show();
    }
}
