/*
 * Builds and queues the checkout-flow requests: coupon code checks, checkout validation,
 * recommended goods, order submission, the cross-border agreement and claiming a coupon after an
 * order. Each public method creates an ApiRequest whose onParsed turns the response into a result
 * for notifySuccess, then adds parameters and extras from its arguments, may attach a loading
 * dialog, and passes the request to enqueue2. The three checkCustomPay variants share one server
 * method and the same parsing and differ only in where their inputs come from; the two submit
 * variants likewise share customPayDone. The buyInfo text is parsed as a JSON object and extended
 * with fields such as fq_num before it is sent as attach_info.
 */
package app.order.api;

import android.content.Context;

import app.checkout.CheckoutData;
import app.checkout.GiftOrderInfo;
import app.checkout.PaymentInfo;
import app.login.listeners.UserSession;
import app.net.callback.TaskCallback;
import app.ui.progress.LoadingDialog;
import app.userapi.UserApi;

import com.zalmetra.component.network.transmission.ApiClient;
import com.zalmetra.component.network.transmission.ApiRequest;
import com.zalmetra.mobileshop.biz.goods.protocol.GiftGoods;
import com.zalmetra.mobileshop.biz.order.protocol.CouponSecret;
import com.zalmetra.mobileshop.biz.order.protocol.Order;
import com.zalmetra.mobileshop.biz.payment.protocol.HbFqCell;
import com.zalmetra.mobileshop.biz.payment.protocol.Payment;

import de.greenrobot.event.EventBus;

import event.EventMessage;

import notice.RequestError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import text.StringUtils;

/**
 * OrderApi
 * <p>
 * 下单流程接口
 */
public class OrderApi extends ApiClient {

    /**
     * The context passed here is later used to build LoadingDialog instances and a UserApi.
     */
    public OrderApi(Context context) {
        super(context);
    }

    /**
     * Reports true whenever onParsed runs; the response body is not read, so the result says
     * nothing beyond the response having been parsed.
     */
    public void agreeCrossBorderTransfer(TaskCallback<Boolean> listener) {
        enqueue2(new ApiRequest<Boolean>("User.userCrossBorderTransferAgreementByUserId", listener) {
            @Override
            public void onParsed(JSONObject jsonResponse, boolean isCacheData, RequestError error) {
                notifySuccess(true, false);
            }
        });
    }

    /**
     * 验证优惠码是否可用
     *
     * @param code         被验证的优惠码
     * @param payFrom      支付来源
     * @param buyInfo      购买信息
     * @param needShowLodd 是否显示加载框
     */
    public void checkCouponCode(final String code, final String payFrom, String buyInfo, boolean needShowLodd, TaskCallback<CouponSecret> listener) {
        // A result is built only when the response has a data object. An is_available value of 1
        // marks the code valid, desc becomes the tip text, and the code that was passed in is
        // echoed back as secretKey so the caller can match the answer to what it sent. With no
        // data object, onParsed delivers no result.
        ApiRequest<CouponSecret> request = new ApiRequest<CouponSecret>("Order.checkCustomPayCouponCode", listener) {

            @Override
            public void onParsed(JSONObject jsonResponse, boolean isCacheData, RequestError error) {
                JSONObject data = jsonResponse.optJSONObject("data");
                if (data != null) {
                    CouponSecret couponSecret = new CouponSecret();
                    couponSecret.secretTips = data.optString("desc");
                    couponSecret.valid = data.optInt("is_available") == 1;
                    couponSecret.secretKey = code;
                    notifySuccess(couponSecret, false);
                }
            }
        };

        // Here buyInfo is sent unchanged as attach_info, whereas the checkout calls parse and
        // extend it first.
        request.putParam("pay_src", payFrom);
        request.putExtra("attach_info", buyInfo);
        request.putExtra("code", code);
        // A fresh LoadingDialog is created for each call rather than reusing the shared dialog
        // field that the checkout methods prefer.
        if (needShowLodd) {
            request.setDialog(new LoadingDialog(context, false));
        }
        enqueue2(request);
    }

    /**
     * 结算校验（带分期数和购买数量）
     */
    public void checkCustomPayFull(String payFrom, String addressId, String couponId, String couponCode,
                                   int score, int isUseScore, String buyInfo, String selectedCount, int count, Boolean modifyCount, boolean needShow, TaskCallback<CheckoutData> checkoutCallback) {
        // All three checkCustomPay variants handle the response the same way: a new CheckoutData
        // is filled from whatever optJSONObject returned for data and is always delivered.
        ApiRequest<CheckoutData> request = new ApiRequest<CheckoutData>("Order.checkCustomPay", checkoutCallback) {
            @Override
            public void onParsed(JSONObject jsonResponse, boolean isCacheData, RequestError error) {
                JSONObject data = jsonResponse.optJSONObject("data");
                CheckoutData checkoutData = new CheckoutData();
                checkoutData.parse(data);
                notifySuccess(checkoutData, false);
            }
        };
        request.putParam("pay_src", payFrom);
        // buyInfo must be JSON object text. If it does not parse, the JSONException is only
        // printed and attach_info is left out, but the request is still sent.
        try {
            JSONObject jsonObject = new JSONObject(buyInfo);
            // A negative isUseScore leaves is_use_score out, while 0 and above are written; for
            // example -1 adds nothing and 1 adds is_use_score 1.
            if (isUseScore >= 0) {
                jsonObject.put("is_use_score", isUseScore);
            }
            if (!StringUtils.isEmpty(selectedCount)) {
                jsonObject.put("fq_num", selectedCount);
            }
            // buy_count is always written, even when count is 0.
            jsonObject.put("buy_count", count);
            request.putExtra("attach_info", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        putAddressAndCoupon(request, addressId, couponId, couponCode);
        // The three-state Boolean maps to buy_count_change: null sends "0", true sends "1" and
        // false sends "2".
        if (modifyCount != null) {
            request.putParam("buy_count_change", modifyCount ? "1" : "2");
        } else {
            request.putParam("buy_count_change", "0");
        }

        request.putParam("score", String.valueOf(score));
        // With needShow set, the shared dialog field is reused when it is present and a new
        // LoadingDialog is made otherwise; without needShow no dialog is attached.
        if (needShow) {
            if (dialog != null) {
                request.setDialog(dialog);
            } else {
                request.setDialog(new LoadingDialog(context, false));
            }
        }
        enqueue2(request);
    }

    /**
     * Adds the address, coupon and coupon code of a checkout check. A null couponId leaves
     * user_coupon_id out entirely, while an empty one sends "0".
     */
    private static void putAddressAndCoupon(ApiRequest<?> request, String addressId, String couponId, String couponCode) {
        // address_id and the coupon code are both skipped when empty, and the code goes in as an
        // extra rather than a parameter.
        if (!StringUtils.isEmpty(addressId)) {
            request.putParam("address_id", addressId);
        }
        if (couponId != null) {
            request.putParam("user_coupon_id", StringUtils.isEmpty(couponId) ? "0" : couponId);
        }
        if (!StringUtils.isEmpty(couponCode)) {
            request.putExtra("code", couponCode);
        }
    }

    /**
     * 结算校验
     *
     * @param couponId 为空字符串时传 "0"
     */
    public void checkCustomPayPartial(final String payFrom, String addressId, String couponId, String couponCode,
                                      final int score, int isUseScore, final String buyInfo, boolean needShow, String k, TaskCallback<CheckoutData> checkoutCallback) {
        // Sends the same request as checkCustomPayFull but without fq_num, buy_count or
        // buy_count_change; instead it adds an optional k parameter when k is non-empty.
        ApiRequest<CheckoutData> request = new ApiRequest<CheckoutData>("Order.checkCustomPay", checkoutCallback) {
            @Override
            public void onParsed(JSONObject jsonResponse, boolean isCacheData, RequestError error) {
                JSONObject data = jsonResponse.optJSONObject("data");
                CheckoutData checkoutData = new CheckoutData();
                checkoutData.parse(data);
                notifySuccess(checkoutData, false);
            }
        };
        request.putParam("pay_src", payFrom);
        try {
            // On a parse failure attach_info is omitted and the request still goes out.
            JSONObject jsonObject = new JSONObject(buyInfo);
            if (isUseScore >= 0) {
                jsonObject.put("is_use_score", isUseScore);
            }
            request.putExtra("attach_info", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        putAddressAndCoupon(request, addressId, couponId, couponCode);
        request.putParam("score", String.valueOf(score));
        if (!StringUtils.isEmpty(k)) {
            request.putParam("k", k);
        }
        if (needShow) {
            if (dialog != null) {
                request.setDialog(dialog);
            } else {
                request.setDialog(new LoadingDialog(context, false));
            }
        }
        enqueue2(request);
    }

    /**
     * 结算校验，参数由 gift 提供
     */
    public void checkCustomPayByBean(final GiftOrderInfo gift, TaskCallback<CheckoutData> checkoutCallback) {
        // Every field comes from a GiftOrderInfo getter, and the server field each getter feeds is
        // fixed by the lines below: for example getImageUrl() becomes pay_src, getSelectedCount()
        // becomes is_use_score, getButtonText() becomes fq_num and getStock() becomes score.
        ApiRequest<CheckoutData> request = new ApiRequest<CheckoutData>("Order.checkCustomPay", checkoutCallback) {
            @Override
            public void onParsed(JSONObject jsonResponse, boolean isCacheData, RequestError error) {
                JSONObject data = jsonResponse.optJSONObject("data");
                CheckoutData checkoutData = new CheckoutData();
                checkoutData.parse(data);
                notifySuccess(checkoutData, false);
            }
        };
        request.putParam("pay_src", gift.getImageUrl());
        try {
            // getExtra() must be JSON object text. If it fails to parse, attach_info is dropped
            // along with any recommend_goods, but the other parameters are still sent.
            JSONObject jsonObject = new JSONObject(gift.getExtra());
            // As in the other variants, a negative value leaves is_use_score out.
            if (gift.getSelectedCount() >= 0) {
                jsonObject.put("is_use_score", gift.getSelectedCount());
            }
            if (!StringUtils.isEmpty(gift.getButtonText())) {
                jsonObject.put("fq_num", gift.getButtonText());
            }
            if (gift.getGiftGoods() != null) {
                // This inner catch stops a failure while building recommend_goods from discarding
                // the rest of attach_info; the outer object is still sent without it.
                try {
                    JSONObject goods = new JSONObject();
                    goods.put("goods_id", gift.getGiftGoods().goodsId);
                    goods.put("activity_id", gift.getGiftGoods().activityId);
                    jsonObject.put("recommend_goods", goods);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            request.putExtra("attach_info", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (!StringUtils.isEmpty(gift.getRemark())) {
            request.putParam("buy_service_id", gift.getRemark());
        }
        if (!StringUtils.isEmpty(gift.getSubTitle())) {
            request.putParam("address_id", gift.getSubTitle());
        }
        // When getLink() is empty or "-1", the note and the gift subtitle decide the coupon
        // fields. If neither has text, user_coupon_id is sent as that empty or "-1" link itself.
        // Otherwise recv_coupon_id comes from the note and user_coupon_id from the subtitle, each
        // only when it has text. For example, link "-1", note "88" and an empty subtitle send
        // recv_coupon_id=88 and no user_coupon_id. Any other link is sent directly as
        // user_coupon_id.
        if (StringUtils.isEmpty(gift.getLink()) || gift.getLink().equals("-1")) {
            if (!StringUtils.hasText(gift.getNote()) && !StringUtils.hasText(gift.getGiftSubtitle())) {
                request.putParam("user_coupon_id", gift.getLink());
            } else {
                if (StringUtils.hasText(gift.getNote())) {
                    request.putParam("recv_coupon_id", gift.getNote());
                }
                if (StringUtils.hasText(gift.getGiftSubtitle())) {
                    request.putParam("user_coupon_id", gift.getGiftSubtitle());
                }
            }
        } else {
            request.putParam("user_coupon_id", gift.getLink());
        }
        // user_voucher_id is always sent, with "0" when getTipTitle() is empty.
        request.putParam("user_voucher_id", StringUtils.isEmpty(gift.getTipTitle()) ? "0" : gift.getTipTitle());
        if (!StringUtils.isEmpty(gift.getBadge())) {
            request.putExtra("code", gift.getBadge());
        }
        // The score is sent as given, including 0 or negative values, whereas both submit methods
        // drop a score that is not positive.
        request.putParam("score", String.valueOf(gift.getStock()));
        if (!StringUtils.isEmpty(gift.getShareText())) {
            request.putParam("k", gift.getShareText());
        }
        if (!StringUtils.isEmpty(gift.getCtaText())) {
            request.putParam("use_discount_type", gift.getCtaText());
        }
        if (!StringUtils.isEmpty(gift.getCartFrom())) {
            request.putParam("cart_from", gift.getCartFrom());
        }
        // shipping_key is checked only for null, so an empty string is still sent.
        if (gift.getShippingKey() != null) {
            request.putParam("shipping_key", gift.getShippingKey());
        }
        // Here getSelected() decides whether a dialog is shown, in the same way needShow does in
        // the other variants.
        if (gift.getSelected()) {
            if (dialog != null) {
                request.setDialog(dialog);
            } else {
                request.setDialog(new LoadingDialog(context, false));
            }
        }
        enqueue2(request);
    }

    public void getRecommendGoods(String params, boolean needLoading, TaskCallback<Object[]> goodsCallback) {
        // Delivers a two-slot array {faq action, first goods item}. The faq action is "" when
        // there is no faq object, and the goods slot is null when goods_list is missing or empty;
        // only the first list entry is parsed. When data itself is missing, the listener receives
        // null instead of an array.
        ApiRequest<Object[]> apiRequest = new ApiRequest<Object[]>("Order.userOrderRecommendGoods", goodsCallback) {
            @Override
            public void onParsed(JSONObject jsonResponse, boolean isCacheData, RequestError error) {
                Object[] objects = null;
                JSONObject data = jsonResponse.optJSONObject("data");
                if (data != null) {
                    JSONObject faq = data.optJSONObject("faq");
                    String faqAction = "";
                    if (faq != null) {
                        faqAction = faq.optString("action");
                    }
                    JSONArray jsonArray = data.optJSONArray("goods_list");
                    GiftGoods gift = null;
                    if (jsonArray != null && jsonArray.length() > 0) {
                        JSONObject json = jsonArray.optJSONObject(0);
                        gift = new GiftGoods();
                        gift.fromJson(json);
                    }
                    objects = new Object[]{faqAction, gift};
                }
                notifySuccess(objects, false);
            }
        };
        apiRequest.putExtra("params", params);
        if (needLoading) {
            apiRequest.setDialog(new LoadingDialog(context, false));
        }
        enqueue2(apiRequest);
    }

    /**
     * 提交结算
     *
     * @param payFrom           支付来源
     * @param addressId         地址ID
     * @param payment           支付方式
     * @param fqCell            分期信息
     * @param couponId          优惠券ID
     * @param couponCode        优惠码
     * @param score             积分
     * @param buyInfo           商品信息
     * @param customPayCallback 下单完成的callback
     */
    public void submitCustomPay(String payFrom, String addressId, Payment payment, final HbFqCell fqCell, String couponId, String couponCode,
                                final int score, String buyInfo, String k, TaskCallback<Order> customPayCallback) {
        // After a parse this first posts EventMessage(1) to the default EventBus, then parses the
        // order. For a logged-in user it starts a separate UserApi.getUserInfo call with no
        // callback before delivering the order.
        ApiRequest<Order> request = new ApiRequest<Order>("Order.customPayDone", customPayCallback) {
            @Override
            public void onParsed(JSONObject jsonResponse, boolean isCacheData, RequestError error) {
                EventBus.getDefault().post(new EventMessage(1));
                JSONObject data = jsonResponse.optJSONObject("data");
                Order order = new Order();
                order.parseJson(data);
                Context context = OrderApi.this.context;
                if (UserSession.isLoggedIn()) {
                    new UserApi(context).getUserInfo(false, false, null);
                }
                notifySuccess(order, false);
            }
        };
        // Turns off the failure toast for this request.
        request.setFailureToast(false);
        request.putParam("pay_src", payFrom);
        request.putParamIfPresent("address_id", addressId);
        request.putParam("pay_id", payment.payId);
        // Unlike the check calls, a null couponId and an empty one both leave user_coupon_id out,
        // so "0" is never sent here.
        if (couponId != null) {
            if (!StringUtils.isEmpty(couponId)) {
                request.putParam("user_coupon_id", couponId);
            }
        }
        if (!StringUtils.isEmpty(couponCode)) {
            request.putExtra("code", couponCode);
        }
        // fq_num is merged into buyInfo only when an instalment cell is given. If buyInfo does not
        // parse, the original text is sent unchanged as attach_info instead of being dropped.
        if (fqCell != null) {
            try {
                JSONObject jsonObject = new JSONObject(buyInfo);
                jsonObject.put("fq_num", fqCell.fqNum);
                buyInfo = jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        request.putExtra("attach_info", buyInfo);
        // A score of 0 or less sends no score parameter.
        if (score > 0) {
            request.putParam("score", String.valueOf(score));
        }
        // Submission always attaches a dialog: the shared one if it is set, otherwise a new one.
        if (dialog != null) {
            request.setDialog(dialog);
        } else {
            request.setDialog(new LoadingDialog(context, false));
        }
        if (!StringUtils.isEmpty(k)) {
            request.putParam("k", k);
        }
        enqueue2(request);
    }

    /**
     * 提交结算，参数由 paymentInfo 提供
     */
    public void submitCustomPayByBean(final PaymentInfo paymentInfo, final TaskCallback<Order> customPayCallback) {
        // Handles the response the same way as submitCustomPay, but its parameters come from
        // PaymentInfo getters. For example, getPayUrl() becomes pay_amount, getPayTitle() becomes
        // pay_src, getBankName() becomes address_id, getDiscountText() becomes user_coupon_id and
        // getGiftCount() becomes score.
        ApiRequest<Order> request = new ApiRequest<Order>("Order.customPayDone", customPayCallback) {
            @Override
            public void onParsed(JSONObject jsonResponse, boolean isCacheData, RequestError error) {
                EventBus.getDefault().post(new EventMessage(1));
                JSONObject data = jsonResponse.optJSONObject("data");
                Order order = new Order();
                order.parseJson(data);
                Context context = OrderApi.this.context;
                if (UserSession.isLoggedIn()) {
                    new UserApi(context).getUserInfo(false, false, null);
                }
                notifySuccess(order, false);
            }
        };
        request.setFailureToast(false);
        if (!StringUtils.isEmpty(paymentInfo.getOrderId())) {
            request.putParam("buy_service_id", paymentInfo.getOrderId());
        }
        request.putParam("pay_amount", paymentInfo.getPayUrl());
        request.putParam("pay_src", paymentInfo.getPayTitle());
        request.putParamIfPresent("address_id", paymentInfo.getBankName());
        // pay_id is left out when there is no Payment.
        if (paymentInfo.getPayment() != null) {
            request.putParam("pay_id", paymentInfo.getPayment().payId);
        }
        if (StringUtils.isNotEmpty(paymentInfo.getDiscountText())) {
            request.putParam("user_coupon_id", paymentInfo.getDiscountText());
        }
        // user_voucher_id is always sent, with "0" when getPayTip() is empty.
        request.putParam("user_voucher_id", StringUtils.isEmpty(paymentInfo.getPayTip()) ? "0" : paymentInfo.getPayTip());
        if (StringUtils.isNotEmpty(paymentInfo.getPriceText())) {
            request.putExtra("code", paymentInfo.getPriceText());
        }
        // getTipText() is the attach_info JSON. If it fails to parse, attach_info is dropped
        // entirely, whereas submitCustomPay falls back to the raw text. fq_num and recommend_goods
        // are added only when their objects exist.
        try {
            JSONObject jsonObject = new JSONObject(paymentInfo.getTipText());
            if (paymentInfo.getHbFqCell() != null) {
                jsonObject.put("fq_num", paymentInfo.getHbFqCell().fqNum);
            }
            if (paymentInfo.getGiftGoods() != null) {
                JSONObject goods = new JSONObject();
                goods.put("goods_id", paymentInfo.getGiftGoods().goodsId);
                goods.put("activity_id", paymentInfo.getGiftGoods().activityId);
                jsonObject.put("recommend_goods", goods);
            }
            request.putExtra("attach_info", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // score is sent only when the gift count is greater than 0.
        if (paymentInfo.getGiftCount() > 0) {
            request.putParam("score", String.valueOf(paymentInfo.getGiftCount()));
        }
        if (dialog != null) {
            request.setDialog(dialog);
        } else {
            request.setDialog(new LoadingDialog(context, false));
        }
        if (StringUtils.isNotEmpty(paymentInfo.getRewardText())) {
            request.putParam("k", paymentInfo.getRewardText());
        }
        if (StringUtils.isNotEmpty(paymentInfo.getCashbackText())) {
            request.putParam("use_discount_type", paymentInfo.getCashbackText());
        }
        if (StringUtils.isNotEmpty(paymentInfo.getPromoText())) {
            request.putParam("shipping_key", paymentInfo.getPromoText());
        }

        enqueue2(request);
    }

    /**
     * 领取订单完成后的优惠券
     *
     * @param couponId 优惠券ID
     */
    public void receiveOrderCoupon(String couponId, TaskCallback<String[]> listener) {
        // Delivers {user_coupon_id, msg}, with "" for any absent field, or null when data is
        // missing.
        ApiRequest<String[]> apiRequest = new ApiRequest<String[]>("UserCoupon.orderDoneRecvCoupon", listener) {
            @Override
            public void onParsed(JSONObject jsonResponse, boolean isCacheData, RequestError error) {
                JSONObject data = jsonResponse.optJSONObject("data");
                if (data != null) {
                    String userCouponId = data.optString("user_coupon_id");
                    String msg = data.optString("msg");
                    String[] msgs = new String[]{userCouponId, msg};
                    notifySuccess(msgs, false);
                } else {
                    notifySuccess(null, false);
                }
            }
        };
        apiRequest.putParam("coupon_id", couponId);
        enqueue2(apiRequest);
    }
}
