package text;

import com.tencent.mm.opensdk.modelpay.PayReq;

/**
 * Builds the WeChat Pay request from the fields of a WeChat payment order (WXPayment).
 */
public final class PayRequestFactory {
    private PayRequestFactory() {
    }

    public static PayReq createPayReq(String appId, String partnerId, String prepayId, String nonceStr,
                                      String timeStamp, String packageValue, String sign) {
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        req.packageValue = packageValue;
        req.sign = sign;
        return req;
    }
}
