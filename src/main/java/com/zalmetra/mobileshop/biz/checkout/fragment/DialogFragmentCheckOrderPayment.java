/*
 * Bottom-aligned dialog that lists payments with their installment cells and reports the choice to
 * the hosting activity, which must implement OnPaymentChangeListener. onCreateView builds the
 * inner adapter over the payments list. It gives the adapter a selection listener that stores the
 * payment and cell, notifies the activity and dismisses the dialog. The inner adapter draws each
 * row and turns row or installment taps into select calls.
 */
package com.zalmetra.mobileshop.biz.checkout.fragment;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.goods.goodsdetail.widget.GoodsFqChooseView;
import com.zalmetra.mobileshop.biz.payment.protocol.HbFqCell;
import com.zalmetra.mobileshop.biz.payment.protocol.Payment;

import app.util.ApkChannelUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class DialogFragmentCheckOrderPayment extends DialogFragment {

    /**
     * Receives the chosen payment and installment cell. The cell is null when a row tap picks a
     * payment with no installments.
     */
    public interface OnPaymentChangeListener {
        void onPaymentChanged(Payment payment, HbFqCell hbFqCell);
    }

    private OnPaymentChangeListener listener;
    private DialogFragmentCheckOrderPayment.PaymentAdapter adapter;
    private Payment selectedPayment;
    private HbFqCell selectedCell;
    private List<Payment> payments = new ArrayList<>();

    public DialogFragmentCheckOrderPayment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE removes the title bar and the Dialog_Bottom theme styles the window.
        // onCreateDialog then places the window at the bottom edge.
        setStyle(STYLE_NO_TITLE, R.style.Dialog_Bottom);

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
        }
        return dialog;
    }

    @Override
    public @Nullable
    View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Throws a RuntimeException when the host activity does not implement the listener,
        // because every selection is delivered through it.
        if (!(getActivity() instanceof OnPaymentChangeListener)) {
            throw new RuntimeException("activity contain DialogFragmentCheckOrderPayment should impl OnPaymentChangeListener");
        }
        listener = (OnPaymentChangeListener) getActivity();

        View v = inflater.inflate(R.layout.check_order_fs_frag_payment, container, true);
        ListView listView = (ListView) v.findViewById(R.id.payment_list);
        adapter = new PaymentAdapter(getActivity());
        adapter.setPayments(payments);
        listView.setAdapter(adapter);
        adapter.listener = new app.payment3.PaymentAdapter.OnPaymentSelectedListener() {

            @Override
            public void onSelect(Payment payment, HbFqCell cell) {
                selectedPayment = payment;
                selectedCell = cell;
                listener.onPaymentChanged(selectedPayment, selectedCell);
                dismiss();
            }
        };
        v.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return v;
    }
    public class PaymentAdapter extends app.payment3.PaymentAdapter {

        PaymentAdapter(Context context) {
            super(context);
        }

        @Override
        public void bindView(final ViewHolder holder, final Payment payment) {
            // With no logo URL the row uses a bundled drawable chosen from payId. Otherwise the
            // logo is loaded from the URL.
            if (TextUtils.isEmpty(payment.payLogo.url)) {
                if ("1".equals(payment.payId) || "46".equals(payment.payId)) {
                    holder.logo.setImageResource(R.drawable.ic_pay_alipay);
                } else if (ApkChannelUtil.isGroupTwo(payment.payId)) {
                    holder.logo.setImageResource(R.drawable.ic_pay_weixin);
                } else if ("8".equals(payment.payId)) {
                    holder.logo.setImageResource(R.drawable.ic_pay_alipay);
                }
            } else
                holder.logo.setImageURI(Uri.parse(payment.payLogo.url));
            holder.nameText.setText(payment.payName);
            // An unsupported payment shows the status text instead of a checkbox. The checkbox
            // only reflects equality with selectedPayment and is not clickable, so the whole row
            // handles taps.
            holder.statusText.setVisibility(payment.paySupport ? View.GONE : View.VISIBLE);
            holder.checkBox.setVisibility(payment.paySupport ? View.VISIBLE : View.GONE);
            if (payment.equals(selectedPayment))
                holder.checkBox.setChecked(true);
            else
                holder.checkBox.setChecked(false);
            holder.checkBox.setClickable(false);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A row tap stores this row's payment on the dialog through outerFragment. It
                    // then takes the first installment cell of the selected payment, or null when
                    // there are none, and passes both to select. Example: a payment with three
                    // cells selects the cell at index 0.
                    outerFragment().selectedPayment = getPayments().get(holder.position);
                    if (selectedPayment.fqList.size() > 0) {
                        selectedCell = selectedPayment.fqList.get(0);
                    } else {
                        selectedCell = null;
                    }
                    select(outerFragment().selectedPayment, selectedCell);
                }
            });
            // Installment choices appear only for payments that have cells. Tapping one selects
            // this payment with that cell directly, without going through the row handler.
            if (payment.fqList.size() > 0) {
                holder.fqChooseView.setVisibility(View.VISIBLE);
                holder.fqChooseView.populate(payment.fqList, selectedCell);
                holder.fqChooseView.setOnItemClickListener(new GoodsFqChooseView.OnItemClickListener() {
                    @Override
                    public void onItemClick(@NotNull HbFqCell hbFqCell) {
                        select(payment, hbFqCell);
                    }
                });
            } else {
                holder.fqChooseView.setVisibility(View.GONE);
            }

        }

        /**
         * Gives the adapter explicit access to the enclosing dialog, so row taps write the
         * dialog's own selectedPayment field.
         */
        final DialogFragmentCheckOrderPayment outerFragment() {
            return DialogFragmentCheckOrderPayment.this;
        }
    }
}
