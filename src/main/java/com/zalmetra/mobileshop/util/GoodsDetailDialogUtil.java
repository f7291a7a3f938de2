/*
 * Shows the dialogs on a goods detail page that can move the user to another house code. show
 * stores the goods and listener in fields that later callbacks read. It then opens either a
 * one-time presale prompt or the confirm dialog directly. Each dialog type is requested from
 * DialogManager and released back to it on dismiss. A positive click in the confirm dialog reports
 * the switch target through HouseChangeListener.
 */
package com.zalmetra.mobileshop.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import anetwork.channel.h.CommonUtils;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.dialog.DialogManager;
import com.zalmetra.mobileshop.protocol.net.goods.Goods;

public class GoodsDetailDialogUtil {
    /**
     * Set on every show call and read by the confirm dialog's positive click; may be null, in
     * which case the click reports nothing.
     */
    private HouseChangeListener listener;
    /**
     * Goods from the latest show call; showConfirmDialog reads its switchInfo, so show must run
     * before showConfirmDialog is called directly.
     */
    private Goods goods;

    public final void show(final Context context, final String houseCode, Goods goods, HouseChangeListener h) {
        this.listener = h;
        this.goods = goods;
        // Presale goods go to the prompt while the flag is still set. The confirm dialog then
        // opens from the prompt's dismiss listener, or at once if the prompt is refused.
        // Everything else goes straight to the confirm dialog.
        if (CommonUtils.getDisplayOption("pre_buy_mode_first", true) && goods.preSale) {
            showPreBuyPrompt(context, houseCode);
        } else showConfirmDialog(context, houseCode);
    }

    private void showPreBuyPrompt(final Context context, final String houseCode) {
        // The flag is checked again here, so a call made after the flag is cleared shows nothing
        // at all, not even the confirm dialog.
        if (CommonUtils.getDisplayOption("pre_buy_mode_first", true)) {
            // The flag is cleared before requestShow, so it stays cleared even when the manager
            // refuses this dialog. In that case the prompt never shows and its dismiss listener
            // never fires, so the confirm dialog is opened directly.
            CommonUtils.putDisplayOption("pre_buy_mode_first", false);
            final Dialog dialog = new Dialog(context, R.style.Dialog);
            View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_pre_buy_mode_prompt, null);
            TextView textView = (TextView) inflate.findViewById(R.id.dialog_pre_buy_text);
            textView.setText(Html.fromHtml(context.getResources().getString(R.string.pre_buy_tips)));
            Button okButton = (Button) inflate.findViewById(R.id.dialog_pre_buy_ok);
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismissing by this button or by a touch outside runs the dismiss listener,
                    // which opens the confirm dialog.
                    dialog.dismiss();
                }
            });
            dialog.setContentView(inflate);
            dialog.setCanceledOnTouchOutside(true);
            WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
            // Four fifths of the screen width: for a 1080-pixel screen, (1080 << 2) / 5 = 4320 / 5
            // = 864.
            attributes.width = (UiUtil.getScreenWidth(context) << 2) / 5;
            dialog.getWindow().setAttributes(attributes);

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // The confirm dialog is opened before the prompt's dialog type is released
                    // back to the manager.
                    showConfirmDialog(context, houseCode);

                    DialogManager.Companion.getInstance().release(DialogManager.Companion.getPreBuyPromptType());
                }
            });
            // Show only if the dialog manager grants this dialog type
            if (DialogManager.Companion.getInstance().requestShow(DialogManager.Companion.getPreBuyPromptType()))
                dialog.show();
            else showConfirmDialog(context, houseCode);
        }
    }

    public final void showConfirmDialog(final Context context, final String houseCode) {
        // Nothing is shown when switchInfo.message is empty; switchInfo itself must be non-null.
        if (!CommonUtils.isEmpty((CharSequence) goods.switchInfo.message)) {
            final String cancel = context.getString(R.string.common_cancel);
            final String okText = context.getString(R.string.common_ok);
            // The grant result is ignored, so the confirm dialog is built even if the manager
            // refuses the house-change type; its dismiss listener still releases that type.
            DialogManager.Companion.getInstance().requestShow(DialogManager.Companion.getHouseChangeType());
            // Passes an empty title, and a flag telling DialogUtils whether the switch target
            // equals the current houseCode.
            DialogUtils.showDialog(context, "", goods.switchInfo.message, okText, cancel, this.goods.switchInfo.houseCode.equals(houseCode), new DialogUtils.OnDialogClickListener() {
                @Override
                public final void onPositiveClick() {
                    // Reports the target house code and page title from switchInfo.
                    if (GoodsDetailDialogUtil.this.listener != null)
                        GoodsDetailDialogUtil.this.listener.onChange(goods.switchInfo.houseCode, goods.switchInfo.pageTitle);
                }

                @Override
                public final void onNegativeClick() {

                }
            }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                    DialogManager.Companion.getInstance().release(DialogManager.Companion.getHouseChangeType());
                }
            });
        }
    }

    public interface HouseChangeListener {
        void onChange(String houseCode, String pageTitle);
    }
}
