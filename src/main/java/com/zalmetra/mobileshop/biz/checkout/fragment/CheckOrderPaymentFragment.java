/*
 * A checkout popup section that lists payment methods. createContent builds the list and its
 * PaymentAdapter subclass, bindOrder hands the adapter the checkout's payments, and
 * onSelectionChanged syncs the selected payment and installment cell from outside and redraws the
 * list. Each row shows a logo, name, support state and a checkbox for the current selection, plus
 * installment cells when the payment has any. A tap on a row or a cell reaches the listener set in
 * createContent, which stores the choice, closes the popup and reports it through
 * onPaymentChanged.
 */
package com.zalmetra.mobileshop.biz.checkout.fragment;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.address.protocol.Address;
import com.zalmetra.mobileshop.biz.goods.goodsdetail.widget.GoodsFqChooseView;
import com.zalmetra.mobileshop.biz.order.protocol.Bonus;
import com.zalmetra.mobileshop.biz.order.protocol.CouponSecret;
import com.zalmetra.mobileshop.biz.payment.protocol.HbFqCell;
import com.zalmetra.mobileshop.biz.payment.protocol.Payment;

import app.checkout.CheckoutData;
import app.util.ApkChannelUtil;

import org.jetbrains.annotations.NotNull;

/**
 * 选支付方式
 */

public class CheckOrderPaymentFragment extends CheckOrderFragment {
    private PaymentAdapter paymentAdapter;

    /**
     * The current payment and installment cell. Rows are compared with selectedPayment through
     * equals, and a null cell means no installment is chosen.
     */
    private Payment selectedPayment;
    private HbFqCell selectedCell;

    @Override
    public void bindOrder(CheckoutData checkOrderInfo) {
        super.bindOrder(checkOrderInfo);
        // paymentAdapter exists only after createContent, so bindOrder and onSelectionChanged
        // must run after it.
        paymentAdapter.setPayments(checkOrderInfo.payments);
    }

    @Override
    public String getTitle() {
        return getResources().getString(R.string.checkout_payment_title);
    }

    @Override
    public void createContent(LayoutInflater inflater, @Nullable LinearLayout parent) {
        View view = inflater.inflate(R.layout.check_order_frag_payment, parent, true);
        ListView paymentList = (ListView) view.findViewById(R.id.payment_list);
        paymentAdapter = new PaymentAdapter(getActivity());
        paymentAdapter.listener = new app.payment3.PaymentAdapter.OnPaymentSelectedListener() {
            @Override
            public void onSelect(Payment payment, HbFqCell fq) {
                // The choice is stored before closePop, and the local copy is what gets reported.
                // With no listener, the choice only closes the popup.
                CheckOrderPaymentFragment.this.selectedPayment = payment;
                CheckOrderPaymentFragment.this.selectedCell = fq;
                Payment chosen = selectedPayment;
                closePop();
                if (listener != null) {
                    listener.onPaymentChanged(chosen, fq);
                }
            }
        };
        paymentList.setAdapter(paymentAdapter);
    }

    @Override
    public void onSelectionChanged(Address address, Bonus selectedBonus, Payment selectedPayment, HbFqCell selectedCell, CouponSecret secret, String voucherCard) {
        this.selectedPayment = selectedPayment;
        this.selectedCell = selectedCell;
        // Redraws the list so checkboxes and installment cells follow the new selection.
        paymentAdapter.notifyDataSetChanged();
    }


    public class PaymentAdapter extends app.payment3.PaymentAdapter {

        public PaymentAdapter(Context context) {
            super(context);
        }

        @Override
        public void bindView(app.payment3.PaymentAdapter.ViewHolder holder, final Payment payment) {
            // With no logo URL, a bundled icon is chosen by payId, and an id that matches no
            // branch sets no image here. payLogo itself must be non-null.
            if (TextUtils.isEmpty(payment.payLogo.url)) {
                if ("1".equals(payment.payId) || "46".equals(payment.payId)) {
                    holder.logo.setImageResource(R.drawable.ic_pay_alipay);
                } else if (ApkChannelUtil.isGroupTwo(payment.payId)) {
                    holder.logo.setImageResource(R.drawable.ic_pay_weixin);
                } else if ("8".equals(payment.payId)) {
                    holder.logo.setImageResource(R.drawable.ic_pay_alipay);
                }else if (ApkChannelUtil.isGroupOne(payment.payId)
                        || "29".equals(payment.payId)){
                    holder.logo.setImageResource(R.drawable.ic_pay_hb);
                }
            } else {
                holder.logo.setImageURI(Uri.parse(payment.payLogo.url));
            }
            holder.nameText.setText(payment.payName);

            // An unsupported payment shows its status text in place of the checkbox.
            if (payment.paySupport) {
                holder.statusText.setVisibility(View.GONE);
                holder.checkBox.setVisibility(View.VISIBLE);
            } else {
                holder.statusText.setVisibility(View.VISIBLE);
                holder.checkBox.setVisibility(View.GONE);
            }


            // Only the row equal to the selected payment is checked, and every other row is reset
            // to unchecked.
            if (selectedPayment != null && payment.equals(selectedPayment)) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
            // checkbox不能点击
            holder.checkBox.setClickable(false);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped payment is looked up in the adapter's list at holder.position
                    // when the tap happens.
                    selectedPayment = getPayments().get(holder.position);
                    // 选择的支付方式有花呗分期数据时，默认选第一个
                    if (selectedPayment.fqList.size() > 0) {

                        // For example, a payment with three installment cells defaults to the one
                        // at index 0, and an empty list leaves the cell null.
                        selectedCell = selectedPayment.fqList.get(0);

                    } else {
                        selectedCell = null;
                    }
                    select(selectedPayment, selectedCell);
                }
            });


            // 花呗分期
            if (payment.fqList.size() > 0) {
                // The cells are drawn with the current cell marked. Tapping one selects this row's
                // payment together with that cell, unlike a row tap, which resets to the first
                // cell.
                holder.fqChooseView.setVisibility(View.VISIBLE);
                holder.fqChooseView.populate(payment.fqList, selectedCell);
                holder.fqChooseView.setOnItemClickListener(new GoodsFqChooseView.OnItemClickListener() {
                    @Override
                    public void onItemClick(@NotNull HbFqCell cell) {
                        select(payment, cell);
                    }
                });
            } else {
                holder.fqChooseView.setVisibility(View.GONE);
            }
        }
    }

}
