/*
 * Calls the payment endpoints. payCenter sends an order with an optional payment method and
 * installment choice, and delivers the Payment that PaymentUtils parses from the reply. payOrder
 * is a shorthand that passes an Order's id to payCenter. reportPayStatus asks the server whether a
 * payment went through. Each call builds its own ApiRequest and queues it with enqueue2, and the
 * class keeps no state between calls.
 */
package com.zalmetra.mobileshop.biz.payment.model;

import android.content.Context;

import com.zalmetra.component.network.transmission.ApiRequest;
import com.zalmetra.component.network.transmission.BaseModel;
import com.zalmetra.component.protocol.ApiResult;
import com.zalmetra.component.ui.view.BannerView;
import com.zalmetra.component.util.PaymentUtils;
import com.zalmetra.mobileshop.biz.order.protocol.Order;
import com.zalmetra.mobileshop.biz.payment.protocol.HbFqCell;
import com.zalmetra.mobileshop.biz.payment.protocol.Payment;

import org.json.JSONObject;

/**
 * 支付接口相关
 */
public class PayModel extends BaseModel {

    public PayModel(Context context) {
        super(context);
    }

    /**
     * 支付中心
     *
     * @param orderId    订单
     * @param payment    选中支付类型
     * @param fengqiCell 支付分期类型
     */
    public final void payCenter(final String orderId, Payment payment, HbFqCell fengqiCell, BannerView.Callback<Payment> mPayCenterCallback) {
        ApiRequest<Payment> apiRequest = new ApiRequest<Payment>("Pay.payCenter", mPayCenterCallback) {

            @Override
            public final void onResponse(JSONObject json, ApiResult result) {
                Payment nextPayment = PaymentUtils.parsePayment(json.optJSONObject("data"));
                deliver(nextPayment, false);
            }
        };
        apiRequest.addParam("order_id", orderId);
        // pay_id and fq_num are each sent only when the matching argument is non-null. Passing
        // null for both sends just order_id.
        if (payment != null) {
            apiRequest.addParam("pay_id", payment.payId);
        }
        if (fengqiCell != null) {
            apiRequest.addParam("fq_num", fengqiCell.fqNum);
        }

        applyDialog(apiRequest);
        enqueue2(apiRequest);
    }

    /**
     * order must be non-null, because its orderId is read directly before any request is built.
     */
    public final void payOrder(Order order, Payment payment, HbFqCell fengqiCell, BannerView.Callback<Payment> mOrderPaymentCallback) {
        payCenter(order.orderId, payment, fengqiCell, mOrderPaymentCallback);
    }

    /**
     * 报告支付状态
     *
     * @param orderSn 订单号
     */
    public final void reportPayStatus(String orderSn, BannerView.Callback<Boolean> callback) {
        ApiRequest<Boolean> reportPayStatusApiRequest = new ApiRequest<Boolean>("Pay.reportPayStatus", callback) {
            @Override
            public final void onResponse(JSONObject response, ApiResult parseResult) {
                JSONObject jSONObject = response.optJSONObject("data");
                // Delivers true only when data exists and check_pay_status is exactly 1. A value
                // of 0 or 2, or a missing field, all give false.
                deliver(jSONObject != null && jSONObject.optInt("check_pay_status") == 1, false);
            }
        };

        reportPayStatusApiRequest.addParam("order_sn", orderSn);
        // The calling thread blocks for one second before the request is queued. If it is
        // interrupted, the stack trace is printed and the request is queued straight away.
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        enqueue2(reportPayStatusApiRequest);
    }
}
