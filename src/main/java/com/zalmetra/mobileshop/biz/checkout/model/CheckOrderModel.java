/*
 * Builds and submits checkout requests for custom payment orders: checking the order, submitting
 * it, validating a coupon code, and claiming a coupon after the order. Each method creates an
 * ApiRequest whose parse callback turns the response's data object into a result and passes it to
 * deliver. The method then fills the request parameters from its arguments, may attach a loading
 * dialog, and hands the request to the inherited enqueue2. The dialog and context fields inherited
 * from BaseModel are shared by every method that shows loading. Submitting an order also posts an
 * OrderPaidEvent and calls UserModel.refreshUserInfo before the Order is delivered.
 */
package com.zalmetra.mobileshop.biz.checkout.model;

import android.content.Context;

import com.zalmetra.component.network.transmission.ApiRequest;
import com.zalmetra.component.network.transmission.BaseModel;
import app.ui.progress.LoadingDialog;
import com.zalmetra.component.ui.view.BannerView;
import com.zalmetra.component.event.OrderPaidEvent;
import com.zalmetra.component.util.StringUtil;
import com.zalmetra.mobileshop.biz.account.model.UserModel;
import com.zalmetra.mobileshop.biz.analysis.Analysis;
import com.zalmetra.mobileshop.biz.checkout.protocol.CheckOrderResult;
import com.zalmetra.mobileshop.biz.order.protocol.CouponSecret;
import com.zalmetra.mobileshop.biz.order.protocol.Order;
import com.zalmetra.mobileshop.biz.payment.protocol.HbFqCell;
import com.zalmetra.mobileshop.biz.payment.protocol.Payment;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 校验订单信息
 */
public class CheckOrderModel extends BaseModel {
    public CheckOrderModel(Context context) {
        super(context);
    }


    /*
    * 校验自定义订单
    */
    public final void checkCustomPay(final String paySrc, final String attachInfo, final String fqNum, BannerView.ResultCallback<CheckOrderResult> resultCallback) {
        // Minimal check that sends only pay_src, attach_info and a fixed score, with no loading
        // dialog attached.
        ApiRequest<CheckOrderResult> apiRequest = new ApiRequest<CheckOrderResult>("Order.checkCustomPay", resultCallback) {
            @Override
            public final void parse(JSONObject jSONObject, com.zalmetra.component.protocol.ApiResult apiResult) {
                CheckOrderResult checkOrderResult = new CheckOrderResult();
                checkOrderResult.parse(jSONObject.optJSONObject("data"));
                deliver(checkOrderResult, false);
            }
        };
        apiRequest.putParam("pay_src", paySrc);
        try {
            // attachInfo must be a JSON object string. fq_num is merged in only when fqNum is
            // non-empty, so attachInfo with fqNum "6" gains an fq_num key of "6". If attachInfo
            // does not parse, the exception is printed and attach_info is not sent at all.
            JSONObject jsonObj = new JSONObject(attachInfo);
            if (!StringUtil.isEmpty((CharSequence) fqNum)) {
                jsonObj.put("fq_num", fqNum);
            }
            apiRequest.putParam("attach_info", (Object) jsonObj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (!StringUtil.isEmpty((CharSequence) null))
            apiRequest.putParam("address_id", null);
        if (!StringUtil.isEmpty((CharSequence) null))
            apiRequest.putParam("code", (Object) null);
        // score is always "0" here, while the longer overload sends the caller's value.
        apiRequest.putParam("score", "0");
        enqueue2(apiRequest);
    }

    /**
     * 校验自定义订单
     */
    public final void checkCustomPay(final String buyServiceId, final String userVoucherId, final String paySrc, final String addressId, final String userCouponId, final String code, final int score, int useScore, final String attachInfo, final boolean showLoading, final String statistics, final String useDiscountType, final String fqNum, final String shippingKey, final String cartFrom, final String recvCouponId, final String userCouponIdsFromCart, BannerView.ResultCallback<CheckOrderResult> resultCallback) {
        final CheckOrderModel orderL = this;
        // Full check request. Most optional strings are sent only when non-empty, so a caller can
        // pass null or an empty string to leave a parameter out.
        ApiRequest<CheckOrderResult> apiReq = new ApiRequest<CheckOrderResult>("Order.checkCustomPay", resultCallback) {
            @Override
            public final void parse(JSONObject jSONObject, com.zalmetra.component.protocol.ApiResult apiResult) {
                CheckOrderResult checkOrderResult = new CheckOrderResult();
                checkOrderResult.parse(jSONObject.optJSONObject("data"));
                deliver(checkOrderResult, false);
            }
        };
        apiReq.putParam("pay_src", paySrc);
        try {
            JSONObject jSONObject = new JSONObject(attachInfo);
            // A negative useScore leaves is_use_score out of attach_info; 0 or any positive value
            // is written as given.
            if (useScore >= 0) {
                jSONObject.put("is_use_score", useScore);
            }
            if (!StringUtil.isEmpty((CharSequence) fqNum)) {
                jSONObject.put("fq_num", fqNum);
            }
            apiReq.putParam("attach_info", (Object) jSONObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (!StringUtil.isEmpty((CharSequence) buyServiceId))
            apiReq.putParam("buy_service_id", buyServiceId);
        if (!StringUtil.isEmpty((CharSequence) addressId))
            apiReq.putParam("address_id", addressId);
        // A non-empty userCouponId takes precedence and causes recvCouponId and
        // userCouponIdsFromCart to be ignored. Otherwise either may be sent. For example,
        // userCouponId "", recvCouponId "12" and userCouponIdsFromCart "7" send recv_coupon_id=12
        // and user_coupon_id=7.
        if (!StringUtil.isEmpty((CharSequence) userCouponId)) {
            apiReq.putParam("user_coupon_id", StringUtil.isEmpty((CharSequence) userCouponId) ? "0" : userCouponId);
        } else {
            if (StringUtil.isNotEmpty(recvCouponId)) {
                apiReq.putParam("recv_coupon_id", recvCouponId);
            }
            if (StringUtil.isNotEmpty(userCouponIdsFromCart)) {
                apiReq.putParam("user_coupon_id", userCouponIdsFromCart);
            }
        }
        // user_voucher_id is always present and defaults to "0" when no voucher is given.
        apiReq.putParam("user_voucher_id", StringUtil.isEmpty((CharSequence) userVoucherId) ? "0" : userVoucherId);
        if (!StringUtil.isEmpty((CharSequence) code))
            apiReq.putParam("code", (Object) code);
        // score is sent even when it is 0.
        apiReq.putParam("score", String.valueOf(score));
        if (!StringUtil.isEmpty((CharSequence) statistics))
            apiReq.putParam(Analysis.AnalysisKeys.STATISTICS, statistics);
        if (!StringUtil.isEmpty((CharSequence) useDiscountType))
            apiReq.putParam("use_discount_type", useDiscountType);
        if (!StringUtil.isEmpty((CharSequence) cartFrom))
            apiReq.putParam("cart_from", cartFrom);
        if (!StringUtil.isEmpty((CharSequence) shippingKey))
            apiReq.putParam("shipping_key", shippingKey);
        // With showLoading, the model's shared dialog is reused if it is set; otherwise a new
        // LoadingDialog is built on the model's context. Without showLoading the request carries
        // no dialog.
        if (showLoading) {
            if (orderL.dialog != null)
                apiReq.setDialog(orderL.dialog);
            else {
                apiReq.setDialog(new LoadingDialog(orderL.context));
            }
        }
        enqueue2(apiReq);
    }

    /**
     * 校验自定义订单
     */
    public final void checkCustomPayScore(final String paySrc, final String addressId, final String userCouponId, final String code, final int score, int useScore, final String attachInfo, final boolean showLoading, final String statistics, BannerView.ResultCallback<CheckOrderResult> resultCallback) {
        final CheckOrderModel orderL = this;
        // Narrower check that also goes to Order.checkCustomPay, without the fqNum, voucher,
        // discount, shipping or cart parameters.
        ApiRequest<CheckOrderResult> apiReq = new ApiRequest<CheckOrderResult>("Order.checkCustomPay", resultCallback) {
            @Override
            public final void parse(JSONObject jSONObject, com.zalmetra.component.protocol.ApiResult apiResult) {
                CheckOrderResult checkOrderResult = new CheckOrderResult();
                checkOrderResult.parse(jSONObject.optJSONObject("data"));
                deliver(checkOrderResult, false);
            }
        };
        apiReq.putParam("pay_src", paySrc);
        try {
            JSONObject jSONObject = new JSONObject(attachInfo);
            if (useScore >= 0) {
                jSONObject.put("is_use_score", useScore);
            }
            apiReq.putParam("attach_info", (Object) jSONObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (!StringUtil.isEmpty((CharSequence) addressId))
            apiReq.putParam("address_id", addressId);
        // An empty coupon id is still sent here: null omits user_coupon_id, "" sends "0", and "5"
        // sends "5".
        if (userCouponId != null)
            apiReq.putParam("user_coupon_id", StringUtil.isEmpty((CharSequence) userCouponId) ? "0" : userCouponId);
        if (!StringUtil.isEmpty((CharSequence) code))
            apiReq.putParam("code", (Object) code);
        apiReq.putParam("score", String.valueOf(score));
        if (!StringUtil.isEmpty((CharSequence) statistics))
            apiReq.putParam(Analysis.AnalysisKeys.STATISTICS, statistics);
        if (showLoading) {
            if (orderL.dialog != null) {
                apiReq.setDialog(orderL.dialog);
            } else {
                apiReq.setDialog(new app.ui.progress.LoadingDialog(orderL.context));
            }
        }
        enqueue2(apiReq);
    }

    /**
     * 提交自定义订单
     */
    public final void customPayDone(final String paySrc, final String address, final Payment payment, HbFqCell hbFqCell, final String couponId, final String code, final int useScore, String attachInfo, final String statisticsValue, BannerView.ResultCallback<Order> resultCallback) {
        final CheckOrderModel homeWho = this;
        // Submits the order to Order.customPayDone. A loading dialog is always attached, reusing
        // the shared one when it is set.
        ApiRequest<Order> apiReq = new ApiRequest<Order>("Order.customPayDone", resultCallback) {
            @Override
            public final void parse(JSONObject jSONObject, com.zalmetra.component.protocol.ApiResult apiResult) {
                // Side effects run before delivery: OrderPaidEvent(1) is posted to the default
                // EventBus and UserModel.refreshUserInfo is called, both before the callback
                // receives the parsed Order.
                EventBus.getDefault().post(new OrderPaidEvent(1));
                Order order = new Order();
                order.parse(jSONObject.optJSONObject("data"));
                UserModel.refreshUserInfo(homeWho.context);
                this.deliver(order, false);
            }
        };
        apiReq.putParam("pay_src", paySrc);
        apiReq.putParamRaw("address_id", address);
        // payment must be non-null because its payId is read unconditionally.
        apiReq.putParam("pay_id", payment.payId);
        if (couponId != null && !StringUtil.isEmpty((CharSequence) couponId)) {
            apiReq.putParam("user_coupon_id", couponId);
        }
        if (!StringUtil.isEmpty((CharSequence) code))
            apiReq.putParam("code", (Object) code);
        // fqNum is merged into attachInfo only when an instalment cell is given. If attachInfo is
        // not valid JSON, the exception is printed and the original string is still sent
        // unchanged, whereas checkCustomPay drops attach_info on a parse failure.
        if (hbFqCell != null) {
            try {
                JSONObject jsonObject = new JSONObject(attachInfo);
                jsonObject.put("fq_num", hbFqCell.fqNum);
                attachInfo = jsonObject.toString();
            } catch (JSONException e11) {
                e11.printStackTrace();
            }
        }
        apiReq.putParam("attach_info", (Object) attachInfo);
        // score is sent only for a positive useScore, so 0 or a negative value leaves it out.
        if (useScore > 0)
            apiReq.putParam("score", String.valueOf(useScore));
        if (homeWho.dialog != null) {
            apiReq.setDialog(homeWho.dialog);
        } else {
            apiReq.setDialog(new app.ui.progress.LoadingDialog(homeWho.context));
        }
        if (!StringUtil.isEmpty((CharSequence) statisticsValue))
            apiReq.putParam(Analysis.AnalysisKeys.STATISTICS, statisticsValue);
        enqueue2(apiReq);
    }

    /**
     * 提交自定义订单
     */
    public final void customPayDone(final String buyServiceId, final String payAmount, final String voucherId, final String paySrc, final String address, final Payment payment, HbFqCell hbFqCell, final String couponId, final String code, final int useScore, String attachInfo, final String statisticsValue, final String useDiscountType, final String shippingKey, BannerView.ResultCallback<Order> resultCallback) {
        final CheckOrderModel homeWho = this;
        // Extended submission with the same parse side effects as the shorter overload. It adds
        // buy_service_id, pay_amount, user_voucher_id, use_discount_type and shipping_key.
        ApiRequest<Order> apiReq = new ApiRequest<Order>("Order.customPayDone", resultCallback) {
            @Override
            public final void parse(JSONObject jSONObject, com.zalmetra.component.protocol.ApiResult apiResult) {
                EventBus.getDefault().post(new OrderPaidEvent(1));
                Order order = new Order();
                order.parse(jSONObject.optJSONObject("data"));
                UserModel.refreshUserInfo(homeWho.context);
                this.deliver(order, false);
            }
        };
        if (!StringUtil.isEmpty((CharSequence) buyServiceId))
            apiReq.putParam("buy_service_id", buyServiceId);
        // pay_amount is passed through as given, without the emptiness check applied to
        // buy_service_id.
        apiReq.putParam("pay_amount", payAmount);
        apiReq.putParam("pay_src", paySrc);
        apiReq.putParamRaw("address_id", address);
        apiReq.putParam("pay_id", payment.payId);
        if (couponId != null && !StringUtil.isEmpty((CharSequence) couponId)) {
            apiReq.putParam("user_coupon_id", couponId);
        }
        // As in the check request, a missing voucher is sent as "0".
        apiReq.putParam("user_voucher_id", StringUtil.isEmpty((CharSequence) voucherId) ? "0" : voucherId);
        if (!StringUtil.isEmpty((CharSequence) code))
            apiReq.putParam("code", (Object) code);
        if (hbFqCell != null) {
            try {
                JSONObject jsonObject = new JSONObject(attachInfo);
                jsonObject.put("fq_num", hbFqCell.fqNum);
                attachInfo = jsonObject.toString();
            } catch (JSONException e11) {
                e11.printStackTrace();
            }
        }
        apiReq.putParam("attach_info", (Object) attachInfo);
        if (useScore > 0)
            apiReq.putParam("score", String.valueOf(useScore));
        if (homeWho.dialog != null) {
            apiReq.setDialog(homeWho.dialog);
        } else {
            apiReq.setDialog(new app.ui.progress.LoadingDialog(homeWho.context));
        }
        if (!StringUtil.isEmpty((CharSequence) statisticsValue))
            apiReq.putParam(Analysis.AnalysisKeys.STATISTICS, statisticsValue);
        if (!StringUtil.isEmpty((CharSequence) useDiscountType))
            apiReq.putParam("use_discount_type", useDiscountType);
        if (!StringUtil.isEmpty((CharSequence) shippingKey))
            apiReq.putParam("shipping_key", shippingKey);
        enqueue2(apiReq);
    }

    /**
     * 校验自定义订单下的优惠券码
     */
    public final void checkCustomPayCouponCode(final String code, final String paySrc, final String attachInfo, BannerView.ResultCallback<CouponSecret> resultCallback) {
        final CheckOrderModel homeWho = this;
        // Validates a coupon code for the order. The callback receives nothing when the response
        // lacks a data object.
        ApiRequest<CouponSecret> apiReq = new ApiRequest<CouponSecret>("Order.checkCustomPayCouponCode", resultCallback) {
            @Override
            public final void parse(JSONObject jSONObject, com.zalmetra.component.protocol.ApiResult apiResult) {
                jSONObject = jSONObject.optJSONObject("data");
                if (jSONObject != null) {
                    CouponSecret couponSecret = new CouponSecret();
                    couponSecret.desc = jSONObject.optString("desc");
                    // available is true only when is_available equals 1. Any other value, or a
                    // missing key (which optInt reads as 0), gives false.
                    couponSecret.available = jSONObject.optInt("is_available") == 1;
                    // The code comes from the argument, not the response, so the result always
                    // echoes the code the caller asked about.
                    couponSecret.code = code;
                    deliver(couponSecret, false);
                }
            }
        };
        apiReq.putParam("pay_src", paySrc);
        apiReq.putParam("attach_info", (Object) attachInfo);
        apiReq.putParam("code", (Object) code);
        // Always uses a fresh LoadingDialog rather than the model's shared dialog.
        apiReq.setDialog(new LoadingDialog(homeWho.context));

        enqueue2(apiReq);
    }

    /**
     * 领取优惠券
     */
    public final void orderDoneRecvCoupon(String couponId, BannerView.ResultCallback<String[]> resultCallback) {
        // Claims a coupon after an order and delivers a two-element array: index 0 holds
        // user_coupon_id and index 1 holds msg, each an empty string when absent because optString
        // defaults to "". Nothing is delivered when data is missing.
        ApiRequest<String[]> apiRequest = new ApiRequest<String[]>("UserCoupon.orderDoneRecvCoupon", resultCallback) {
            @Override
            public final void parse(JSONObject jSONObject, com.zalmetra.component.protocol.ApiResult apiResult) {
                jSONObject = jSONObject.optJSONObject("data");
                if (jSONObject != null) {
                    deliver(new String[]{jSONObject.optString("user_coupon_id"), jSONObject.optString("msg")}, false);
                }
            }
        };
        apiRequest.putParam("coupon_id", couponId);

        enqueue2(apiRequest);
    }

}
