/*
 * Builds and queues the recurring-purchase requests: checking and creating a plan, fetching one
 * plan or a list, cancelling or recovering a period, changing the shipping time, and getting or
 * checking a payment signature. Each method sets up an ApiRequest whose onParsed reads the data
 * field and passes a result to notifySuccess, adds its arguments as request parameters, and hands
 * the request to enqueue2. The three payment-sign methods each return a four-slot Object[] whose
 * first three slots are the need-sign flag, the sign URL and the sign number, so callers can read
 * them the same way; only the fourth slot differs.
 */
package app.order.api;

import android.content.Context;

import app.net.callback.RequestCallback2;
import app.net.callback.TaskCallback;

import com.zalmetra.component.network.transmission.ApiClient;
import com.zalmetra.component.network.transmission.ApiRequest;
import com.zalmetra.mobileshop.biz.order.protocol.regular.RegularOrder;

import java.util.ArrayList;
import java.util.List;

import notice.RequestError;

import org.json.JSONArray;
import org.json.JSONObject;

import text.StringUtils;

/**
 * RegularApi
 * <p>
 * 定期购接口
 */
public class RegularApi extends ApiClient {

    public RegularApi(Context context) {
        super(context);
    }

    /**
     * 取消定期购的某一期
     *
     * @param regularId        定期购ID
     * @param regularPeriodsId 定期购周期ID
     */
    public void cancelRegularPeriod(final String regularId, final String regularPeriodsId, TaskCallback<Boolean> listener) {
        // The result is true whenever onParsed runs, and the body is not read. The same holds for
        // cancelRegular, modifyRegularShipping and recoverRegularPeriod.
        ApiRequest<Boolean> apiRequest = new ApiRequest<Boolean>("Regular.userCancelRegularByUserRegularPeriodsId", listener) {
            @Override
            public void onParsed(JSONObject jsonResponse, boolean isCacheData, RequestError error) {
                notifySuccess(true, false);
            }
        };

        apiRequest.putParam("user_regular_id", regularId);
        apiRequest.putParam("periods_id", regularPeriodsId);
        enqueue2(apiRequest);
    }

    /**
     * 取消定期购
     *
     * @param regularId 定期购ID
     */
    public void cancelRegular(final String regularId, RequestCallback2<Boolean> listener) {
        ApiRequest<Boolean> apiRequest = new ApiRequest<Boolean>("Regular.userCancelRegularByUserRegularId", listener) {
            @Override
            public void onParsed(JSONObject jsonResponse, boolean isCacheData, RequestError error) {
                notifySuccess(true, false);
            }
        };

        apiRequest.putParam("user_regular_id", regularId);
        enqueue2(apiRequest);
    }

    /**
     * 验证定期购购买
     *
     * @param gid      商品ID
     * @param rule     house_id
     * @param aid      地址ID
     * @param count    购买数量
     * @param pn       期数
     * @param pns      周期数
     * @param duration 配送时长
     */
    public void checkRegularPurchase(final String gid, final String rule, String aid, int count, int pn, String pns,
                                     final String duration, final RequestCallback2<RegularOrder> listener) {
        // Delivers a RegularOrder loaded from data; when data is absent, onParsed delivers no
        // result.
        ApiRequest<RegularOrder> apiRequest = new ApiRequest<RegularOrder>("Regular.userCheckRegularPurchase", listener) {
            @Override
            public void onParsed(JSONObject jsonResponse, boolean isCacheData, RequestError error) {
                JSONObject data = jsonResponse.optJSONObject("data");
                if (data != null) {
                    RegularOrder regular = new RegularOrder();
                    regular.loadFromJson(data);
                    notifySuccess(regular, false);
                }
            }
        };

        // String arguments go through putParam and the int counts through addParam. rule is sent
        // as house_id, pn as periods_nums and pns as cycle_nums, the same fields
        // createRegularPurchase sends.
        apiRequest.putParam("goods_id", gid);
        apiRequest.putParam("house_id", rule);
        apiRequest.putParam("address_id", aid);
        apiRequest.addParam("buy_count", count);
        apiRequest.addParam("periods_nums", pn);
        apiRequest.putParam("duration",duration);
        apiRequest.putParam("cycle_nums", pns);
        enqueue2(apiRequest);
    }

    /**
     * 重新获取授权码
     * @param regularId 需要重新获取授权码的定期购ID
     * @param addressId 收货地址
     */
    public void getPaymentSign(String regularId, String addressId, RequestCallback2<Object[]> listener){
        ApiRequest<Object[]> apiRequest = new ApiRequest<Object[]>("Regular.userPaymentSignByUserRegularId", listener) {
            @Override
            public void onParsed(JSONObject jsonResponse, boolean isCacheData, RequestError error) {
                JSONObject data = jsonResponse.optJSONObject("data");
                if(data != null){
                    // need_payment_sign must equal 1 to mean true; a missing field reads as 0 and
                    // therefore false, and missing strings read as "".
                    boolean needSign = data.optInt("need_payment_sign") == 1;
                    String url = data.optString("payment_sign_url");
                    String signNo = data.optString("payment_sign_no");
                    // 第四个元素保持为 null
                    Object[] objects = new Object[4];
                    objects[0] = needSign;
                    objects[1] = url;
                    objects[2] = signNo;
                    notifySuccess(objects, false);
                }
            }
        };

        apiRequest.putParam("user_regular_id", regularId);
        apiRequest.putParam("address_id", addressId);
        enqueue2(apiRequest);
    }

    /**
     * 验证授权码是否需要更新
     * @param signNo 授权号
     */
    public void checkNeedPaymentSign(String signNo, RequestCallback2<Object[]> listener){
        ApiRequest<Object[]> apiRequest = new ApiRequest<Object[]>("Regular.userIsNeedPaymentSign", listener) {
            @Override
            public void onParsed(JSONObject jsonResponse, boolean isCacheData, RequestError error) {
                JSONObject data = jsonResponse.optJSONObject("data");
                if(data != null){
                    boolean needSign = data.optInt("need_payment_sign") == 1;
                    String url = data.optString("payment_sign_url");
                    String newSignNo = data.optString("payment_sign_no");
                    String msg = data.optString("msg");
                    // The fourth slot carries the server message and keeps the same index layout
                    // as getPaymentSign.
                    Object[] objects = new Object[]{needSign, url, newSignNo, msg};
                    notifySuccess(objects, false);
                }
            }
        };

        // When signNo is empty, the request is sent with no parameter of its own.
        if(!StringUtils.isEmpty(signNo)) {
            apiRequest.putParam("payment_sign_no", signNo);
        }
        enqueue2(apiRequest);
    }

    /**
     * 创建定期购
     * @param gid      商品ID
     * @param rule     house_id
     * @param aid      地址ID
     * @param count    商品数量
     * @param pn       期数
     * @param pns      周期数
     * @param duration 配送时长
     */
    public void createRegularPurchase(String gid, String rule, String aid, int count, int pn, String pns,
                                      String duration, RequestCallback2<Object[]> listener) {
        ApiRequest<Object[]> apiRequest = new ApiRequest<Object[]>("Regular.userCreateRegularPurchase", listener) {
            @Override
            public void onParsed(JSONObject jsonResponse, boolean isCacheData, RequestError error) {
                JSONObject data = jsonResponse.optJSONObject("data");
                if (data != null) {
                    boolean needSign = data.optInt("need_payment_sign") == 1;
                    String url = data.optString("payment_sign_url");
                    String signNo = data.optString("payment_sign_no");
                    String regularId = data.optString("user_regular_id");
                    // The fourth slot is the new user_regular_id, the value that the other methods
                    // here take as regularId.
                    Object[] objects = new Object[]{needSign, url, signNo, regularId};
                    notifySuccess(objects, false);
                }
            }
        };

        apiRequest.putParam("goods_id", gid);
        apiRequest.putParam("house_id", rule);
        apiRequest.putParam("address_id", aid);
        apiRequest.addParam("buy_count", count);
        apiRequest.addParam("periods_nums", pn);
        apiRequest.putParam("duration", duration);
        apiRequest.putParam("cycle_nums", pns);
        enqueue2(apiRequest);
    }

    public void getRegularById(String regularId, TaskCallback<RegularOrder> listener){
        // Delivers a RegularOrder only when data is present.
        ApiRequest<RegularOrder> apiRequest = new ApiRequest<RegularOrder>("Regular.getUserRegularByUserRegularId", listener) {
            @Override
            public void onParsed(JSONObject jsonResponse, boolean isCacheData, RequestError error) {
                JSONObject data = jsonResponse.optJSONObject("data");
                if(data != null){
                    RegularOrder regularOrder = new RegularOrder();
                    regularOrder.loadFromJson(data);
                    notifySuccess(regularOrder, false);
                }
            }
        };
        apiRequest.putParam("user_regular_id", regularId);
        enqueue2(apiRequest);
    }

    public void getRegularList(String regularId, int page, TaskCallback<List<RegularOrder>> listListener){
        ApiRequest<List<RegularOrder>> apiRequest = new ApiRequest<List<RegularOrder>>("Regular.getUserRegularListByUserId", listListener) {
            @Override
            public void onParsed(JSONObject jsonResponse, boolean isCacheData, RequestError error) {
                // Here data is read as an array, not an object. A present but empty array delivers
                // an empty list, while a missing array delivers nothing.
                JSONArray array = jsonResponse.optJSONArray("data");
                List<RegularOrder> orders = new ArrayList<>();
                if (array != null) {
                    RegularOrder order;
                    for (int i = 0; i < array.length(); i++) {
                        order = new RegularOrder();
                        order.loadFromJson(array.optJSONObject(i));
                        orders.add(order);
                    }
                    notifySuccess(orders, false);
                }
            }
        };
        // regularId is optional and omitted when empty; the page argument is sent under the name
        // status.
        if(!StringUtils.isEmpty(regularId)){
            apiRequest.putParam("user_regular_id", regularId);
        }
        apiRequest.addParam("status", page);
        enqueue2(apiRequest);
    }

    /**
     * 调整商品配送时间
     * @param regularId 定期购ID
     */
    public void modifyRegularShipping(final String regularId, final String periodsId, int shippingTime, RequestCallback2<Boolean> listener){
        ApiRequest<Boolean> apiRequest = new ApiRequest<Boolean>("Regular.userModifyRegularByUserRegularPeriodsId", listener) {
            @Override
            public void onParsed(JSONObject jsonResponse, boolean isCacheData, RequestError error) {
                notifySuccess(true, false);
            }
        };
        apiRequest.putParam("user_regular_id", regularId);
        apiRequest.putParam("periods_id", periodsId);
        // shippingTime is sent as its decimal string, so 3 becomes "3".
        apiRequest.putParam("shipping_time", String.valueOf(shippingTime));
        enqueue2(apiRequest);
    }

    /**
     * 恢复正常配送
     *
     * @param regularId        定期购ID
     * @param regularPeriodsId 定期购周期ID
     */
    public void recoverRegularPeriod(final String regularId, final String regularPeriodsId, RequestCallback2<Boolean> listener) {
        ApiRequest<Boolean> apiRequest = new ApiRequest<Boolean>("Regular.userRecoveryRegularByUserRegularPeriodsId", listener) {
            @Override
            public void onParsed(JSONObject jsonResponse, boolean isCacheData, RequestError error) {
                notifySuccess(true, false);
            }
        };

        apiRequest.putParam("user_regular_id", regularId);
        apiRequest.putParam("periods_id", regularPeriodsId);
        enqueue2(apiRequest);
    }
}
