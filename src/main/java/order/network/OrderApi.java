/*
 * Wraps the order-related remote calls. Each request method builds an ApiRequest named after a
 * server method, fills in its parameters, sometimes attaches a loading dialog, and hands the
 * request to enqueue2 from ApiClient. The reply is handled in the request's onParsed override.
 * That override turns the JSON body into a typed result and passes it to notifySuccess with the
 * cached flag, so the caller's TaskCallback or RequestCallback2 receives it. Action calls such as
 * cancel, delete or refund ignore the body and report true. Query calls build lists or objects,
 * and these come out empty when the expected nodes are missing.
 */
package order.network;

import android.content.Context;

import app.model2.OrderListResult;
import app.model2.ShareResult;
import app.net.callback.RequestCallback2;
import app.net.callback.TaskCallback;
import notice.RequestError;
import app.recall.RepurchaseRecallInfo;
import app.ui.progress.LoadingDialog;

import com.zalmetra.component.network.transmission.ApiClient;
import com.zalmetra.component.network.transmission.ApiRequest;
import com.zalmetra.component.protocol.ImgAction;
import com.zalmetra.mobileshop.biz.dutyfree.protocol.DutyFreeCardInfo;
import com.zalmetra.mobileshop.biz.express.protocol.OrderExpress;
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;
import com.zalmetra.mobileshop.biz.order.protocol.Order;
import com.zalmetra.mobileshop.biz.order.protocol.OrderGoods;
import com.zalmetra.mobileshop.biz.order.protocol.OrderShareVersionExt;
import com.zalmetra.mobileshop.biz.share.protocol.Share;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 订单接口
 */
public class OrderApi extends ApiClient {

    /**
     * The context goes to ApiClient; the LoadingDialogs created below read it back through the
     * inherited context field.
     */
    public OrderApi(Context context) {
        super(context);
    }

    /**
     * 取消订单
     * @param order_id 订单id
     * @param listener 回调
     */
    public void cancelOrder(final String order_id, TaskCallback<Boolean> listener) {
        // The body is not read: reaching onParsed counts as success, so the callback gets true
        // along with the cached flag.
        ApiRequest<Boolean> request = new ApiRequest<Boolean>("Order.cancel", listener) {
            @Override
            public void onParsed(JSONObject response, boolean cached, RequestError error) {
                notifySuccess(true, cached);
            }
        };
        request.putParam("order_id", order_id);
        request.setDialog(new LoadingDialog(context, false));
        enqueue2(request);
    }

    /**
     * 删除订单
     * @param order_id 订单id
     * @param listener 回调
     */
    public void deleteOrder(final String order_id, TaskCallback<Boolean> listener) {
        // Same success shape as cancelOrder: onParsed ignores the body and reports true with the
        // cached flag.
        ApiRequest<Boolean> request = new ApiRequest<Boolean>("Order.deleteByOrderId", listener) {
            @Override
            public void onParsed(JSONObject response, boolean cached, RequestError error) {
                notifySuccess(true, cached);
            }
        };
        request.putParam("order_id", order_id);
        request.setDialog(new LoadingDialog(context, false));
        enqueue2(request);
    }

    /**
     * 修改物流
     * @param order_sn 订单号
     * @param express 物流信息
     * @param listener 回调
     */
    public void changeExpressByOrderSn(final String order_sn, String express, RequestCallback2<Boolean> listener) {
        // This call takes a RequestCallback2 instead of a TaskCallback, but it reports the same
        // way, with true plus the cached flag.
        ApiRequest<Boolean> apiRequest = new ApiRequest<Boolean>("Order.userChanageExpressByOrderSn", listener) {
            @Override
            protected void onParsed(JSONObject resp, boolean cached, RequestError error) {
                notifySuccess(true, cached);
            }
        };
        apiRequest.putParam("order_sn", order_sn);
        // The chosen express is sent under the key shipping_key, not express.
        apiRequest.putParam("shipping_key", express);
        apiRequest.setDialog(new LoadingDialog(context, false));
        enqueue2(apiRequest);
    }

    /**
     * 验证订单监护人
     * @param name 姓名
     * @param mobile 手机号码
     * @param idCardNum 身份证号
     * @param verifyCode 验证码
     * @param callback 回调
     */
    public void verifyOrderGuardian(String name, String mobile, String idCardNum, String verifyCode, TaskCallback<Boolean> callback) {
        ApiRequest<Boolean> apiRequest = new ApiRequest<Boolean>("Order.verifyOrderGuardian", callback) {
            @Override
            public void onParsed(JSONObject resp, boolean cached, RequestError error) {
                // Unlike the other boolean calls, the cached flag is dropped and false is passed,
                // so this result never reaches the callback marked as cached.
                notifySuccess(true, false);
            }
        };
        // Of the calls in this class, only this one and buyAgainByOrderId switch the failure toast
        // off.
        apiRequest.setFailureToast(false);
        apiRequest.putParam("mobile", mobile);
        apiRequest.putParam("verify_code", verifyCode);
        // name and idcard_num go through putParamIfPresent, while mobile and verify_code go
        // through putParam unconditionally.
        apiRequest.putParamIfPresent("name", name);
        apiRequest.putParamIfPresent("idcard_num", idCardNum);
        enqueue2(apiRequest);
    }

    /**
     * 再次购买
     * @param order_id 订单id
     * @param is_ignore_goods 是否忽略商品
     * @param listener 回调
     * @param showLoading 显示loading
     */
    public void buyAgainByOrderId(final String order_id, int is_ignore_goods, TaskCallback<List<SimpleGoods>> listener, boolean showLoading) {
        ApiRequest<List<SimpleGoods>> apiRequest = new ApiRequest<List<SimpleGoods>>(
                "Order.buyAgainByOrderId", listener) {
            @Override
            public void onParsed(JSONObject response, boolean cached, RequestError error) {
                // The result is the list of goods under data.ignore_goods_list; when data or that
                // array is missing, the caller gets an empty list, not null.
                List<SimpleGoods> data = new ArrayList<>();
                JSONObject dataNode = response.optJSONObject("data");
                if (dataNode != null) {
                    JSONArray noAccessList = dataNode.optJSONArray("ignore_goods_list");
                    // The null check sits in the loop condition, so a missing array ends the loop
                    // before the first pass.
                    for (int i = 0; noAccessList != null && i < noAccessList.length(); i++) {
                        data.add(new SimpleGoods(noAccessList.optJSONObject(i)));
                    }
                }
                notifySuccess(data, cached);
            }
        };
        apiRequest.setFailureToast(false);

        // The dialog here depends on the caller; passing false for showLoading runs the request
        // without one.
        if (showLoading) {
            apiRequest.setDialog(new LoadingDialog(context, false));
        }
        apiRequest.putParam("order_id", order_id);
        // The int is sent as its decimal string, so 1 becomes "1".
        apiRequest.putParam("is_ignore_goods", String.valueOf(is_ignore_goods));
        enqueue2(apiRequest);
    }

    /**
     * 退款
     * @param order_id 订单id
     * @param reason 理由
     * @param listener 回调
     */
    public void refundOrder(final String order_id, String reason, TaskCallback<Boolean> listener) {
        ApiRequest<Boolean> apiRequest = new ApiRequest<Boolean>("Order.orderRefund", listener) {
            @Override
            public void onParsed(JSONObject response, boolean cached, RequestError error) {
                // The refund reason is sent as given; the reply body is ignored and success is
                // reported as true.
                notifySuccess(true, cached);
            }
        };
        apiRequest.putParam("order_id", order_id);
        apiRequest.putParam("reason", reason);
        apiRequest.setDialog(new LoadingDialog(context, false));
        enqueue2(apiRequest);
    }

    /**
     * 分享
     * @param order_id 订单id
     * @param showLoading 显示
     * @param listener 回调
     */
    public void createShareByOrder(final String order_id, boolean showLoading, TaskCallback<ShareResult> listener) {
        ApiRequest<ShareResult> apiRequest = new ApiRequest<ShareResult>("Share.createShareByOrder", listener) {
            @Override
            public void onParsed(JSONObject response, boolean cached, RequestError error) {
                // When data is missing, a bare new ShareResult is delivered, with share, imgAction
                // and versionExt left as its constructor set them.
                JSONObject resp_data = response.optJSONObject("data");
                ShareResult data = new ShareResult();
                if (resp_data != null) {
                    data.share = new Share();
                    data.share.fromJson(resp_data.optJSONObject("share"));
                    // readFromJson fills imgAction from the ad node even when that node is null.
                    // When ad exists, image and adImgScale are then overwritten from img_url and
                    // img_scale.
                    data.imgAction = new ImgAction();
                    JSONObject json = resp_data.optJSONObject("ad");
                    data.imgAction.readFromJson(json);
                    if (json != null) {
                        data.imgAction.image = json.optString("img_url");
                        // optDouble yields NaN for a missing img_scale, so in that case adImgScale
                        // becomes NaN, not 0.
                        data.imgAction.adImgScale = (float) json.optDouble("img_scale");
                    }
                    // versionExt is taken from the new ShareResult rather than created here, so
                    // tuanInfo is written into whatever object ShareResult's own setup provides.
                    OrderShareVersionExt versionExt = data.versionExt;
                    JSONObject versionJson = resp_data.optJSONObject("version_ext");
                    if (versionJson != null) {
                        // If version_ext has no tuan_info, tuanInfo is set to null; if version_ext
                        // itself is absent, tuanInfo is left untouched.
                        JSONObject tuanJson = versionJson.optJSONObject("tuan_info");
                        OrderShareVersionExt.TuanInfo tuanInfo;
                        if (tuanJson == null) {
                            tuanInfo = null;
                        } else {
                            tuanInfo = new OrderShareVersionExt.TuanInfo();
                            tuanInfo.tuanId = tuanJson.optString("desc");
                            JSONObject tuanUser = tuanJson.optJSONObject("user");
                            if (tuanUser != null) {
                                tuanInfo.tuanName = tuanUser.optString("imgurl");
                            }
                            tuanInfo.tuanCount = tuanJson.optInt("need_count");
                            tuanInfo.tuanDesc = tuanJson.optString("action");
                            tuanInfo.tuanStatus = tuanJson.optInt("countdown");
                        }
                        versionExt.tuanInfo = tuanInfo;
                    }
                }
                notifySuccess(data, cached);
            }
        };
        apiRequest.putParam("order_id", order_id);

        if (showLoading) {
            // When showLoading is true, the dialog comes from attachDialog rather than from
            // setDialog with a new LoadingDialog.
            attachDialog(apiRequest);
        }
        enqueue2(apiRequest);
    }

    /**
     * 评论订单商品
     * @param order_sn 订单号
     * @param callback 回调
     */
    public void getCommentGoodsByOrderSn(String order_sn, RequestCallback2<List<OrderGoods>> callback) {
        ApiRequest<List<OrderGoods>> apiRequest = new ApiRequest<List<OrderGoods>>("Order.getCommentGoodsListByOrderSn", callback) {
            @Override
            public void onParsed(JSONObject response, boolean cached, RequestError error) {
                // Here data is read as an array directly rather than as an object; each element
                // becomes an OrderGoods through fromJson, and a missing array gives an empty list.
                List<OrderGoods> data = new ArrayList<>();
                JSONArray dataArray = response.optJSONArray("data");
                if (dataArray != null) {
                    for (int i = 0; i < dataArray.length(); ++i) {
                        JSONObject goods = dataArray.optJSONObject(i);
                        OrderGoods order = new OrderGoods();
                        order.fromJson(goods);
                        data.add(order);
                    }
                }
                notifySuccess(data, cached);
            }
        };
        apiRequest.putParam("order_sn", order_sn);
        enqueue2(apiRequest);
    }

    /**
     * 获取免税订单卡信息
     * @param order_id 订单id
     * @param listener 回调
     */
    public void getDutyFreeCardInfo(final String order_id, TaskCallback<DutyFreeCardInfo> listener) {
        ApiRequest<DutyFreeCardInfo> apiRequest = new ApiRequest<DutyFreeCardInfo>(
                "Order.getDutyfreeOrderCardInfoByOrderId", listener) {
            @Override
            public void onParsed(JSONObject response, boolean cached, RequestError error) {
                // An info object is always delivered; if data is missing, every field stays as the
                // DutyFreeCardInfo constructor left it.
                DutyFreeCardInfo dutyFreeCardInfo = new DutyFreeCardInfo();
                JSONObject data = response.optJSONObject("data");
                if (data != null) {
                    // optString returns an empty string for an absent key, so each missing field
                    // becomes "" rather than null.
                    dutyFreeCardInfo.airportId = data.optString("airport_id");
                    dutyFreeCardInfo.flightNumber = data.optString("flight_number");
                    dutyFreeCardInfo.departureTime = data.optString("departure_time");
                    dutyFreeCardInfo.shippingDate = data.optString("shipping_date");
                    dutyFreeCardInfo.shippingHours = data.optString("shipping_hours");
                    dutyFreeCardInfo.action = data.optString("action");
                    dutyFreeCardInfo.name = data.optString("name");
                    dutyFreeCardInfo.nameJp = data.optString("name_jp");
                    dutyFreeCardInfo.counter = data.optString("counter");
                    dutyFreeCardInfo.counterJp = data.optString("counter_jp");
                    dutyFreeCardInfo.mapImgUrl = data.optString("map_img_url");
                    dutyFreeCardInfo.expressNo = data.optString("express_no");
                }
                notifySuccess(dutyFreeCardInfo, cached);
            }
        };
        apiRequest.putParam("order_id", order_id);
        apiRequest.setDialog(new LoadingDialog(context, false));
        enqueue2(apiRequest);
    }

    /**
     * 订单修改物流
     * @param orderSn 订单号
     * @param callback 回调
     */
    public void getChangeExpressListByOrderSn(String orderSn, RequestCallback2<List<OrderExpress>> callback) {
        ApiRequest<List<OrderExpress>> apiRequest = new ApiRequest<List<OrderExpress>>("Order.getChangeExpressListByOrderSn", callback) {
            @Override
            protected void onParsed(JSONObject resp, boolean cached, RequestError error) {
                // Each element of the data array becomes an OrderExpress through parseFromJson; a
                // missing array gives an empty list.
                List<OrderExpress> data = new ArrayList<>();
                JSONArray rs = resp.optJSONArray("data");
                if (rs != null) {
                    for (int i = 0; i < rs.length(); ++i) {
                        OrderExpress express = new OrderExpress();
                        express.parseFromJson(rs.optJSONObject(i));
                        data.add(express);
                    }
                }
                notifySuccess(data, cached);
            }
        };
        apiRequest.putParam("order_sn", orderSn);
        enqueue2(apiRequest);
    }

    /**
     * 获取用户订单商品列表
     * @param start 起始位置
     * @param count 数量
     * @param listener 回调
     */
    public void getUserOrderGoodsList(final int start, final int count, TaskCallback<List<SimpleGoods>> listener) {
        ApiRequest<List<SimpleGoods>> apiRequest = new ApiRequest<List<SimpleGoods>>("Order.getUserOrderGoodsList", listener) {
            @Override
            public void onParsed(JSONObject response, boolean cached, RequestError error) {
                // Elements are built with the SimpleGoods JSON constructor, in array order; a
                // missing data array gives an empty list.
                List<SimpleGoods> data = new ArrayList<>();
                JSONArray dataArray = response.optJSONArray("data");
                if (dataArray != null) {
                    for (int i = 0; i < dataArray.length(); ++i) {
                        SimpleGoods simpleGoods = new SimpleGoods(dataArray.optJSONObject(i));
                        data.add(simpleGoods);
                    }
                }
                notifySuccess(data, cached);
            }
        };
        // start and count are sent as decimal strings through putParam, whereas getOrderList sends
        // the same pair as ints through addParam.
        apiRequest.putParam("start", String.valueOf(start));
        apiRequest.putParam("count", String.valueOf(count));
        enqueue2(apiRequest);
    }

    /**
     * 获取订单详情
     * @param orderId 订单id
     * @param listener 回调
     */
    public void getOrderById(final String orderId, TaskCallback<Order> listener) {
        ApiRequest<Order> apiRequest = new ApiRequest<Order>("Order.getByOrderId", listener) {
            @Override
            public void onParsed(JSONObject response, boolean cached, RequestError error) {
                JSONObject data = response.optJSONObject("data");
                // parseJson runs even when data is null, so an Order is always delivered; the
                // three daigou fields are filled only when data exists.
                Order order = new Order();
                order.parseJson(data);
                if (data != null) {
                    // These writes reach into order.total.daigouInfo, so the Order must hold
                    // non-null total and daigouInfo objects after parseJson. Missing keys fall
                    // back to the empty string given as the default.
                    order.total.daigouInfo.serviceCharge = data.optString("daigou_service_charge", "");
                    order.total.daigouInfo.exchangeRate = data.optString("exchange_rate", "");
                    order.total.daigouInfo.serviceChargeDiscount = data.optString("daigou_service_charge_discount", "");
                }
                notifySuccess(order, cached);
            }
        };
        apiRequest.putParam("order_id", orderId);
        enqueue2(apiRequest);
    }

    /**
     * 获取订单列表
     *
     * @param type     order status, -1 for all
     * @param start    起始位置
     * @param count    数量
     * @param listener 回调
     */
    public void getOrderList(int type, int start, int count, TaskCallback<OrderListResult> listener) {
        ApiRequest<OrderListResult> apiRequest = new ApiRequest<OrderListResult>("Order.getListV1", listener) {
            @Override
            public void onParsed(JSONObject response, boolean cached, RequestError error) {
                OrderListResult orders = new OrderListResult();
                JSONObject data = response.optJSONObject("data");
                // The list is looked up in two shapes. For {"data":{"list":[...]}}, the inner list
                // is used. For {"data":[...]}, data is not an object, so the root falls back to
                // the response, list is absent there, and the array under data is read instead.
                if (data == null) data = response;
                JSONArray ordersArray = data.optJSONArray("list");
                if (ordersArray == null)
                    ordersArray = response.optJSONArray("data");
                if (ordersArray != null) {
                    for (int i = 0; i < ordersArray.length(); ++i) {
                        JSONObject order = ordersArray.optJSONObject(i);
                        Order o = new Order();
                        o.parseJson(order);
                        orders.orders.add(o);
                    }
                }
                // ad_info is read from the same root, so for the array-shaped reply it is looked
                // up at the top level of the response.
                orders.recallInfo = RepurchaseRecallInfo.RepurchaseRecallInfoParser.parse(data.optJSONObject("ad_info"));
                notifySuccess(orders, cached);
            }
        };
        apiRequest.addParam("start", start);
        apiRequest.addParam("count", count);
        // For -1 no order_status parameter is sent at all; any other value, for example 3, is sent
        // as "3".
        if (type != -1)
            apiRequest.putParam("order_status", String.valueOf(type));
        enqueue2(apiRequest);
    }

    /**
     * 变更订单地址
     *
     * @param order_id 订单id
     * @param addr_id 地址id
     */
    public void changeOrderAddress(final String order_id, final String addr_id, TaskCallback<Boolean> listener) {
        ApiRequest<Boolean> apiRequest = new ApiRequest<Boolean>("Order.changOrderAddress", listener) {
            @Override
            public void onParsed(JSONObject response, boolean cached, RequestError error) {
                notifySuccess(true, cached);
            }
        };
        apiRequest.putParam("order_id", order_id);
        // addr_id is sent under the key address_id.
        apiRequest.putParam("address_id", addr_id);
        apiRequest.setDialog(new LoadingDialog(context, false));
        enqueue2(apiRequest);
    }

    /**
     * 确认收货
     * @param order_id order Id
     */
    public void affirmReceived(final String order_id, TaskCallback<Integer> listener) {
        ApiRequest<Integer> apiRequest = new ApiRequest<Integer>("Order.affirmReceivedV2", listener) {
            @Override
            public void onParsed(JSONObject response, boolean cached, RequestError error) {
                JSONObject data = response.optJSONObject("data");
                // A missing data node gives 0. optInt also gives 0 for a missing or non-numeric
                // score, so the callback always receives a number.
                int score = data == null ? 0 : data.optInt("score");
                notifySuccess(score, cached);
            }
        };
        apiRequest.putParam("order_id", order_id);
        apiRequest.setDialog(new LoadingDialog(context, false));
        enqueue2(apiRequest);
    }
}
