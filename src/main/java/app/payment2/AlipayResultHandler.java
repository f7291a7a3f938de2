/*
 * Receives the Alipay result string posted with what 1, shows a success, pending or failure toast,
 * and posts an EventMessage on the default EventBus carrying the order details stored at
 * construction. Every constructor binds the handler to the main looper, so toasts and event posts
 * run on the UI thread whatever thread sent the message. Fields are set in a constructor and read
 * in handleMessage.
 */
package app.payment2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.zalmetra.mobileshop.ZalmetraApp;
import com.zalmetra.mobileshop.biz.payment.protocol.Payment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import alipay.PayResult;
import app.payment.PaymentRequest;
import app.util3.ViewUtils;
import event.EventMessage;

public class AlipayResultHandler extends Handler {

    /**
     * Holds the application context or null; when it is null, handleMessage falls back to the
     * global Application for the toasts.
     */
    private Context context;

    public String orderId;
    public String partnerId;
    public String sellerId;

    public ArrayList<Payment> payments;

    private String outTradeNo;

    private String subject;
    private String body;

    public AlipayResultHandler(String orderId, String partnerId, String sellerId, ArrayList<Payment> paylist, String outTradeNo, String subject) {
        super(Looper.getMainLooper());
        this.orderId = orderId;
        this.partnerId = partnerId;
        this.sellerId = sellerId;
        this.payments = paylist;
        this.outTradeNo = outTradeNo;
        this.subject = subject;
    }

    public AlipayResultHandler(Context context, String orderId, String partnerId, String sellerId, ArrayList<Payment> paylist, String outTradeNo, String subject) {
        super(Looper.getMainLooper());
        this.orderId = orderId;
        this.partnerId = partnerId;
        this.sellerId = sellerId;
        this.payments = paylist;
        this.context = context.getApplicationContext();
        this.outTradeNo = outTradeNo;
        this.subject = subject;
    }

    /**
     * Fields follow the assignments below, so partnerId holds orderSn, sellerId payMoney,
     * outTradeNo houseName, subject payCallType and body foreignMoney, and these are what the
     * event carries.
     */
    public AlipayResultHandler(PaymentRequest payInfo) {
        super(Looper.getMainLooper());
        this.orderId = payInfo.orderId;
        this.partnerId = payInfo.orderSn;
        this.sellerId = payInfo.payMoney;
        this.payments = payInfo.payList;
        this.outTradeNo = payInfo.houseName;
        this.subject = payInfo.payCallType;
        this.body = payInfo.foreignMoney;
    }

    public AlipayResultHandler(Context context, PaymentRequest payInfo) {
        super(Looper.getMainLooper());
        this.orderId = payInfo.orderId;
        this.partnerId = payInfo.orderSn;
        this.sellerId = payInfo.payMoney;
        this.payments = payInfo.payList;
        this.context = context.getApplicationContext();
        this.outTradeNo = payInfo.houseName;
        this.subject = payInfo.payCallType;
        this.body = payInfo.foreignMoney;
    }

    /**
     * Every field but subject stays null, so the event carries null order data.
     */
    public AlipayResultHandler(String subject) {
        super(Looper.getMainLooper());
        this.subject = subject;
    }

    @Override
    public void handleMessage(Message msg) {
        // Only what 1 is handled; other codes are ignored.
        switch (msg.what) {
            case 1: {
                PayResult payResult = new PayResult((String) msg.obj);
                Log.d("Alipay", "pay result" + payResult.getResult());

                String resultStatus = payResult.getResultStatus();

                Context c = context == null ? ZalmetraApp.getApplication() : context;

                // Status "9000" gives event code 14 and any other value gives 11. Within 11,
                // "8000" gets the pending toast and anything else, such as an empty status, gets
                // the failure toast.
                int what = 0;
                // resultStatus 为“9000”表示支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    what = 14;
                    ViewUtils.showBottomToast(ZalmetraApp.getApplication(), "支付成功");
                } else {
                    what = 11;
                    // "8000"表示支付结果确认中
                    if (TextUtils.equals(resultStatus, "8000")) {
                        ViewUtils.showBottomToast(c, "支付结果确认中");
                    } else {
                        // 其他值视为支付失败
                        ViewUtils.showBottomToast(c, "支付失败");
                    }
                }
                // orderId and sellerId go in through the constructor and the rest through setters.
                // The event is posted on failure as well, so listeners see every outcome.
                EventMessage eventMessage = new EventMessage(what, orderId, sellerId);
                eventMessage.setPartnerId(partnerId);
                eventMessage.setPayments(payments);
                eventMessage.setOutTradeNo(outTradeNo);
                eventMessage.setSubject(subject);
                eventMessage.setBody(body);
                EventBus.getDefault().post(eventMessage);
                break;
            }
            default:
                break;
        }

    }

}
