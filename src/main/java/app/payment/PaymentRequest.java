/*
 * Bundles a payment with its order context so launchPaymentRequest and AlipayResultHandler can
 * take one object. The context is the ids, amounts, house name, call type, payment list and HbFq
 * cell. The constructor is package-private, so code outside app.payment sets the public Builder
 * fields and then calls build.
 */
package app.payment;

import com.zalmetra.mobileshop.biz.payment.protocol.HbFqCell;
import com.zalmetra.mobileshop.biz.payment.protocol.Payment;

import java.util.ArrayList;

public class PaymentRequest {
    public Payment payment;

    public String orderId;
    public String orderSn;
    public String payMoney;
    public String foreignMoney;
    public String houseName;
    public String payCallType;

    public ArrayList<Payment> payList;

    public HbFqCell hbFqCell;

    /**
     * Copies each builder field once. payList is the same ArrayList reference, not a copy, while
     * later reassignment of a builder field does not reach this request.
     */
    PaymentRequest(Builder builder) {
        this.payMoney = builder.payMoney;
        this.payment = builder.payment;
        this.orderId = builder.orderId;
        this.orderSn = builder.orderSn;
        this.payList = builder.payList;
        this.houseName = builder.houseName;
        this.payCallType = builder.payCallType;
        this.hbFqCell = builder.hbFqCell;
        this.foreignMoney = builder.foreignMoney;
    }

    public static class Builder {

        public String orderId;
        public String orderSn;
        public String payMoney;
        public String houseName;
        public String payCallType;
        public String foreignMoney;
        public Payment payment;

        public ArrayList<Payment> payList;

        public HbFqCell hbFqCell;

        /**
         * No field is checked, so any field left unset is null in the request. Each call makes a
         * new request from the builder's current values.
         */
        public PaymentRequest build() {
            return new PaymentRequest(this);
        }
    }

}
