/*
 * Starts a payment through whichever SDK helper or screen matches the concrete Payment subclass.
 * createPayment turns a payment id plus JSON into such a subclass. The launch methods then
 * dispatch by instanceof. Alipay variants and HbFqPayment go to helpers with an
 * AlipayResultHandler, WXPayment builds or delegates a WeChat pay request, FriendPayment opens a
 * link, and AlipayRitaoPayment opens a result-check screen. The variants differ in how much order
 * context they pass on, from only a call type up to a whole PaymentRequest.
 */
package app.payment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zalmetra.mobileshop.biz.payment.protocol.AlipayDomesticPayment;
import com.zalmetra.mobileshop.biz.payment.protocol.AlipayPayment;
import com.zalmetra.mobileshop.biz.payment.protocol.AlipayRitaoPayment;
import com.zalmetra.mobileshop.biz.payment.protocol.FriendPayment;
import com.zalmetra.mobileshop.biz.payment.protocol.HbFqPayment;
import com.zalmetra.mobileshop.biz.payment.protocol.Payment;
import com.zalmetra.mobileshop.biz.payment.protocol.WXPayment;
import com.zalmetra.mobileshop.biz.payment.ui.AlipayRitaoResultCheckActivity;
import com.zalmetra.mobileshop.biz.payment.ui.PayResultActivity;

import de.greenrobot.event.EventBus;

import app.util.ApkChannelUtil;
import app.security.ToastUtils2;
import app.payment2.AlipayPaymentHelper;
import app.payment2.AlipayResultHandler;
import app.payment2.HbFqPaymentHelper;
import app.click.SchemeRouter;
import share.wechat.WeChatShareHelper;
import event.EventMessage;
import text.PayRequestFactory;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentLauncher {
    /**
     * Any exception from starting the intent, such as no app handling the uri, shows a toast
     * instead of propagating.
     */
    public static void openUri(Activity context, String uri, int requestCode) {
        try {
            context.startActivityForResult(new Intent("android.intent.action.VIEW", Uri.parse(uri)), requestCode);
        } catch (Exception e) {
            ToastUtils2.showToast(context, "未检测到支付宝客户端，请安装后重试哦~");
        }
    }

    /**
     * Each check runs in turn, and a later match replaces an earlier one, so the last matching
     * test decides; every object created is parsed with fromJson. Returns null for an id that none
     * of the four checks accepts.
     */
    public static Payment createPayment(String paymentId, JSONObject jsonObject) {
        Payment payment = null;
        if ("1".equals(paymentId)) {
            payment = new AlipayPayment();
            payment.fromJson(jsonObject);

        }

        if (ApkChannelUtil.isGroupTwo(paymentId)) {
            payment = new WXPayment();
            payment.fromJson(jsonObject);
        }
        if ("8".equals(paymentId)) {
            payment = new AlipayDomesticPayment();
            payment.fromJson(jsonObject);
        }
        if (ApkChannelUtil.isGroupOne(paymentId)) {
            payment = new HbFqPayment();
            payment.fromJson(jsonObject);
        }
        return payment;
    }

    /**
     * payment.outTradeNo is sent as order_sn. Callers without order context pass null for orderId
     * and "" for payMoney.
     */
    private static void startRitaoResultCheck(Activity activity, String orderId, String payMoney, AlipayRitaoPayment payment, String payCallType) {
        Intent intent = new Intent(activity, AlipayRitaoResultCheckActivity.class);
        intent.putExtra("pay_url", payment.paymentUrl);
        intent.putExtra("pay_call_type", payCallType);
        intent.putExtra("order_sn", payment.outTradeNo);
        intent.putExtra("order_id", orderId);
        intent.putExtra("pay_price", payMoney);
        activity.startActivity(intent);
    }

    /**
     * Without order context, each Alipay-type and HbFq handler knows only payCallType. When
     * WeChatShareHelper.pay returns false, an EventMessage with code 11 is posted on the default
     * EventBus. A FriendPayment or any other unmatched Payment does nothing.
     */
    public static void launchPayment(Activity activity, Payment payment, String payCallType) {
        if (payment instanceof AlipayPayment) {
            AlipayPaymentHelper.payAlipay(activity, (AlipayPayment) payment, new AlipayResultHandler(payCallType));
        } else if (payment instanceof WXPayment) {
            if (!WeChatShareHelper.pay(activity, (WXPayment) payment, payCallType)) {
                EventMessage msg = new EventMessage(11);
                EventBus.getDefault().post(msg);
            }
        } else if (payment instanceof AlipayDomesticPayment) {
            AlipayPaymentHelper.payAlipayDomestic(activity, (AlipayDomesticPayment) payment, new AlipayResultHandler(payCallType));
        } else if (payment instanceof HbFqPayment) {
            HbFqPaymentHelper.payHbFq(activity, (HbFqPayment) payment, new AlipayResultHandler(payCallType));
        } else if (payment instanceof AlipayRitaoPayment) {
            startRitaoResultCheck(activity, null, "", (AlipayRitaoPayment) payment, payCallType);
        }
    }

    /**
     * Same dispatch as launchPayment, except that the WeChat branch gets the order fields and the
     * Ritao check screen gets orderId. orderSn, total_money and houseName reach only the WeChat
     * branch.
     */
    public static void launchPaymentWithOrder(Activity activity, Payment payment, String orderId, String orderSn, String total_money, String houseName, String payCallType) {
        if (payment instanceof AlipayPayment) {
            AlipayPaymentHelper.payAlipay(activity, (AlipayPayment) payment, new AlipayResultHandler(payCallType));
        } else if (payment instanceof WXPayment) {
            if (!WeChatShareHelper.payWithOrder(activity, (WXPayment) payment, orderId, orderSn, total_money, houseName, payCallType)) {
                EventMessage msg = new EventMessage(11);
                EventBus.getDefault().post(msg);
            }
        } else if (payment instanceof AlipayDomesticPayment) {
            AlipayPaymentHelper.payAlipayDomestic(activity, (AlipayDomesticPayment) payment, new AlipayResultHandler(payCallType));
        } else if (payment instanceof HbFqPayment) {
            HbFqPaymentHelper.payHbFq(activity, (HbFqPayment) payment, new AlipayResultHandler(payCallType));
        } else if (payment instanceof AlipayRitaoPayment) {
            startRitaoResultCheck(activity, orderId, "", (AlipayRitaoPayment) payment, payCallType);
        }
    }

    public static void launchPaymentWithList(Activity activity, Payment payment, String orderId, String orderSn, String total_money, ArrayList<Payment> payList, String houseName) {
        // Delegates with a null payCallType.
        launchPaymentFull(activity, payment, orderId, orderSn, total_money, payList, houseName, null);
    }

    /**
     * The handlers receive the order fields and payList. A FriendPayment opens its wdPaymentUrl
     * through SchemeRouter, and the Ritao screen gets total_money as its price.
     */
    public static void launchPaymentFull(Activity activity, Payment payment, String orderId, String orderSn, String total_money, ArrayList<Payment> payList, String houseName, String payCallType) {
        if (payment instanceof AlipayPayment) {
            AlipayPaymentHelper.payAlipay(activity, (AlipayPayment) payment, new AlipayResultHandler(activity, orderId, orderSn, total_money, payList, houseName, payCallType));
            return;
        } else if (payment instanceof WXPayment) {
            WXPayment paymentWX = (WXPayment) payment;

            // The WeChat request is built here from the payment's signed fields rather than
            // through WeChatShareHelper.
            PayReq wxPayRequest = PayRequestFactory.createPayReq(paymentWX.appId, paymentWX.partnerId, paymentWX.prepayId, paymentWX.nonceStr, paymentWX.timeStamp, paymentWX.packageValue, paymentWX.sign);
            // extData carries order_id, order_sn, pay_money, houseName, pay_call_type and
            // pay_list, which is each Payment's toJson, as one JSON string on the request. A
            // JSONException is only printed, so extData then holds the keys put before it.
            JSONObject object = new JSONObject();
            try {
                object.put("order_id", orderId);
                object.put("order_sn", orderSn);
                object.put("pay_money", total_money);
                object.put("houseName", houseName);
                object.put("pay_call_type", payCallType);
                JSONArray payArray = new JSONArray();
                for (Payment item : payList) {
                    payArray.put(item.toJson());
                }
                object.put("pay_list", payArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            wxPayRequest.extData = object.toString();


            // registerApp with the payment's appId runs before sendReq. result stays false when
            // WeChat is not installed, and both that case and a refused sendReq open the failure
            // result screen.
            IWXAPI iwxapi = WXAPIFactory.createWXAPI(activity, null);
            iwxapi.registerApp(paymentWX.appId); // 向微信注册应用
            boolean result = false;
            if (iwxapi.isWXAppInstalled()) {
                result = iwxapi.sendReq(wxPayRequest);
            }
            if (!result) {
                PayResultActivity.startFailResult(activity, orderId, orderSn, total_money, payList, paymentWX, null, houseName);
            }
        } else if (payment instanceof AlipayDomesticPayment) {
            AlipayPaymentHelper.payAlipayDomestic(activity, (AlipayDomesticPayment) payment, new AlipayResultHandler(orderId, orderSn, total_money, payList, houseName, payCallType));
        } else if (payment instanceof HbFqPayment) {
            HbFqPaymentHelper.payHbFq(activity, (HbFqPayment) payment, new AlipayResultHandler(activity, orderId, orderSn, total_money, payList, houseName, payCallType));
        } else if (payment instanceof FriendPayment) {
            SchemeRouter.openLink(activity, ((FriendPayment) payment).wdPaymentUrl);
        } else if (payment instanceof AlipayRitaoPayment) {
            startRitaoResultCheck(activity, orderId, total_money, (AlipayRitaoPayment) payment, payCallType);
        }
    }

    /**
     * Same as launchPaymentFull, but every value is read from the PaymentRequest and foreign_money
     * is added to extData. On a WeChat failure the result screen is started from the request
     * itself.
     */
    public static void launchPaymentRequest(Activity activity, PaymentRequest paymentRequest) {
        Payment payment = paymentRequest.payment;

        if (payment instanceof AlipayPayment) {
            AlipayPaymentHelper.payAlipay(activity, (AlipayPayment) payment, new AlipayResultHandler(activity, paymentRequest));
            return;
        } else if (payment instanceof WXPayment) {
            WXPayment paymentWX = (WXPayment) payment;
            PayReq wxPayRequest = PayRequestFactory.createPayReq(paymentWX.appId, paymentWX.partnerId, paymentWX.prepayId, paymentWX.nonceStr, paymentWX.timeStamp, paymentWX.packageValue, paymentWX.sign);
            JSONObject object = new JSONObject();
            try {
                object.put("order_id", paymentRequest.orderId);
                object.put("order_sn", paymentRequest.orderSn);
                object.put("pay_money", paymentRequest.payMoney);
                object.put("houseName", paymentRequest.houseName);
                object.put("pay_call_type", paymentRequest.payCallType);
                object.put("foreign_money", paymentRequest.foreignMoney);
                JSONArray payArray = new JSONArray();
                for (Payment item : paymentRequest.payList) {
                    payArray.put(item.toJson());
                }
                object.put("pay_list", payArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            wxPayRequest.extData = object.toString();


            IWXAPI iwxapi = WXAPIFactory.createWXAPI(activity, null);
            iwxapi.registerApp(paymentWX.appId); // 向微信注册应用
            boolean result = false;
            if (iwxapi.isWXAppInstalled()) {
                result = iwxapi.sendReq(wxPayRequest);
            }
            if (!result) {
                PayResultActivity.startResultFromInfo(activity, paymentRequest);
            }
        } else if (payment instanceof AlipayDomesticPayment) {
            AlipayPaymentHelper.payAlipayDomestic(activity, (AlipayDomesticPayment) payment, new AlipayResultHandler(paymentRequest));
        } else if (payment instanceof HbFqPayment) {
            HbFqPaymentHelper.payHbFq(activity, (HbFqPayment) payment, new AlipayResultHandler(activity, paymentRequest));
        } else if (payment instanceof FriendPayment) {
            SchemeRouter.openLink(activity, ((FriendPayment) payment).wdPaymentUrl);
        }
    }
}
