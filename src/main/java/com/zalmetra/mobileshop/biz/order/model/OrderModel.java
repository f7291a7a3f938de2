/*
 * Wraps the order endpoints of the remote API. Each public method builds an ApiRequest named after
 * a server method, adds its parameters and sometimes a LoadingDialog, and passes it to the
 * inherited enqueue2. The anonymous onResponse in each request turns the response's "data" field
 * into the caller's result type and hands it to deliver, which is how the caller's
 * BannerView.Callback gets the parsed value. OrderModel declares no fields of its own, so the
 * calls are independent and can be made in any order.
 */
package com.zalmetra.mobileshop.biz.order.model;

import android.content.Context;

import com.zalmetra.component.network.transmission.ApiRequest;
import com.zalmetra.component.network.transmission.BaseModel;
import com.zalmetra.component.protocol.ApiResult;
import app.ui.progress.LoadingDialog;
import com.zalmetra.component.ui.view.BannerView;
import com.zalmetra.mobileshop.biz.dutyfree.protocol.DutyFreeCardInfo;
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;
import com.zalmetra.mobileshop.biz.order.protocol.Order;
import com.zalmetra.mobileshop.biz.order.protocol.OrderDaigouInfo;
import com.zalmetra.mobileshop.biz.order.protocol.ShareInfo;
import com.zalmetra.mobileshop.biz.shoppingcart.protocol.OrderAdInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each call builds a fresh ApiRequest, so one instance can serve many requests. The Context given
 * to the constructor is used later to create the loading dialogs.
 */
public class OrderModel extends BaseModel {
    public OrderModel(Context context) {
        super(context);
    }

    /**
     * 获取已下单订单列表
     *
     * @param status 筛选条件
     * @param offset 偏移量
     */
    public final void getOrderList(int status, int offset, BannerView.Callback<List<Order>> callback) {
        // Each element of data becomes an Order through Order.parse, added in the order the server
        // sent them. A missing data array gives an empty list rather than null.
        ApiRequest<List<Order>> request = new ApiRequest<List<Order>>("Order.getList", callback) {
            @Override
            public final void onResponse(JSONObject response, ApiResult parseResult) {
                ArrayList<Order> list2 = new ArrayList<>();
                JSONArray optJSONArray = response.optJSONArray("data");
                if (optJSONArray != null) {
                    for (int i = 0; i < optJSONArray.length(); i++) {
                        JSONObject jSONObject = optJSONArray.optJSONObject(i);
                        Order order = new Order();
                        order.parse(jSONObject);
                        list2.add(order);
                    }
                }
                deliver(list2, false);
            }
        };
        // Paging uses a start index with a fixed page size of 10. To ask for the third page a
        // caller passes offset 20, which sends start=20 and count=10.
        request.addParam("start", offset);
        request.addParam("count", 10);
        // -1 means no status filter, and then order_status is left out entirely. Any other value,
        // such as 2, is sent as the string "2".
        if (status != -1) {
            request.addParam("order_status", String.valueOf(status));
        }

        enqueue2(request);
    }

    /**
     * 根据订单号获取已下单订单详情
     *
     * @param orderId 订单号
     */
    public final void getOrderByOrderId(String orderId, BannerView.Callback<Order> callback) {
        ApiRequest<Order> getOrderRequest = new ApiRequest<Order>("Order.getByOrderId", callback) {
            @Override
            public final void onResponse(JSONObject response, ApiResult parseResult) {
                JSONObject optJSONObject = response.optJSONObject("data");
                Order order = new Order();
                order.parse(optJSONObject);
                // The three daigou fields are read from the top level of data, not from the nested
                // detail, and are then written into order.detail.daigouInfo. Each one falls back
                // to an empty string when absent. When data is missing this step is skipped and
                // the Order holds only what parse produced.
                if (optJSONObject != null) {
                    OrderDaigouInfo orderDaigouInfo = order.detail.daigouInfo;
                    orderDaigouInfo.serviceCharge = optJSONObject.optString("daigou_service_charge", "");
                    orderDaigouInfo.exchangeRate = optJSONObject.optString("exchange_rate", "");
                    orderDaigouInfo.serviceChargeDiscount = optJSONObject.optString("daigou_service_charge_discount", "");
                }

                deliver(order, false);
            }
        };
        getOrderRequest.addParam("order_id", orderId);

        enqueue2(getOrderRequest);
    }

    /**
     * 取消订单
     *
     * @param orderId 订单号
     */
    public final void cancelOrder(String orderId, BannerView.Callback<Boolean> callback) {
        ApiRequest<Boolean> apiRequest = new ApiRequest<Boolean>("Order.cancel", callback) {
            @Override
            public final void onResponse(JSONObject response, ApiResult parseResult) {
                // The response body is ignored: reaching onResponse counts as success, so this
                // path only ever delivers true. deleteOrder, changeOrderAddress and refundOrder
                // work the same way.
                deliver(true, false);
            }
        };
        apiRequest.addParam("order_id", orderId);
        // The mutating calls here (cancel, delete, confirm receipt, buy again, address change,
        // refund) and the duty-free card query attach a LoadingDialog built from the model's
        // Context. The list, detail and ad queries do not.
        apiRequest.setLoadingDialog(new LoadingDialog(context));
        enqueue2(apiRequest);
    }

    /**
     * 删除订单
     *
     * @param orderId 订单号
     */
    public final void deleteOrder(String orderId, BannerView.Callback<Boolean> callback) {
        ApiRequest<Boolean> request = new ApiRequest<Boolean>("Order.deleteByOrderId", callback) {

            @Override
            public final void onResponse(JSONObject response, ApiResult parseResult) {
                deliver(true, false);
            }
        };
        request.addParam("order_id", orderId);

        request.setLoadingDialog(new LoadingDialog(context));
        enqueue2(request);
    }

    /**
     * 确认收货
     *
     * @param orderId 订单号
     */
    public final void affirmReceived(String orderId, BannerView.Callback<Integer> callback) {
        ApiRequest<Integer> request = new ApiRequest<Integer>("Order.affirmReceivedV2", callback) {
            @Override
            public final void onResponse(JSONObject response, ApiResult parseResult) {
                JSONObject jSONObject = response.optJSONObject("data");
                // The score from data is delivered, or 0 when data is absent. optInt also returns
                // 0 when score itself is missing, so a 0 result cannot tell those two cases apart.
                deliver(Integer.valueOf(jSONObject != null ? jSONObject.optInt("score") : 0), false);
            }
        };

        request.addParam("order_id", orderId);
        request.setLoadingDialog(new LoadingDialog(context));
        enqueue2(request);
    }

    /**
     * i is the start offset. Unlike getOrderList, both paging values are sent as strings, and the
     * page size is 20.
     */
    public final void getUserOrderGoodsList(int i, BannerView.Callback<List<SimpleGoods>> callback) {
        ApiRequest<List<SimpleGoods>> getUserOrderGoodsListRequest = new ApiRequest<List<SimpleGoods>>("Order.getUserOrderGoodsList", callback) {
            @Override
            public final void onResponse(JSONObject response, ApiResult parseResult) {
                ArrayList<SimpleGoods> arrayList = new ArrayList<>();
                JSONArray optJSONArray = response.optJSONArray("data");
                if (optJSONArray != null) {
                    for (int i2 = 0; i2 < optJSONArray.length(); i2++) {
                        // Each element is parsed through the SimpleGoods JSON constructor rather
                        // than through a parse method.
                        arrayList.add(new SimpleGoods(optJSONArray.optJSONObject(i2)));
                    }
                }
                deliver(arrayList, false);
            }
        };

        getUserOrderGoodsListRequest.addParam("start", String.valueOf(i));
        getUserOrderGoodsListRequest.addParam("count", "20");
        enqueue2(getUserOrderGoodsListRequest);
    }

    /**
     * 再买一次
     *
     * @param orderId 订单号
     */
    public final void buyAgainByOrderId(String orderId, int isIgnoreGoods, BannerView.Callback<List<SimpleGoods>> callback) {
        ApiRequest<List<SimpleGoods>> request = new ApiRequest<List<SimpleGoods>>("Order.buyAgainByOrderId", callback) {
            @Override
            public final void onResponse(JSONObject response, ApiResult parseResult) {
                ArrayList<SimpleGoods> arrayList = new ArrayList<>();
                JSONObject jSONObject = response.optJSONObject("data");
                if (jSONObject != null) {
                    // Only the ignore_goods_list inside data is read, and each of its entries
                    // becomes a SimpleGoods. The delivered list is empty when either data or that
                    // array is absent.
                    JSONArray optJSONArray = jSONObject.optJSONArray("ignore_goods_list");
                    if (optJSONArray != null) {
                        for (int i = 0; i < optJSONArray.length(); i++) {
                            arrayList.add(new SimpleGoods(optJSONArray.optJSONObject(i)));
                        }
                    }
                }

                deliver(arrayList, false);
            }
        };
        // This is the only request in the file that gets the long timeout, and it gets a loading
        // dialog as well.
        request.useLongTimeout();
        request.setLoadingDialog(new LoadingDialog(context));
        request.addParam("order_id", orderId);
        // isIgnoreGoods is sent as its decimal string, so 1 becomes "1".
        request.addParam("is_ignore_goods", String.valueOf(isIgnoreGoods));
        enqueue2(request);
    }

    public final void createShareByOrder(String code, boolean feed, BannerView.Callback<ShareInfo> callback) {
        ApiRequest<ShareInfo> shareByOrderApiRequest = new ApiRequest<ShareInfo>("Share.createShareByOrder", callback) {
            @Override
            public final void onResponse(JSONObject response, ApiResult parseResult) {
                JSONObject optJSONObject = response.optJSONObject("data");
                ShareInfo shareInfo = new ShareInfo();
                shareInfo.parse(optJSONObject);
                deliver(shareInfo, false);
            }
        };

        // The code argument is sent under the order_id key.
        shareByOrderApiRequest.addParam("order_id", code);

        // applyDialog is called only when feed is true; with false, the request is queued without
        // it.
        if (feed) {
            applyDialog(shareByOrderApiRequest);
        }

        enqueue2(shareByOrderApiRequest);
    }

    public final void changeOrderAddress(String orderId, String addressId, BannerView.Callback<Boolean> callback) {
        ApiRequest<Boolean> apiRequest = new ApiRequest<Boolean>("Order.changOrderAddress", callback) {
            @Override
            public final void onResponse(JSONObject response, ApiResult parseResult) {
                deliver(true, false);
            }
        };

        apiRequest.addParam("order_id", orderId);
        // Both ids are sent as given. As in cancelOrder, the result is fixed at true.
        apiRequest.addParam("address_id", addressId);
        apiRequest.setLoadingDialog(new LoadingDialog(context));
        enqueue2(apiRequest);
    }

    public final void refundOrder(String orderId, String reason, BannerView.Callback<Boolean> callback) {
        ApiRequest<Boolean> request = new ApiRequest<Boolean>("Order.orderRefund", callback) {
            @Override
            public final void onResponse(JSONObject response, ApiResult parseResult) {
                deliver(true, false);
            }
        };

        request.addParam("order_id", orderId);
        // The reason text is passed through unchanged, next to the order id.
        request.addParam("reason", reason);
        request.setLoadingDialog(new LoadingDialog(context));
        enqueue2(request);
    }

    public final void getDutyFreeCardInfo(String orderId, BannerView.Callback<DutyFreeCardInfo> callback) {
        ApiRequest<DutyFreeCardInfo> request = new ApiRequest<DutyFreeCardInfo>("Order.getDutyfreeOrderCardInfoByOrderId", callback) {
            @Override
            public final void onResponse(JSONObject response, ApiResult parseResult) {
                DutyFreeCardInfo dutyFreeCardInfo = new DutyFreeCardInfo();
                // A new DutyFreeCardInfo is always created and delivered. Its content depends on
                // what parse does with data, which is null when the field is absent.
                dutyFreeCardInfo.parse(response.optJSONObject("data"));
                deliver(dutyFreeCardInfo, false);
            }
        };

        request.addParam("order_id", orderId);
        request.setLoadingDialog(new LoadingDialog(context));
        enqueue2(request);
    }

    /**
     * 获取订单广告信息
     */
    public final void getOrderAdInfo(BannerView.Callback<OrderAdInfo> callback) {
        // No parameters are added, so the ad info is requested without any order or user argument
        // from this method.
        ApiRequest<OrderAdInfo> apiRequest = new ApiRequest<OrderAdInfo>("Order.getOrderAdInfo", callback) {
            @Override
            public final void onResponse(JSONObject response, ApiResult parseResult) {
                OrderAdInfo adInfo = new OrderAdInfo();
                adInfo.parse(response.optJSONObject("data"));
                deliver(adInfo, false);
            }
        };

        enqueue2(apiRequest);
    }
}
