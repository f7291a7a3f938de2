/*
 * Sends the order payment calls through ApiClient and turns each JSON answer into the value handed
 * to the callback. requestPayment builds a Pay.payCenter request, maps data.pay_id and
 * data.pay_params to a Payment, and can show a loading dialog. checkPayStatus builds
 * Pay.reportPayStatus and answers with a Boolean. The pay, submitPay and checkPayResult methods
 * only forward to these two.
 */
package pay;

import android.app.Dialog;
import android.content.Context;

import app.net.callback.TaskCallback;
import app.payment.PaymentLauncher;

import com.zalmetra.component.network.transmission.ApiClient;
import com.zalmetra.component.network.transmission.ApiRequest;
import com.zalmetra.mobileshop.biz.payment.protocol.HbFqCell;
import com.zalmetra.mobileshop.biz.payment.protocol.Payment;

import notice.RequestError;

import org.json.JSONObject;

/**
 * The payment calls of an order: Pay.payCenter hands back the channel to pay with (a Payment, as
 * PaymentLauncher builds it from pay_id and pay_params), and Pay.reportPayStatus tells whether
 * the order is paid.
 */
public class PayRequest extends ApiClient {
    public PayRequest(Context context) {
        super(context);
    }

    /**
     * The dialog shown while a payment call runs.
     */
    public void setLoadingDialog(Dialog dialog) {
        setDialog(dialog);
    }

    /**
     * Pay.payCenter: pay_id and fq_num are sent only when given.
     */
    public void requestPayment(String orderId, String payId, String fqNum, TaskCallback<Object> callback) {
        ApiRequest<Object> request = new ApiRequest<Object>("Pay.payCenter", callback) {
            @Override
            protected void onParsed(JSONObject json, boolean isCache, RequestError error) {
                // When the answer has no data object, the payment stays null and is still passed
                // to notifySuccess, so the callback must accept a null success value. The error
                // argument is not read here.
                JSONObject data = json.optJSONObject("data");
                Payment payment = null;
                if (data != null) {
                    payment = PaymentLauncher.createPayment(data.optString("pay_id"), data.optJSONObject("pay_params"));
                }
                notifySuccess(payment, isCache);
            }
        };
        request.putParam("order_id", orderId);
        request.putParamIfPresent("pay_id", payId);
        request.putParamIfPresent("fq_num", fqNum);
        // Only payment requests get the dialog set through setLoadingDialog; the status check runs
        // without it.
        attachDialog(request);
        enqueue2(request);
    }

    public void requestPayment(String orderId, Payment payment, HbFqCell fqCell, TaskCallback<Object> callback) {
        // A null payment or fqCell becomes a null id, so that param is left out of the request.
        requestPayment(orderId, payment != null ? payment.payId : null, fqCell != null ? fqCell.fqNum : null, callback);
    }

    public void pay(String orderId, String payId, String fqNum, TaskCallback<Object> callback) {
        requestPayment(orderId, payId, fqNum, callback);
    }

    public void pay(String orderId, Payment payment, HbFqCell fqCell, TaskCallback<Object> callback) {
        requestPayment(orderId, payment, fqCell, callback);
    }

    public void submitPay(String orderId, Payment payment, HbFqCell fqCell, TaskCallback<Object> callback) {
        requestPayment(orderId, payment, fqCell, callback);
    }

    /**
     * Pay.reportPayStatus: true only when the server answers check_pay_status 1.
     */
    public void checkPayStatus(String orderSn, TaskCallback<Object> callback) {
        ApiRequest<Object> request = new ApiRequest<Object>("Pay.reportPayStatus", callback) {
            @Override
            protected void onParsed(JSONObject json, boolean isCache, RequestError error) {
                JSONObject data = json.optJSONObject("data");
                // Any status other than 1 yields false, and so does a missing data object. A
                // missing field reads as 0 through optInt, so check_pay_status absent, 0 or 2 all
                // give false.
                notifySuccess(data != null && data.optInt("check_pay_status") == 1, isCache);
            }
        };
        request.putParam("order_sn", orderSn);
        enqueue2(request);
    }

    public void checkPayResult(String orderSn, TaskCallback<Object> callback) {
        checkPayStatus(orderSn, callback);
    }
}
