/*
 * Backs a list of payment methods in which each row shows a logo, a name, a support state and
 * optional installment choices. getView inflates or reuses a row and passes it to bindView, which
 * reads selectedPayment and selectedFq to set the check box and the installment chooser. Clicks on
 * a row or on an installment go through select. select stores the pair, requests a redraw of all
 * rows and then tells the listener. Selection is compared by object identity, so a row is checked
 * only when its element is the very object held as selectedPayment.
 */
package app.payment3;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.goods.goodsdetail.widget.GoodsFqChooseView;
import com.zalmetra.mobileshop.biz.payment.protocol.HbFqCell;
import com.zalmetra.mobileshop.biz.payment.protocol.Payment;

import app.util.ApkChannelUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class PaymentAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Caches a row's child views so that reused rows skip findViewById; position records the row
     * last bound to this holder.
     */
    public class ViewHolder {
        public CheckBox checkBox;
        public GoodsFqChooseView fqChooseView;
        public ImageView logo;
        public TextView nameText;
        public int position;
        public TextView statusText;
        public LinearLayout itemView;

        protected ViewHolder() {
        }
    }

    /**
     * Receives the payment and installment cell after each click-driven selection, once the
     * adapter's state is updated and a redraw has been requested.
     */
    public interface OnPaymentSelectedListener {
        void onSelect(Payment payment, HbFqCell hbFqCell);
    }
    private Payment selectedPayment;
    private HbFqCell selectedFq;
    /**
     * Defaults to an empty list so getCount works before data arrives. Lists passed in later are
     * held by reference.
     */
    private List<Payment> payments = new ArrayList<>();
    public PaymentAdapter.OnPaymentSelectedListener listener;
    public PaymentAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public PaymentAdapter(Context context, List<Payment> list) {
        this.inflater = LayoutInflater.from(context);
        this.payments = list;
    }

    /**
     * Seeds the selection shown on the first draw; the listener is not called for it.
     */
    public PaymentAdapter(Context context, List<Payment> list, Payment payment, HbFqCell hbFqCell) {
        this.inflater = LayoutInflater.from(context);
        this.payments = list;
        this.selectedPayment = payment;
        this.selectedFq = hbFqCell;
    }

    public void bindView(PaymentAdapter.ViewHolder viewHolder, Payment payment) {
        // payLogo must be non-null. Without a logo URL, the icon is chosen from payId. Ids "1",
        // "46" and "8" show the alipay drawable, and the ApkChannelUtil groups and "29" show the
        // others. Any other id leaves the logo view unchanged.
        if (TextUtils.isEmpty(payment.payLogo.url)) {
            if ("1".equals(payment.payId) || "46".equals(payment.payId)) {
                viewHolder.logo.setImageResource(R.drawable.ic_pay_alipay);
            } else if (ApkChannelUtil.isGroupTwo(payment.payId)) {
                viewHolder.logo.setImageResource(R.drawable.ic_pay_weixin);
            } else if ("8".equals(payment.payId)) {
                viewHolder.logo.setImageResource(R.drawable.ic_pay_alipay);
            } else if (ApkChannelUtil.isGroupOne(payment.payId) || "29".equals(payment.payId)) {
                viewHolder.logo.setImageResource(R.drawable.ic_pay_hb);
            }
        } else {
            viewHolder.logo.setImageURI(Uri.parse(payment.payLogo.url));
        }
        viewHolder.nameText.setText(payment.payName);
        // Unsupported payments show the status text,
        // supported ones show the check box.
        viewHolder.statusText.setVisibility(payment.paySupport ? View.GONE : View.VISIBLE);
        viewHolder.checkBox.setVisibility(payment.paySupport ? View.VISIBLE : View.GONE);
        // Identity comparison: only the exact selected object is checked, not an equal copy.
        if (payment == this.selectedPayment) {
            viewHolder.checkBox.setChecked(true);
        } else {
            viewHolder.checkBox.setChecked(false);
        }
        // The check box ignores taps itself; the row's click listener handles selection.
        viewHolder.checkBox.setClickable(false);
        // The listener captures this row's payment and replaces the previous one on each bind, so
        // a reused row acts on the payment it now shows.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override 
            public void onClick(View view) {
                // Tapping a row selects its first installment cell, or none if it has no cells,
                // discarding any earlier installment choice.
                if (payment.fqList.size() > 0) {
                    PaymentAdapter.this.selectedFq = payment.fqList.get(0);
                } else {
                    PaymentAdapter.this.selectedFq = null;
                }
                PaymentAdapter paymentAdapter = PaymentAdapter.this;
                paymentAdapter.select(payment, paymentAdapter.selectedFq);
            }
        });
        // Payments with no installment cells hide the chooser and skip its setup.
        if (payment.fqList.size() <= 0) {
            viewHolder.fqChooseView.setVisibility(View.GONE);
            return;
        }
        viewHolder.fqChooseView.setVisibility(View.VISIBLE);
        // selectedFq may belong to another payment; it is passed as is for the chooser to match
        // against this payment's cells.
        viewHolder.fqChooseView.populate(payment.fqList, this.selectedFq);
        // Picking an installment also selects its payment, so both change together.
        viewHolder.fqChooseView.setOnItemClickListener(new GoodsFqChooseView.OnItemClickListener() { 
            @Override 
            public void onItemClick(@NotNull HbFqCell hbFqCell) {
                PaymentAdapter.this.select(payment, hbFqCell);
            }
        });
    }

    public List<Payment> getPayments() {
        return this.payments;
    }

    public HbFqCell getSelectedFq() {
        return this.selectedFq;
    }

    public Payment getSelectedPayment() {
        return this.selectedPayment;
    }

    @Override
    public int getCount() {
        return this.payments.size();
    }

    @Override
    public Object getItem(int position) {
        return this.payments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids move when the list changes.
        return position;
    }

    @Override
    @SuppressLint({"InflateParams"})
    public View getView(int position, View view, ViewGroup viewGroup) {
        PaymentAdapter.ViewHolder viewHolder;
        if (view == null) {
            // The row is inflated without a parent, so the root's XML layout params are not
            // applied; the lint check is suppressed for this.
            view = this.inflater.inflate(R.layout.payment_with_fq_cell, null);
            viewHolder = new PaymentAdapter.ViewHolder();
            viewHolder.itemView = (LinearLayout) view.findViewById(R.id.payment_item_view);
            viewHolder.logo = (ImageView) view.findViewById(R.id.payment_item_logo);
            viewHolder.nameText = (TextView) view.findViewById(R.id.payment_item_name);
            viewHolder.statusText = (TextView) view.findViewById(R.id.payment_item_status_1);
            viewHolder.checkBox = (CheckBox) view.findViewById(R.id.payment_item_status_2);
            viewHolder.fqChooseView = (GoodsFqChooseView) view.findViewById(R.id.payment_fq_choose_view);
            // The holder is stored in the tag so the else branch can get it back when this row is
            // handed back for reuse.
            view.setTag(viewHolder);
        } else {
            viewHolder = (PaymentAdapter.ViewHolder) view.getTag();
        }
        viewHolder.position = position;
        bindView(viewHolder, this.payments.get(position));
        return view;
    }

    protected void select(Payment payment, HbFqCell hbFqCell) {
        this.selectedPayment = payment;
        this.selectedFq = hbFqCell;
        // The redraw rebinds every row, so the old check mark clears; the listener runs
        // afterwards.
        notifyDataSetChanged();
        PaymentAdapter.OnPaymentSelectedListener onPaymentSelectedListener = this.listener;
        if (onPaymentSelectedListener != null) {
            onPaymentSelectedListener.onSelect(payment, hbFqCell);
        }
    }

    /**
     * Replaces the list and the selection together without calling the listener.
     */
    public void setData(List<Payment> list, Payment payment, HbFqCell hbFqCell) {
        this.payments = list;
        this.selectedPayment = payment;
        this.selectedFq = hbFqCell;
        notifyDataSetChanged();
    }

    /**
     * Keeps the current selection. If it is not an element of the new list, no row shows as
     * checked.
     */
    public void setPayments(List<Payment> list) {
        this.payments = list;
        notifyDataSetChanged();
    }
}
