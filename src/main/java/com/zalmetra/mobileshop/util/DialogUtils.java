/*
 * Static builders for the app's pop-up dialogs. They cover a consent notice linking to the user
 * agreement and privacy policy, a generic confirm dialog, a text list picker, a photo-source
 * picker, an address tip, a sign-up bonus prompt, a bottom-sheet payment chooser, a one-button
 * notice and an image prompt, plus a launcher for the share screen. Most build a Dialog with
 * R.style.Dialog, inflate a layout, and wire its controls to dismiss the dialog and call back
 * through the small listener interfaces declared here. Several size the window as a fraction of
 * the screen width from UiUtil, and each shows the dialog itself.
 */
package com.zalmetra.mobileshop.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmetra.mobileshop.AppUrls;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.activity.ShareHalfScreenActivity;
import com.zalmetra.mobileshop.activity.ShoppingWebActivity;
import com.zalmetra.mobileshop.adapter.PaymentAdapter;
import com.zalmetra.mobileshop.protocol.net.order.Order;
import com.zalmetra.mobileshop.protocol.net.pay.Payment;
import com.zalmetra.mobileshop.protocol.net.share.Share;

public class DialogUtils {

    /**
     * Receives the confirm and cancel choices; showImageDialog reports the positive choice without
     * dismissing, the other users dismiss first.
     */
    public interface OnDialogClickListener {
        void onPositiveClick();
        void onNegativeClick();
    }

    /**
     * Receives the zero-based position of the chosen entry: a list row, or 0 and 1 for the two
     * photo-picker buttons.
     */
    public interface OnDialogItemClickListener {
        void onItemSelected(int which);
    }

    /**
     * Receives the payment still marked selected when the payment sheet's confirm button is
     * pressed.
     */
    public interface PaymentConfirmListener {
        void onPaymentConfirmed(Payment payment);
    }

    public static Dialog showProtocolDialog(final Context context, final OnDialogClickListener listener) {
        final Dialog dialog = new Dialog(context, R.style.Dialog);
        View layout = LayoutInflater.from(context).inflate(R.layout.main_page_protocol_dialog_layout, null);
        dialog.setContentView(layout);
        // Outside touches do not close it; the back key still can, since the Dialog stays
        // cancelable, and that path calls neither listener.
        dialog.setCanceledOnTouchOutside(false);
        TextView dialogOk = (TextView) layout.findViewById(R.id.dialog_ok);
        dialogOk.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onPositiveClick();
                }
            }
        });
        TextView dialogCancel = (TextView) layout.findViewById(R.id.dialog_cancel);
        dialogCancel.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onNegativeClick();
                }
            }
        });
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // 80% of screen width, e.g. 1080 px gives 864 px; height follows the content.
        params.width = (int) (UiUtil.getScreenWidth(context) * 0.8d);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
        dialog.show();
        TextView lastOne = (TextView) layout.findViewById(R.id.last_one);
        String textContentStr = "【请注意】您点击同意即表示您已阅读并同意我们的《用户服务协议》和《隐私政策》。我们将尽全力保护您的个人信息及合法权益，再次感谢您的信任！";
        SpannableStringBuilder textSpanBuilder = new SpannableStringBuilder(textContentStr);
        // The span ends below add 8 and 6, the character lengths of these two bracketed titles
        // including their brackets, so the text and those lengths must change together; a title
        // absent from the text gives -1 here and setSpan rejects it.
        final int privateProtocolIndex = textContentStr.indexOf("《用户服务协议》");
        final int privatePolicyIndex = textContentStr.indexOf("《隐私政策》");
        ClickableSpan privateProtocolSpan = new ClickableSpan() {
            @Override
            public final void onClick(@NonNull View widget) {
                ShoppingWebActivity.start(context, AppUrls.getUserAgreementUrl());
            }
            @Override
            public final void updateDrawState(@NonNull TextPaint ds) {
                // Overriding updateDrawState without calling super draws the link in plain red,
                // without the default link colour and underline.
                ds.setColor(0xFFFF0000);
            }
        };
        ClickableSpan privatePolicySpan = new ClickableSpan() {
            @Override
            public final void onClick(@NonNull View widget) {
                ShoppingWebActivity.start(context, AppUrls.getPrivacyPolicyUrl());
            }

            @Override
            public final void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(0xFFFF0000);
            }
        };
        textSpanBuilder.setSpan(privateProtocolSpan, privateProtocolIndex, privateProtocolIndex + 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textSpanBuilder.setSpan(privatePolicySpan, privatePolicyIndex, privatePolicyIndex + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        lastOne.setText(textSpanBuilder);
        // LinkMovementMethod routes taps on the text to the ClickableSpans; the transparent
        // highlight hides the coloured background of a pressed link.
        lastOne.setMovementMethod(LinkMovementMethod.getInstance());
        lastOne.setHighlightColor(Color.TRANSPARENT);
        return dialog;
    }

    /**
     * A null okText keeps the layout's own button label, as does an empty noText; isDisableCancel
     * hides the cancel button and its divider, leaving one button.
     */
    public static Dialog showDialog(Context context, String title, String message, String okText, String noText, boolean isDisableCancel, final OnDialogClickListener listener) {
        final Dialog dialog = new Dialog(context, R.style.Dialog);
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_layout, null);
        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(false);

        TextView titleView = (TextView) layout.findViewById(R.id.dialog_title);
        // An empty title hides the title row; the text is still set either way.
        if (anetwork.channel.h.CommonUtils.isEmpty((CharSequence) title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
        }
        titleView.setText(title);
        TextView messageView = (TextView) layout.findViewById(R.id.dialog_message);

        messageView.setText(message);
        TextView ok = (TextView) layout.findViewById(R.id.dialog_ok);
        if (okText != null) {
            ok.setText(okText);
        }
        ok.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onPositiveClick();
                }
            }
        });

        TextView cancel = (TextView) layout.findViewById(R.id.dialog_cancel);
        if (!anetwork.channel.h.CommonUtils.isEmpty((CharSequence) noText)) {
            cancel.setText(noText);
        }

        if (isDisableCancel) {
            cancel.setVisibility(View.GONE);
        }

        cancel.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onNegativeClick();
                }
            }
        });

        layout.findViewById(R.id.dialog_line_divider).setVisibility(isDisableCancel ? View.GONE : View.VISIBLE);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Three quarters of screen width, multiplying before dividing: 1080 px gives 810 px.
        params.width = (UiUtil.getScreenWidth(context) * 3) / 4;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
        dialog.show();
        return dialog;
    }

    /**
     * Same as showDialog with both buttons shown, discarding the returned Dialog.
     */
    public static void showSimpleDialog(Context context, String title, String message, String okText, String noText, OnDialogClickListener listener) {
        showDialog(context, title, message, okText, noText, false, listener);
    }

    /**
     * Reads only the first two resource IDs, so resIds needs at least two entries and any further
     * ones are ignored.
     */
    public static void showItemsFromResources(Context context, int[] resIds, OnDialogItemClickListener listener) {
        String[] items = new String[2];
        for (int i = 0; i < 2; i++) {
            items[i] = context.getString(resIds[i]);
        }
        showListDialog(context, items, listener);
    }

    /**
     * Rows are plain TextViews built in code; the listener gets the tapped position before the
     * dialog closes, and touching outside closes it with no callback.
     */
    public static void showListDialog(final Context context, final String[] items, final OnDialogItemClickListener listener) {
        final Dialog dialog = new Dialog(context, R.style.Dialog);
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_list, null);
        ListView listView = (ListView) layout.findViewById(R.id.listview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onItemSelected(position);
                }
                dialog.dismiss();
            }
        });
        listView.setAdapter(new BaseAdapter() {
            public final int getCount() {
                return items.length;
            }
            public final Object getItem(int position) {
                return items[position];
            }
            public final long getItemId(int position) {
                // Every row reports id 0, so positions, not ids, identify the choice.
                return 0L;
            }
            public final View getView(int position, View convertView, ViewGroup parent) {
                View view = convertView;
                // convertView is a recycled row, so only new rows get the 48 dp height, 20 dp left
                // padding and styling, while the text is set on every call.
                if (view == null) {
                    TextView textView = new TextView(parent.getContext());
                    textView.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.TextColorGrayDark));
                    textView.setHeight(UiUtil.dip2px(parent.getContext(), 48));
                    textView.setGravity(Gravity.CENTER_VERTICAL);
                    textView.setTextSize(18.0f);
                    textView.setPadding(UiUtil.dip2px(parent.getContext(), 20), 0, 0, 0);
                    view = textView;
                }
                ((TextView) view).setText(items[position]);
                return view;
            }
        });
        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Seven eighths of screen width, e.g. 1080 px gives 945 px.
        params.width = (UiUtil.getScreenWidth(context) * 7) / 8;
        dialog.getWindow().setAttributes(params);
        dialog.show();
    }

    /**
     * listener must be non-null: the dialog_token_photo button reports 0 and dialog_pick_photo
     * reports 1 before closing, while the cancel button and outside touches close with no
     * callback.
     */
    public static void showPhotoPicker(Context context, final OnDialogItemClickListener listener) {
        final Dialog dialog = new Dialog(context, R.style.Dialog);
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_select_id_photo, null);
        layout.findViewById(R.id.dialog_token_photo).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                listener.onItemSelected(0);
                dialog.dismiss();
            }
        });
        layout.findViewById(R.id.dialog_pick_photo).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                listener.onItemSelected(1);
                dialog.dismiss();
            }
        });
        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(true);

        layout.findViewById(R.id.cancel)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Full screen width, so the layout spans edge to edge.
        params.width = UiUtil.getScreenWidth(context);
        dialog.getWindow().setAttributes(params);
        dialog.show();
    }

    /**
     * A single OK control or an outside touch closes it; nothing is reported back.
     */
    public static void showForeignerAddressTips(Context context) {
        final Dialog dialog = new Dialog(context, R.style.Dialog);
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_address_foreigner_tips, null);
        layout.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * title and content fill the two format arguments of R.string.dialog_register_bonus; both
     * click listeners must be non-null and each gets the clicked view after the dialog is
     * dismissed.
     */
    public static void showSignUpBonusDialog(Context context, String title, String content, final View.OnClickListener exitListener, final View.OnClickListener goListener) {
        final Dialog dialog = new Dialog(context, R.style.Dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_sign_up_bonus, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        ((TextView) view.findViewById(R.id.dialog_sign_bonus_text)).setText(context.getString(R.string.dialog_register_bonus, title, content));
        view.findViewById(R.id.dialog_sign_bonus_exit).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                dialog.dismiss();
                exitListener.onClick(v);
            }
        });
        view.findViewById(R.id.dialog_sign_bonus_go).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                dialog.dismiss();
                goListener.onClick(v);
            }
        });
        dialog.show();
    }

    /**
     * Preselects the order's current payment, then each row tap moves the selection. Confirm
     * closes the sheet and reports the first selected payment in the adapter's list, or nothing if
     * none is selected; cancel and outside touches report nothing.
     */
    public static void showPaymentDialog(Context context, final Order order, final PaymentConfirmListener listener) {
        for (Payment payment : order.payments) {
            // payId.equals needs every payment to have a non-null payId; a null order payId simply
            // leaves all unselected.
            payment.selected = payment.payId.equals(order.payId);
        }
        final Dialog dialog = new Dialog(context, R.style.Dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_payment, null);
        ListView listView = (ListView) view.findViewById(R.id.list);
        final PaymentAdapter adapter = new PaymentAdapter(context, order.payments);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (Payment payment : order.payments) {
                    // Flags are rebuilt over the whole order list, so payments sharing the tapped
                    // payId become selected and all others are cleared before the rows redraw.
                    payment.selected = ((Payment) adapter.getItem(position)).payId.equals(payment.payId);
                }
                adapter.notifyDataSetChanged();
            }
        });
        listView.setAdapter(adapter);
        view.findViewById(R.id.dialog_payment_cancel).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.dialog_payment_confirm).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                dialog.dismiss();
                for (Payment payment : adapter.getPayments()) {
                    if (payment.selected) {
                        if (listener != null) {
                            listener.onPaymentConfirmed(payment);
                            // Only the first selected payment is reported, even if several share a
                            // payId.
                            return;
                        }
                        return;
                    }
                }
            }
        });
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        setBottomStyle(dialog);
        Window window = dialog.getWindow();
        if (window != null) {
            // setBottomStyle set its own bottom background; this replaces it with a transparent
            // one, so the inflated layout's own background is what shows.
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        dialog.show();
    }

    /**
     * Opens ShareHalfScreenActivity with the Share under the extra key "share" instead of building
     * a dialog.
     */
    public static void showShareDialog(Context context, Share share) {
        Intent intent = new Intent(context, ShareHalfScreenActivity.class);
        intent.putExtra("share", share);
        context.startActivity(intent);
    }

    public static Dialog showTwoPartDialog(Context context, String title, String message, String okText) {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        // show() runs before setContentView so the AlertDialog has created its window and default
        // content, which the custom layout then replaces.
        dialog.show();
        dialog.setContentView(R.layout.alert_dialog_two_part_cell);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Four fifths of screen width, e.g. 1080 px gives 864 px.
        params.width = (UiUtil.getScreenWidth(context) * 4) / 5;
        window.setAttributes(params);
        // The title view is hidden, so only the message and one button labelled okText appear, and
        // that button just dismisses.
        window.findViewById(R.id.dialog_title).setVisibility(View.GONE);
        ((TextView) window.findViewById(R.id.dialog_title)).setText(title);
        ((TextView) window.findViewById(R.id.dialog_message)).setText(message);
        ((TextView) window.findViewById(R.id.dialog_cancel)).setText(okText);
        window.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * Makes the dialog a full-width sheet pinned to the bottom edge, with the bottom slide
     * animation style and bottom background.
     */
    private static void setBottomStyle(Dialog dialog) {
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        Window window = dialog.getWindow();
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.animDialogBottom);
        window.setBackgroundDrawableResource(R.drawable.dialog_bg_bottom);
    }

    /**
     * Tapping the image reports onPositiveClick but leaves the dialog open, so the listener
     * decides whether to dismiss it; the close control, found by the dialog_payment_cancel id,
     * dismisses before onNegativeClick.
     */
    public static Dialog showImageDialog(Context context, int resId, final OnDialogClickListener listener) {
        final Dialog dialog = new Dialog(context, R.style.Dialog);
        dialog.setContentView(R.layout.dialog_image);
        ImageView iv = (ImageView) dialog.findViewById(R.id.imageView);
        iv.setImageResource(resId);
        iv.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                if (listener != null) {
                    listener.onPositiveClick();
                }
            }
        });
        dialog.findViewById(R.id.dialog_payment_cancel).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onNegativeClick();
                }
            }
        });
        dialog.show();
        return dialog;
    }
}
