/*
 * Builds and shows the app's popup dialogs from static methods. Each method inflates a layout,
 * fills its texts, wires its buttons to a listener that usually dismisses the dialog before or
 * after calling back, sizes the window and then shows it. Most callers get the Dialog back so they
 * can dismiss it later. The protocol dialogs build a SpannableStringBuilder whose ClickableSpans
 * open fixed rules pages in ShoppingWebActivity. The payment dialog picks which pay method and
 * instalment cell start selected. The image dialog shows only when the shared DialogQueue accepts
 * it.
 */
package app.popup;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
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
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.dialog.DialogUtils;
import app.home.ui.DialogIndexedClickListener;
import app.payment3.PaymentAdapter;
import app.profile.DismissDialogClickListener;
import app.span.IconClickSpan;
import app.span.SafeLinkMovement;
import text.StringUtils;
import app.util3.ViewUtils;
import com.zalmetra.component.ui.webview.ui.ShoppingWebActivity;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.order.protocol.Order;
import com.zalmetra.mobileshop.biz.payment.protocol.HbFqCell;
import com.zalmetra.mobileshop.biz.payment.protocol.Payment;
import com.zalmetra.mobileshop.biz.share.protocol.Share;
import com.zalmetra.mobileshop.biz.share.ui.ShareHalfScreenActivity;

/**
 * Holds only static factory methods and the listener interfaces they call back, so it keeps no
 * state between dialogs.
 */
public class DialogFactory {

    /**
     * Shows at once and returns the dialog; touching outside does not close it, so only the two
     * buttons below can.
     */
    public static Dialog createAdultVerifyFailDialog(Context context, final ConfirmCancelListener listener) {
        final Dialog dialog = new Dialog(context, R.style.Dialog);
        View contentView = LayoutInflater.from(context).inflate(R.layout.check_order_dialog_adult_verify_fail, null);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(false);

        contentView.findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses before calling onConfirm, so the callback may open a new dialog
                // without this one still on screen; a null listener just closes the dialog.
                dialog.dismiss();
                if(listener != null) {
                    listener.onConfirm();
                }
            }
        });
        // The close icon dismisses with no callback, so the caller cannot tell it apart from the
        // dialog vanishing any other way.
        contentView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * 编辑、删除、取消底部对话框
     */
    public static Dialog createBottomEditDeleteDialog(Context context, String title, String content1, int color1, String content2, int color2, final DialogChoiceListener listener) {
        // Uses the bottom-sheet style and stacks the buttons as edit, delete and cancel; an empty
        // content string hides that button.
        final Dialog dialog = new Dialog(context, R.style.Dialog_Bottom);
        dialog.setContentView(R.layout.dialog_edit_delete_cancel);
        View view = dialog.findViewById(R.id.title_container);
        TextView titleTextView = (TextView) dialog.findViewById(com.lihang.R.id.title);
        // A null or empty title hides the whole title container, not just the text, so no blank
        // header row is left.
        if(StringUtils.isEmpty(title)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            titleTextView.setText(title);
        }
        TextView edit = (TextView) dialog.findViewById(R.id.edit);

        if(!StringUtils.isEmpty(content1)) {
            edit.setVisibility(View.VISIBLE);
            edit.setText(content1);
            // A colour of 0 means keep the layout's colour, which is why the simple variant passes
            // 0 for both.
            if (color1 != 0) {
                edit.setTextColor(color1);
            }
        } else {
            edit.setVisibility(View.GONE);
        }

        // The edit button reports index 0 and the delete button index 1 to DialogButtonListener;
        // both get listeners even when hidden.
        edit.setOnClickListener(new DialogButtonListener(listener, dialog, 0));
        TextView delete = (TextView) dialog.findViewById(R.id.delete);
        if(!StringUtils.isEmpty(content2)) {
            delete.setVisibility(View.VISIBLE);
            delete.setText(content2);
            if (color2 != 0) {
                delete.setTextColor(color2);
            }
        } else {
            delete.setVisibility(View.GONE);
        }

        delete.setOnClickListener(new DialogButtonListener(listener, dialog, 1));
        // Cancel goes through DismissDialogClickListener with index 2 and never reaches the
        // DialogChoiceListener.
        dialog.findViewById(R.id.cancel).setOnClickListener(new DismissDialogClickListener(dialog, 2));
        dialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        Window window = dialog.getWindow();
        // ColorDrawable(0) is fully transparent, so only the layout's own background shows, and
        // BOTTOM gravity pins the sheet to the screen's foot.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
        dialog.show();
        return dialog;
    }

    /**
     * 编辑、删除、取消底部对话框
     */
    public static Dialog createBottomEditDeleteSimpleDialog(Context context, String title, String content1, String content2, final DialogChoiceListener listener) {
        // Passes 0 for both colours, so both buttons keep the colours from the layout.
        return createBottomEditDeleteDialog(context, title, content1, 0, content2, 0, listener);
    }

    /**
     * Shows the checkout protocol text with one red link and returns nothing; the caller learns
     * the result only through the listener.
     */
    public static void showCheckoutProtocolDialog(Context context, final ConfirmCancelListener listener) {
        final Dialog dialog = new Dialog(context, R.style.Dialog);
        View contentView = LayoutInflater.from(context).inflate(R.layout.checkout_protocol_dialog_layout, null);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        // OK reports index 6 and cancel index 7 to DialogIndexedClickListener.
        contentView.findViewById(R.id.dialog_ok).setOnClickListener(new DialogIndexedClickListener(dialog, listener, 6));
        contentView.findViewById(R.id.dialog_cancel).setOnClickListener(new DialogIndexedClickListener(dialog, listener, 7));

        TextView textView = (TextView) contentView.findViewById(R.id.dialog_content);
        String content = context.getString(R.string.check_order_protocol_and_privacy_detail);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);
        // The string resource must contain this bracketed term; it is ten characters long,
        // brackets included, which is why the span ends at privacyIndex + 10.
        int privacyIndex = content.indexOf("《敏感个人信息授权》");
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                ShoppingWebActivity.start2(context, "https://m.shop.example/user/rulesdown?act_id=585", false);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Only the colour is set, so the link shows red with no underline, because the
                // super call that would underline it is skipped.
                ds.setColor(Color.RED);
            }
        }, privacyIndex, privacyIndex + 10, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);

        textView.setText(spannableStringBuilder);
        // LinkMovementMethod is what routes taps to the ClickableSpan, and the transparent
        // highlight stops the tapped span from flashing a background.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(Color.TRANSPARENT);

        // 设置宽度
        int width = (int) (ViewUtils.getScreenWidth(context) * 0.8);
        int height = (int) (ViewUtils.getScreenHeight(context) * 0.8);
        View dialogContentView = contentView.findViewById(R.id.content_container);
        View bottomView = contentView.findViewById(R.id.btn_container);
        contentView.measure(View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST));
        int padding = contentView.getPaddingTop() + contentView.getPaddingBottom();
        int bottomViewHeight = bottomView.getMeasuredHeight();
        int contentViewHeight = dialogContentView.getMeasuredHeight();

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // The width is 80% of ViewUtils.getScreenHeight; with a result of 2000 px that is 1600 px,
        // while the height wraps the content.
        lp.width = (int) (ViewUtils.getScreenHeight(context) * 0.8);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        DialogUtils.showWithLayoutParams(dialog, lp);
    }

    /**
     * Delegates with no bold text, and createConfirmDialogWithBold in turn delegates with redStyle
     * false, so all three end in createConfirmDialogFull.
     */
    public static Dialog createConfirmDialog(Context context, String title, String content, String ok, String cancel, boolean hideCancel, final ConfirmCancelListener listener) {
        return createConfirmDialogWithBold(context, title, content, false, ok, false, cancel, false, hideCancel, listener);
    }

    public static Dialog createConfirmDialogWithBold(Context context, String title, String content, boolean contentBold, String ok, boolean okBold, String cancel, boolean cancelBold, boolean hideCancel, final ConfirmCancelListener listener) {
        return createConfirmDialogFull(context, title, content, contentBold, ok, okBold, cancel, cancelBold, hideCancel, false, listener);
    }

    /**
     * Builds and shows the confirm dialog and returns it; touching outside does not close it.
     */
    public static Dialog createConfirmDialogFull(Context context, String title, String content, boolean contentBold, String ok, boolean okBold, String cancel, boolean cancelBold, boolean hideCancel, boolean redStyle, final ConfirmCancelListener listener) {
        final Dialog dialog = new Dialog(context, R.style.Dialog);
        View contentView;
        // redStyle only picks which layout is inflated; the view ids looked up below must exist in
        // both layouts.
        if (redStyle) {
            contentView = LayoutInflater.from(context).inflate(R.layout.dialog_layout_red, null);
        } else {
            contentView = LayoutInflater.from(context).inflate(R.layout.dialog_layout, null);
        }
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(false);
        TextView titleTextView = (TextView) contentView.findViewById(R.id.dialog_title);
        // An empty title hides the title view, but the text is still set, so a later setVisibility
        // alone would show it.
        if(StringUtils.isEmpty(title)) {
            titleTextView.setVisibility(View.GONE);
        }else {
            titleTextView.setVisibility(View.VISIBLE);
        }
        titleTextView.setText(title);
        TextView contentTextView = (TextView) contentView.findViewById(R.id.dialog_message);
        contentTextView.setText(content);
        contentTextView.getPaint().setFakeBoldText(contentBold);
        TextView okTextView = (TextView) contentView.findViewById(R.id.dialog_ok);
        okTextView.getPaint().setFakeBoldText(okBold);
        // A null ok keeps the layout's button text, while cancel uses isEmpty, so for cancel both
        // null and "" keep the default.
        if (ok != null) {
            okTextView.setText(ok);
        }

        // OK reports index 3 and cancel index 4 to DialogIndexedClickListener.
        okTextView.setOnClickListener(new DialogIndexedClickListener(dialog, listener, 3));
        TextView cancelTextView = (TextView) contentView.findViewById(R.id.dialog_cancel);
        cancelTextView.getPaint().setFakeBoldText(cancelBold);
        if(!StringUtils.isEmpty(cancel)) {
            cancelTextView.setText(cancel);
        }
        // hideCancel leaves only OK; the cancel listener is still attached but cannot be tapped
        // while the view is GONE.
        if(hideCancel) {
            cancelTextView.setVisibility(View.GONE);
        }
        cancelTextView.setOnClickListener(new DialogIndexedClickListener(dialog, listener, 4));

        View lineView = contentView.findViewById(R.id.dialog_line_divider);
        // The divider is looked up and may be missing from the inflated layout, so it is only
        // toggled when found, following hideCancel.
        if (lineView != null) {
            lineView.setVisibility(hideCancel ? View.GONE : View.VISIBLE);
        }

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // The width is three quarters of getScreenHeight with integer maths; 2400 gives 1800 px.
        lp.width = ViewUtils.getScreenHeight(context) * 3 / 4;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        DialogUtils.showWithLayoutParams(dialog, lp);
        return dialog;
    }

    /**
     * Always shows the cancel button and drops the returned dialog, so the caller cannot dismiss
     * it in code.
     */
    public static void showConfirmDialog(Context c, String title, String content, String ok, String cancel, final ConfirmCancelListener listener) {
        createConfirmDialog(c, title, content, ok, cancel, false, listener);
    }

    /**
     * Offers two photo sources plus cancel; listener must be non-null, because both choices call
     * it unchecked.
     */
    public static void showPhotoSourceDialog(Context c, final ItemSelectListener listener) {
        final Dialog dialog = new Dialog(c, R.style.Dialog);
        View contentView = LayoutInflater.from(c).inflate(R.layout.dialog_select_id_photo, null);
        contentView.findViewById(R.id.dialog_token_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first button reports 0 and the second reports 1; the listener runs before
                // dismiss.
                listener.onSelect(0);
                dialog.dismiss();
            }
        });
        contentView.findViewById(R.id.dialog_pick_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onSelect(1);
                dialog.dismiss();
            }
        });
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);
        // Cancel closes the dialog without calling the listener.
        contentView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Only the width is changed, set to getScreenHeight; the height keeps whatever the window
        // attributes already had.
        lp.width = ViewUtils.getScreenHeight(c);
        DialogUtils.showWithLayoutParams(dialog, lp);
    }

    /**
     * OK calls back but leaves the dialog open, so the caller must dismiss the returned dialog
     * itself.
     */
    public static Dialog createNoticeDialog(Context c, String message, final ConfirmCancelListener listener) {
        final Dialog dialog = new Dialog(c, R.style.Dialog);
        View contentView = LayoutInflater.from(c).inflate(R.layout.dmn_dialog_notice, null);
        TextView contentTextView = (TextView) contentView.findViewById(R.id.dialog_message);
        contentTextView.setText(message);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(false);
        TextView ok = (TextView) contentView.findViewById(R.id.dialog_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // There is no dismiss here, unlike the cancel button below.
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        TextView cancel = (TextView) contentView.findViewById(R.id.dialog_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel dismisses first and then calls onCancel if a listener was given.
                dialog.dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = ViewUtils.getScreenHeight(c) * 3 / 4;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        DialogUtils.showWithLayoutParams(dialog, lp);
        return dialog;
    }

    /**
     * Both buttons dismiss first and then call back, and a null listener makes them plain close
     * buttons.
     */
    public static Dialog createRefundDialog(Context c, final ConfirmCancelListener listener) {
        final Dialog dialog = new Dialog(c, R.style.Dialog);
        View contentView = LayoutInflater.from(c).inflate(R.layout.dmn_dialog_order_refund, null);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(false);
        TextView ok = (TextView) contentView.findViewById(R.id.dialog_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        TextView cancelTextView = (TextView) contentView.findViewById(R.id.dialog_cancel);
        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });

        // The divider is looked up but never changed, so the layout's default visibility stays.
        View lineView = contentView.findViewById(R.id.dialog_line_divider);

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = ViewUtils.getScreenHeight(c) * 3 / 4;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        DialogUtils.showWithLayoutParams(dialog, lp);
        return dialog;
    }


    /**
     * Opens ShareHalfScreenActivity with the Share under the extra key "share", which the activity
     * must read with the same key.
     */
    public static void startShareHalfScreen(Context c, Share share) {
        Intent intent = new Intent(c, ShareHalfScreenActivity.class);
        intent.putExtra("share", share);
        c.startActivity(intent);
    }

    /**
     * Returns the dialog even when it is not shown, so callers must not assume it is visible.
     */
    public static Dialog createImageDialog(Context c, int resId, final ConfirmCancelListener listener) {
        final Dialog dialog = new Dialog(c, R.style.Dialog);
        dialog.setContentView(R.layout.dialog_image);
        dialog.setCanceledOnTouchOutside(false);
        ImageView imageView = (ImageView) dialog.findViewById(R.id.imageView);
        imageView.setImageResource(resId);
        // Tapping the image calls onConfirm but does not dismiss; only the close button dismisses.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null) {
                    listener.onConfirm();
                }
            }
        });
        View close = dialog.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if(listener != null) {
                    listener.onCancel();
                }
            }
        });
        // Shown only if DialogQueue accepts a low-priority entry; otherwise the dialog is built
        // but never displayed.
        if(DialogQueue.INSTANCE.tryEnqueue(DialogQueue.INSTANCE.getPriorityLow())) {
            dialog.show();
        }
        return dialog;
    }


    /**
     * Lists items as plain rows; tapping one reports its index, and the dialog closes even with a
     * null listener.
     */
    public static void showListDialog(Context c, final String[] items, final ItemSelectListener listener) {
        final Dialog dialog = new Dialog(c, R.style.Dialog);
        View contentView = LayoutInflater.from(c).inflate(R.layout.dialog_list, null);
        ListView listView = (ListView) contentView.findViewById(R.id.listview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // position is the index into items, so items[position] is the chosen string.
                if(listener != null) {
                    listener.onSelect(position);
                }
                dialog.dismiss();
            }
        });
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return items.length;
            }

            @Override
            public Object getItem(int position) {
                return items[position];
            }

            @Override
            public long getItemId(int position) {
                // Every row reports id 0, so callers must use position rather than id.
                return 0;
            }

            @Override
            public View getView(int position, View view, ViewGroup viewGroup) {
                // Reuses the recycled row when one is passed in, and only new rows are styled, so
                // every row looks the same.
                if(view == null) {
                    TextView textView = new TextView(viewGroup.getContext());
                    textView.setTextColor(ContextCompat.getColor(viewGroup.getContext(), R.color.TextColorGrayDark));
                    // Rows are 48 dp tall with 20 dp left padding; dpToPxOrZero converts dp to
                    // pixels for the row's context.
                    textView.setHeight(ViewUtils.dpToPxOrZero(viewGroup.getContext(), 48));
                    textView.setGravity(Gravity.CENTER_VERTICAL);
                    textView.setTextSize(18);
                    textView.setPadding(ViewUtils.dpToPxOrZero(viewGroup.getContext(), 20), 0, 0, 0);
                    view = textView;
                }
                ((TextView)view).setText(items[position]);
                return view;
            }
        });
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // The width is seven eighths of getScreenHeight, so 2400 gives 2100 px.
        lp.width = ViewUtils.getScreenHeight(c) * 7 / 8;
        DialogUtils.showWithLayoutParams(dialog, lp);
    }


    /**
     * Uses AlertDialog with a custom layout and one button that only dismisses; the title view is
     * hidden.
     */
    public static Dialog createTwoPartCellDialog(Context c, String title, String content, String button) {
        final AlertDialog alertDialog = new AlertDialog.Builder(c).create();
        // show() comes before setContentView, because AlertDialog installs its own content when it
        // is first shown, and that would replace an earlier layout.
        alertDialog.show();
        alertDialog.setContentView(R.layout.alert_dialog_two_part_cell);
        Window window = alertDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Applied after show, the width becomes four fifths of getScreenHeight; 2400 gives 1920
        // px.
        lp.width = ViewUtils.getScreenHeight(c) * 4 / 5;
        window.setAttributes(lp);
        window.findViewById(R.id.dialog_title).setVisibility(android.view.View.GONE);
        ((TextView) window.findViewById(R.id.dialog_title)).setText(title);
        ((TextView) window.findViewById(R.id.dialog_message)).setText(content);
        ((TextView) window.findViewById(R.id.dialog_cancel)).setText(button);
        window.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        return alertDialog;
    }

    /**
     * order.payMethods must be non-empty and payId non-null on each entry, because both are read
     * without checks.
     */
    public static void showPaymentDialog(Context c, final Order order, final PaymentConfirmListener listener) {
        final Dialog dialog = new Dialog(c, R.style.Dialog);
        View contentView = LayoutInflater.from(c).inflate(R.layout.dialog_payment, null);
        ListView listView = (ListView) contentView.findViewById(R.id.list);
        // More than two methods makes the list 250 dp tall, and two or fewer makes it 160 dp.
        if(order.payMethods.size() > 2) {
            listView.getLayoutParams().height = ViewUtils.dpToPxOrZero(c, 250);
        } else {
            listView.getLayoutParams().height = ViewUtils.dpToPxOrZero(c, 160);
        }
        Payment selected = null;
        // The loop does not break, so if several entries share order.payId the last one wins.
        for(Payment p : order.payMethods) {
            if(p.payId.equals(order.payId)) {
                selected = p;
            }
        }

        // With no match, the first method starts selected.
        if(selected == null) {
            selected = order.payMethods.get(0);
        }

        // fqCell stays null when the selected method has no instalment cells.
        HbFqCell fqCell = null;
        if(selected.fqList.size() > 0) {
            if (selected.fqList.size() > 0) {
                int i;
                for (i = 0; i < selected.fqList.size(); i++) {
                    if (selected.fqList.get(i).selected) {
                        fqCell = selected.fqList.get(i);
                        break;
                    }
                }
                // Reaching the end means no cell was flagged, so the first is used; with three
                // unflagged cells i ends at 3 and cell 0 is chosen.
                if (i == selected.fqList.size()) {
                    fqCell = selected.fqList.get(0);
                }
            }
        }
        // The adapter starts from this selection, and confirm reads back what the user picked in
        // it, not these locals.
        final PaymentAdapter adapter = new PaymentAdapter(c, order.payMethods, selected, fqCell);
        listView.setAdapter(adapter);
        contentView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        contentView.findViewById(R.id.dialog_payment_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses first, then passes the adapter's current payment and instalment cell.
                dialog.dismiss();
                if(listener != null) {
                    listener.onConfirm(adapter.getSelectedPayment(), adapter.getSelectedFq());
                }
            }
        });
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Full width, bottom gravity and a slide animation make this a bottom sheet.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        Window window = dialog.getWindow();
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.animDialogBottom);
        window.setBackgroundDrawableResource(R.drawable.dialog_bg_bottom);
        android.view.Window window1 = dialog.getWindow();
        // The transparent background is set last, so it is the one that stays in effect.
        if (window1 != null) {
            window1.setBackgroundDrawableResource(android.R.color.transparent);
        }
        dialog.show();
    }

    /**
     * OK calls listener.onConfirm unchecked, so listener must be non-null; cancel only dismisses.
     */
    public static void showCancelOrderDialog(Context c, final ConfirmCancelListener listener) {
        final Dialog dialog = new Dialog(c, R.style.Dialog);
        View contentView = LayoutInflater.from(c).inflate(R.layout.dialog_regular_cancel_order_layout, null);
        contentView.findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onConfirm();
                dialog.dismiss();
            }
        });
        contentView.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Divides before multiplying, so 2401 gives 480 × 4 = 1920 px.
        lp.width = ViewUtils.getScreenHeight(c) / 5 * 4;
        DialogUtils.showWithLayoutParams(dialog, lp);
    }

    /**
     * message is shown as the body text. OK calls onConfirm before dismissing, so listener must be
     * non-null.
     */
    public static void showExistOrderDialog(Context c, String message, final ConfirmCancelListener listener) {
        final Dialog dialog = new Dialog(c, R.style.Dialog);
        View contentView = LayoutInflater.from(c).inflate(R.layout.dialog_regular_exist_order_layout, null);
        ((TextView) contentView.findViewById(R.id.dialog_content)).setText(message);
        contentView.findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onConfirm();
                dialog.dismiss();
            }
        });
        contentView.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Same integer width as the cancel-order dialog: getScreenHeight / 5 × 4.
        lp.width = ViewUtils.getScreenHeight(c) / 5 * 4;
        DialogUtils.showWithLayoutParams(dialog, lp);
    }

    /**
     * price and name fill the two format arguments of dialog_register_bonus. Each button dismisses and
     * then forwards its click, so both listeners must be non-null.
     */
    public static void showSignUpBonusDialog(Context c, String price, String name, final View.OnClickListener listener1, final View.OnClickListener listener2) {
        final Dialog dialog = new Dialog(c, R.style.Dialog);
        View contentView = LayoutInflater.from(c).inflate(R.layout.dialog_sign_up_bonus, null);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);
        TextView content = ((TextView) contentView.findViewById(R.id.dialog_sign_bonus_text));
        content.setText(c.getString(R.string.dialog_register_bonus, price, name));
        contentView.findViewById(R.id.dialog_sign_bonus_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                listener1.onClick(view);
            }
        });
        contentView.findViewById(R.id.dialog_sign_bonus_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                listener2.onClick(view);
            }
        });
        // Shown with the window's default size, since no layout params are applied.
        dialog.show();
    }

    /**
     * OK reports index 10 and cancel index 11; the title hides when empty but its text is still
     * set.
     */
    public static Dialog createSimpleDialog(Context context, String title, String content, final ConfirmCancelListener listener) {
        final Dialog dialog = new Dialog(context, R.style.Dialog);
        View contentView  = LayoutInflater.from(context).inflate(R.layout.dialog_simple_layout, null);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(false);
        TextView titleTextView = (TextView) contentView.findViewById(R.id.dialog_title);
        if(StringUtils.isEmpty(title)) {
            titleTextView.setVisibility(View.GONE);
        } else {
            titleTextView.setVisibility(View.VISIBLE);
        }

        titleTextView.setText(title);
        ((TextView)contentView.findViewById(R.id.dialog_message)).setText(content);
        contentView.findViewById(R.id.dialog_ok).setOnClickListener(new DialogIndexedClickListener(dialog, listener, 10));

        contentView.findViewById(R.id.dialog_cancel).setOnClickListener(new DialogIndexedClickListener(dialog, listener, 11));

        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        // The width is three quarters of getScreenHeight, and the height wraps.
        layoutParams.width = ViewUtils.getScreenHeight(context) * 3 / 4;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        DialogUtils.showWithLayoutParams(dialog, layoutParams);
        return dialog;
    }

    /**
     * 随心淘服务协议弹窗
     */
    public static Dialog createSuixintaoProtocolDialog(Context context, ConfirmCancelListener listener) {
        // Only OK is wired, with index 5, so the dialog otherwise closes only by back or an
        // outside touch, both of which are enabled.
        Dialog dialog = new Dialog(context, R.style.Dialog);
        View contentView = LayoutInflater.from(context).inflate(R.layout.suixintao_protocol_dialog_layout, null);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        contentView.findViewById(R.id.dialog_ok).setOnClickListener(new DialogIndexedClickListener(dialog, listener, 5));
        TextView textView = (TextView) contentView.findViewById(R.id.dialog_content);
        // The span offsets below are fixed positions in this literal, so any edit to the text must
        // move them too.
        SpannableStringBuilder builder = new SpannableStringBuilder("感谢您信任并使用示例商城！为了向您提供更好的服务，本随心淘服务由示例国际Example Co.，Limited提供，相关服务和责任将由该方承担，如有疑问请咨询该公司客服svc@x.example，并请查阅完整的《用户服务协议》、《个人信息跨境传输说明》、《个人消费者告知书》。");
        ClickableSpan clickableSpan1 = new ClickableSpan()
        {
            @Override
            public void onClick(@NonNull View view) {
                // Each of the three spans opens its own fixed rules page in ShoppingWebActivity
                // and is drawn in the same blue.
                ShoppingWebActivity.start2(context, "https://m.shop.example/user/rulesdown?act_id=593", false);
            }
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#6C9FF9"));
            }
        };

        ClickableSpan clickableSpan2 = new ClickableSpan()
        {
            @Override
            public void onClick(@NonNull View view) {
                ShoppingWebActivity.start2(context, "https://m.shop.example/user/rulesdown?act_id=566", false);
            }
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#6C9FF9"));
            }
        };

        ClickableSpan clickableSpan3 = new ClickableSpan()
        {
            @Override
            public void onClick(@NonNull View view) {
                ShoppingWebActivity.start2(context, "https://m.shop.example/user/rulesdown?act_id=592", false);
            }
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#6C9FF9"));
            }
        };
        // The ranges are 8, 12 and 10 characters, matching the three bracketed titles, and each
        // gap of one character is the separator between titles.
        builder.setSpan(clickableSpan1, 105,113, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(clickableSpan2, 114,126, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(clickableSpan3, 127,137, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(builder);
        // LinkMovementMethod makes the three spans respond to taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        // 设置宽度
        int width = (int) (ViewUtils.getScreenWidth(context) * 0.8);
        contentView.measure(View.MeasureSpec.makeMeasureSpec((int)(ViewUtils.getScreenHeight(context) * 0.8), View.MeasureSpec.EXACTLY),View.MeasureSpec.makeMeasureSpec(width,View.MeasureSpec.AT_MOST));

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // The width is 80% of getScreenHeight, and the height wraps.
        lp.width = (int) (ViewUtils.getScreenHeight(context) * 0.8);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        DialogUtils.showWithLayoutParams(dialog, lp);

        return dialog;
    }

    /**
     * 个人信息传输协议弹窗
     */
    public static Dialog createInfoTransferDialog(Context context, ConfirmCancelListener listener) {
        // Touching outside does not close it; the result arrives through the listener with index 8
        // for OK and 9 for cancel.
        Dialog dialog = new Dialog(context, R.style.Dialog);
        View contentView = LayoutInflater.from(context).inflate(R.layout.check_order_info_trans_dialog, null);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(false);
        TextView titleTextView = (TextView) contentView.findViewById(R.id.dialog_title);
        TextView contentTextView = (TextView) contentView.findViewById(R.id.content_one);
        // The literal ends in a space, and that last character is what the icon span below covers.
        SpannableStringBuilder builder = new SpannableStringBuilder("对于日本直邮的订单，我们需要将您的姓名、手机号与收货地址传输至我们的日本关联方【Example Inc.】，以供其向您提供跨境商品相关的物流、售后等服务。 ");
        // One PopupWindow is made per dialog and reused, so repeated taps reconfigure the same
        // popup instead of making new ones.
        PopupWindow popupWindow = new PopupWindow(context);
        IconClickSpan iconClickSpan = new IconClickSpan(context, R.drawable.ic_help) {
            @Override
            public void onClick(@NonNull View view) {
                // Each tap inflates a fresh content view, so no state is kept between showings.
                View popupView = LayoutInflater.from(context).inflate(R.layout.popup_info_transfer_help, null);
                popupWindow.setContentView(popupView);
                popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                //获取焦点
                popupWindow.setFocusable(true);
                //点击空白处关闭
                popupWindow.setOutsideTouchable(true);
                // The background goes with the outside-touchable setting, so a tap outside closes
                // the popup.
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                // The negative offset lifts the popup by the title's height plus 33 dp; at 3 px
                // per dp, with a 60 px title, yoff is -(60 + 63 + 36) = -159.
                popupWindow.showAsDropDown(titleTextView, 0, -(titleTextView.getHeight() + ViewUtils.dpToPxOrZero(context, 21) + ViewUtils.dpToPxOrZero(context, 12)));
            }
        };
        // Covers just the final character, so the icon replaces the trailing space rather than any
        // word.
        builder.setSpan(iconClickSpan, builder.length() - 1, builder.length(), SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);
        contentTextView.setMovementMethod(SafeLinkMovement.getInstance());

        contentTextView.setText(builder);

        // Shown with the default window size, since no layout params are applied here.
        contentView.findViewById(R.id.dialog_ok).setOnClickListener(new DialogIndexedClickListener(dialog, listener, 8));
        contentView.findViewById(R.id.dialog_cancel).setOnClickListener(new DialogIndexedClickListener(dialog, listener, 9));
        dialog.show();
        return dialog;
    }

    /**
     * 登录协议弹窗
     */
    public static Dialog createLoginProtocolDialog(Context context, String okStr, String linkText, String linkUrl, ConfirmCancelListener listener) {
        // OK shows okStr and reports index 1, and cancel reports index 2; back and outside touches
        // also close it.
        Dialog dialog = new Dialog(context, R.style.Dialog);
        View contentView = LayoutInflater.from(context).inflate(R.layout.login_protocol_dialog_layout, null);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        TextView ok = (TextView) contentView.findViewById(R.id.dialog_ok);
        ok.setText(okStr);
        ok.setOnClickListener(new DialogIndexedClickListener(dialog, listener, 1));

        contentView.findViewById(R.id.dialog_cancel).setOnClickListener(new DialogIndexedClickListener(dialog, listener, 2));

        TextView textView = (TextView) contentView.findViewById(R.id.dialog_content);
        String content;
        if (!StringUtils.isEmpty(linkText) && !StringUtils.isEmpty(linkUrl)) {
            // linkText sits between the fixed prefix and the two fixed terms, so the lookups below
            // depend on this ordering.
            content = "我已阅读并同意 " + linkText + "和 用户协议、隐私政策并授权示例商城获得本机号码，未注册的手机号验证后将自动注册。";
        } else {
            // Without both linkText and linkUrl, the short sentence has only the two fixed terms.
            content = "我已阅读并同意 用户协议 和 隐私政策，未注册的手机号验证后将自动注册。";
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);

        // indexOf returns the first occurrence, and linkText comes before the fixed words in the long
        // sentence. So linkText must not itself contain either term, or the link lands inside linkText.
        // Both terms are 4 characters long, hence the + 4 on each span end.
        int index = content.indexOf("用户协议");
        int privacyIndex = content.indexOf("隐私政策");
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                // Opens the fixed user-agreement rules page; the privacy span below opens a
                // different fixed page.
                ShoppingWebActivity.start2(context, "https://m.shop.example/user/rulesdown?act_id=422", false);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#6C9FF9"));
            }
        }, index, index + 4, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                ShoppingWebActivity.start2(context, "https://m.shop.example/user/rulesdown?act_id=507", false);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#6C9FF9"));
            }
        }, privacyIndex, privacyIndex + 4, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The extra link is added only when linkText and linkUrl are both non-empty, which is the same
        // condition that put linkText into the sentence. linkText is the visible link text and linkUrl is the
        // page it opens.
        if (!StringUtils.isEmpty(linkText) && !StringUtils.isEmpty(linkUrl)) {
            // indexOf finds linkText's first occurrence, which is right after the fixed prefix,
            // and the span runs for its full length.
            int listIndex = content.indexOf(linkText);
            spannableStringBuilder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    ShoppingWebActivity.start2(context, linkUrl, false);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(Color.parseColor("#6C9FF9"));
                }
            }, listIndex, listIndex + linkText.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        textView.setText(spannableStringBuilder);
        // LinkMovementMethod lets all the spans respond to taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        // 设置宽度
        int width = (int) (ViewUtils.getScreenWidth(context) * 0.8);
        int height = (int) (ViewUtils.getScreenHeight(context) * 0.8);
        View dialogContentView = contentView.findViewById(R.id.content_container);
        View bottomView = contentView.findViewById(R.id.btn_container);
        contentView.measure(View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST));
        int padding = contentView.getPaddingTop() + contentView.getPaddingBottom();
        int bottomViewHeight = bottomView.getMeasuredHeight();
        int contentViewHeight = dialogContentView.getMeasuredHeight();

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // The width is 80% of getScreenHeight, and the height wraps.
        lp.width = (int) (ViewUtils.getScreenHeight(context) * 0.8);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        DialogUtils.showWithLayoutParams(dialog, lp);

        return dialog;
    }

    /**
     * Called only from the payment dialog's confirm button, with the adapter's selected payment
     * and instalment cell.
     */
    public interface PaymentConfirmListener {
        void onConfirm(Payment payment, HbFqCell fqCell);
    }

    /**
     * which is 0 or 1 in the photo-source dialog and the row index in the list dialog.
     */
    public interface ItemSelectListener {
        void onSelect(int which);
    }

    /**
     * Some dialogs here call only onConfirm, and some call onCancel only from their cancel button,
     * so implementers cannot count on either always being called.
     */
    public interface ConfirmCancelListener {
        void onConfirm();

        void onCancel();
    }

    /**
     * Handed to DialogButtonListener by the edit/delete dialog; this class never calls it
     * directly.
     */
    public interface DialogChoiceListener {

        void onPositive();

        void onNegative();
    }
}
