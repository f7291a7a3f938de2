/*
 * Builds the Alipay order string for an HbFqPayment and runs PayTask.pay on a new thread, posting
 * the result string to the given Handler as a Message with what 1, as
 * AlipayPaymentHelper.payAlipay does. The string differs in also carrying hb_fq_param and
 * enable_paymethod, and in placing sign and sign_type last.
 */
package app.payment2;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.zalmetra.mobileshop.biz.payment.protocol.HbFqPayment;

import text.StringUtils;

public class HbFqPaymentHelper {

    public static void payHbFq(final Activity activity, HbFqPayment payment, final Handler handler) {
        // 合作身份者ID 
        String partner = payment.partner;

        // 卖家支付宝账号 
        String seller = payment.sellerId;

        // 商户网站唯一订单号 
        String outTradeNo = payment.outTradeNo;

        // 商品名称 
        String subject = payment.subject;

        // 商品详情 
        String body = payment.body;

        // 人民币金额
        String rmbFee = payment.rmbFee;

        // 标价币种
        String currency = payment.currency;

        String forexBiz = payment.forexBiz;

        String notifyUrl = payment.notifyUrl;
        String service = payment.service;
        String paymentType = payment.paymentType;
        String inputCharset = payment.inputCharset;
        String itBPay = payment.itBPay;
        String showUrl = payment.showUrl;
        String enablePaymethod = payment.enablePaymethod;

        // 签名 
        String sign = payment.sign;

        // Fields are written as key="value" pairs joined by &, and a null field becomes the text
        // null inside its quotes.
        String orderInfo = "partner=\"" + partner + "\""
                + "&seller_id=\"" + seller + "\""
                + "&out_trade_no=\"" + outTradeNo + "\""
                + "&subject=\"" + subject + "\""
                + "&body=\"" + body + "\""
                + "&rmb_fee=\"" + rmbFee + "\""
                + "&currency=\"" + currency + "\""
                + "&forex_biz=\"" + forexBiz + "\""
                + "&notify_url=\"" + notifyUrl + "\""
                + "&service=\"" + service + "\""
                + "&payment_type=\"" + paymentType + "\""
                + "&_input_charset=\"" + inputCharset + "\""
                + "&it_b_pay=\"" + itBPay + "\""
                + "&show_url=\"" + showUrl + "\"";

        // Optional trade_information and product_code are added only when non-empty, ahead of the
        // signature.
        if (!StringUtils.isEmpty(payment.tradeInformation)) {
            orderInfo = orderInfo
                    + "&trade_information=\"" + payment.tradeInformation + "\"";
        }

        if (!StringUtils.isEmpty(payment.productCode)) {
            orderInfo = orderInfo
                    + "&product_code=\"" + payment.productCode + "\"";
        }
        // hb_fq_param and enable_paymethod are always appended, even when empty or null, followed
        // by sign and sign_type="RSA"; for example, hbFqParam x gives &hb_fq_param="x".
        orderInfo = orderInfo
                + "&hb_fq_param=\"" + payment.hbFqParam + "\""
                + "&enable_paymethod=\"" + enablePaymethod + "\""
                + "&sign=\"" + sign + "\""
                + "&"
                + "sign_type=\"RSA\"";

        // Final copy so the Runnable can capture it.
        final String payInfo = orderInfo;

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                try {
                    // 构造PayTask 对象 
                    PayTask alipay = new PayTask(activity);

                    // 调用支付接口 
                    String result = alipay.pay(payInfo, true);

                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = result;
                    // handleMessage then runs on the Handler's own thread, not on this one.
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    // A failure in the SDK call is rethrown with the full order string in its
                    // message, and no result Message is sent.
                    throw new RuntimeException(e.getMessage() + "  orderInfo=" + payInfo);
                }
            }

        };

        // 在子线程中调用支付接口 
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

}
