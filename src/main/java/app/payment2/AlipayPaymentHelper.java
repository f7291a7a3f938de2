/*
 * Builds an Alipay order string from an AlipayPayment, or takes a prepared string from an
 * AlipayDomesticPayment, and runs the SDK's PayTask.pay on a new thread instead of the caller's.
 * The result string is posted to the given Handler as a Message with what 1, which
 * AlipayResultHandler decodes. The helpers keep no state between calls.
 */
package app.payment2;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.zalmetra.mobileshop.biz.payment.protocol.AlipayDomesticPayment;
import com.zalmetra.mobileshop.biz.payment.protocol.AlipayPayment;

import text.StringUtils;

public class AlipayPaymentHelper {

    public static void payAlipay(final Activity activity, AlipayPayment alipayment, final Handler handler) {
        // 合作者PID 
        String partner = alipayment.partner;
        // 商户收款账号 
        String seller = alipayment.sellerId;

        // 商户订单号 
        String outTradeNo = alipayment.outTradeNo;

        // 订单名称 
        String subject = alipayment.subject;

        // 订单详情
        String body = alipayment.body;

        // 人民币金额
        String rmbFee = alipayment.rmbFee;

        // 标价币种
        String currency = alipayment.currency;

        String forexBiz = alipayment.forexBiz;

        String notifyUrl = alipayment.notifyUrl;
        String service = alipayment.service;
        String paymentType = alipayment.paymentType;
        String inputCharset = alipayment.inputCharset;
        String itBPay = alipayment.itBPay;
        String showUrl = alipayment.showUrl;

        String sign = alipayment.sign;

        // Each field becomes key="value" and the pairs are joined by &; for example, partner p1
        // and seller s1 start the string as partner="p1"&seller_id="s1". A null field is written
        // as the text null inside the quotes, and sign_type is fixed to RSA.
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
                + "&show_url=\"" + showUrl + "\""
                + "&sign=\"" + sign + "\""
                + "&"
                + "sign_type=\"RSA\"";
        // trade_information and product_code are appended only when non-empty, so here they come
        // after sign and sign_type, unlike in HbFqPaymentHelper, where the signature is last.
        if (!StringUtils.isEmpty(alipayment.tradeInformation)) {
            orderInfo = orderInfo
                    + "&trade_information=\"" + alipayment.tradeInformation + "\"";
        }

        if (!StringUtils.isEmpty(alipayment.productCode)) {
            orderInfo = orderInfo
                    + "&product_code=\"" + alipayment.productCode + "\"";
        }

        // Copied into a final local so the anonymous Runnable can capture it.
        final String payInfo = orderInfo;

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                try {
                    // 构造PayTask 对象 
                    PayTask alipay = new PayTask(activity);

                    // 调用支付接口 
                    String result = alipay.pay(payInfo, true);

                    // The result is sent as a Message instead of being handled here, so it is
                    // processed on the Handler's thread, which for AlipayResultHandler is the main
                    // thread.
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = result;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    // An SDK failure is rethrown on the background thread with the full order
                    // string in the message, and no result Message is sent.
                    throw new RuntimeException(e.getMessage() + "  orderInfo=" + payInfo);
                }
            }

        };

        // 在子线程中调用支付接口 
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Passes the domestic payment's url field unchanged to PayTask.pay as the order string, with
     * the same thread and Message handling as payAlipay.
     */
    public static void payAlipayDomestic(final Activity activity, final AlipayDomesticPayment alipayDomesticPayment, final Handler handler) {

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                try {
                    // 构造PayTask 对象
                    PayTask alipay = new PayTask(activity);

                    // 调用支付接口
                    String result = alipay.pay(alipayDomesticPayment.url, true);

                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = result;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    throw new RuntimeException(e.getMessage() + "  orderInfo=" + alipayDomesticPayment.url);
                }
            }

        };

        // 在子线程中调用支付接口
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

}
