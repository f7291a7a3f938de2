/*
 * Wraps the shopping-cart server calls. Each request-issuing method builds an ApiRequest named for
 * a remote method, adds its parameters, and usually attaches a LoadingDialog built on the model's
 * context before handing it to enqueue2. The anonymous onResponse override parses the reply and
 * passes it to the caller's callback through deliverResult. The three add-to-cart entry points all
 * funnel into addGoodsToCart, which also sends an analytics path hash when analysis is enabled.
 * Add, list load and activity change post CartEvent messages on the default EventBus, and adding
 * also writes the static CartListV7.cartCount. Methods that take several ids send them as one
 * "|"-joined string.
 */
package com.zalmetra.mobileshop.biz.shoppingcart;

import android.content.Context;

import com.zalmetra.component.event.CartEvent;
import com.zalmetra.component.lang.EmptyUtils;
import com.zalmetra.component.network.security.encryt.MD5Tools;
import com.zalmetra.component.network.transmission.ApiRequest;
import com.zalmetra.component.network.transmission.BaseModel;
import com.zalmetra.component.protocol.ApiResult;
import com.zalmetra.component.ui.activity.BaseActivity;
import app.ui.progress.LoadingDialog;
import com.zalmetra.component.ui.view.BannerView;
import com.zalmetra.component.util.app.ToastUtils;
import com.zalmetra.mobileshop.biz.analysis.Analysis;
import com.zalmetra.mobileshop.biz.config.AnalysisConfig;
import com.zalmetra.mobileshop.biz.filter.FilterData;
import com.zalmetra.mobileshop.biz.filter.FilterKey;
import com.zalmetra.mobileshop.biz.filter.FilterValue;
import com.zalmetra.mobileshop.biz.shoppingcart.protocol.ActivityCoudanConf;
import com.zalmetra.mobileshop.biz.shoppingcart.protocol.CartCouponList;
import com.zalmetra.mobileshop.biz.shoppingcart.protocol.CartGiftItem;
import com.zalmetra.mobileshop.biz.shoppingcart.protocol.CartHouseActivityGoodsItemInfo;
import com.zalmetra.mobileshop.biz.shoppingcart.protocol.CartHouseList;
import com.zalmetra.mobileshop.biz.shoppingcart.protocol.CartListV7;
import com.zalmetra.mobileshop.biz.shoppingcart.protocol.CouDanResult;
import com.zalmetra.mobileshop.biz.shoppingcart.protocol.CouponTips;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Declares no fields of its own; every method reads the context held by BaseModel, both for
 * loading dialogs and, in addGoodsToCart, to pull source and path data from a BaseActivity.
 */
public class ShoppingCartModel extends BaseModel {
    public ShoppingCartModel(Context context) {
        super(context);
    }

    /**
     * Adds exactly one unit, with no instalment number and no cart source.
     */
    public final void addToCart(String goodsId, String houseId, String actId, BannerView.ResultCallback<String[]> callback) {
        doAddToCart(goodsId, houseId, actId, 1, null, null, callback);
    }

    /**
     * Same as addToCart but lets the caller pick the count and an instalment number (fq_num).
     */
    public final void addToCartWithCount(String goodsId, String houseId, String actId, int count, String fqNum, BannerView.ResultCallback<String[]> callback) {
        doAddToCart(goodsId, houseId, actId, count, fqNum, null, callback);
    }

    /**
     * Adds a cart source (cart_from) on top of the count and instalment options.
     */
    public final void addToCartWithCart(String goodsId, String houseId, String actId, int count, String fqNum, String cartFrom, BannerView.ResultCallback<String[]> callback) {
        doAddToCart(goodsId, houseId, actId, count, fqNum, cartFrom, callback);
    }

    /**
     * Common funnel for the three shortcuts: loc, both analysis params and the refer params are
     * left null, and the import-style loading is turned off.
     */
    private void doAddToCart(String goodsId, String houseId, String actId, int count, String fqNum, String cartFrom, BannerView.ResultCallback<String[]> callback) {
        addGoodsToCart(goodsId, houseId, actId, count, fqNum, cartFrom, null, null, null, null, false, callback);
    }

    /**
     * Sends Cart.add. When analysis is enabled it first builds a refer-param map and a page path,
     * reports them, and attaches their MD5 hash to the request. Only then does it add the cart
     * fields themselves.
     */
    public final void addGoodsToCart(final String goodsId, String houseId, String actId, int count, String fqNum, String cartFrom, String loc, String analysisParam1, String analysisParam2, String referParams, boolean showImportLoadingDialog, BannerView.ResultCallback<String[]> callback) {
        ApiRequest<String[]> request = new ApiRequest<String[]>("Cart.add", callback) {
            @Override
            public final void onResponse(JSONObject response, ApiResult result) {
                // Result slot 0 is the server notice and slot 1 is the added count as text.
                JSONObject object = response.optJSONObject("data");
                String[] data = new String[2];
                // With no "data" object the callback still gets the array, but both slots stay
                // null, no cart count is stored and no event is posted.
                if (object != null) {
                    // Static and shared, so any screen reading CartListV7.cartCount sees the new
                    // total straight after an add.
                    CartListV7.cartCount = object.optInt("cart_count");
                    String notice = object.optString("notice");
                    int count = object.optInt("count");
                    data[0] = notice;
                    data[1] = String.valueOf(count);

                    // Posts two events: CartEvent(0), then CartEvent(1) carrying the goods id of
                    // this add.
                    EventBus.getDefault().post(new CartEvent(0));
                    EventBus.getDefault().post(new CartEvent(1, goodsId));
                }
                deliverResult(data, false);
            }
        };
        if (AnalysisConfig.isEnabled()) {
            HashMap<String, String> referParamsMap = new HashMap<>();
            ArrayList pathList = new ArrayList<>();
            // Explicit refer params win. They are parsed into the map and the scene is sent as
            // "p", and the activity's source map is then not consulted.
            boolean isReferParamsEmpty = EmptyUtils.isEmpty(referParams);
            String scene = "p";
            if (!isReferParamsEmpty) {
                referParamsMap.putAll(Analysis.parseParams(referParams));
                request.addParam("scene", "p");
            } else if (this.context instanceof BaseActivity) {
                Map src = ((BaseActivity) this.context).getSrc();
                if (src != null && !src.isEmpty()) {
                    String referrer = (String) src.get(Analysis.AnalysisKeys.KEY_SOURCE);
                    if (!EmptyUtils.isEmpty(referrer)) {
                        // 来源页取冒号前的部分作为场景，部分来源归并为固定场景
                        String sourcePage = referrer.split(":")[0];
                        // Example: a referrer of "gc:42" gives sourcePage "gc" and scene "gd". A
                        // referrer of "search:7" gives scene "search". A referrer whose page
                        // equals SOURCE_PLAIN keeps the default "p".
                        if (sourcePage.equals(Analysis.AnalysisKeys.SOURCE_GOODS) || sourcePage.equals("gc")) {
                            scene = "gd";
                        } else if (!sourcePage.equals(Analysis.AnalysisKeys.SOURCE_PLAIN)) {
                            scene = sourcePage;
                        }
                        request.addParam("scene", scene);
                    }
                }
            }
            // Each analysis param goes into the map only when non-empty.
            if (!EmptyUtils.isEmpty(analysisParam1)) {
                referParamsMap.put(Analysis.AnalysisKeys.KEY_ANALYSIS_PARAM_1, analysisParam1);
            }
            if (!EmptyUtils.isEmpty(analysisParam2)) {
                referParamsMap.put(Analysis.AnalysisKeys.KEY_ANALYSIS_PARAM_2, analysisParam2);
            }
            // Copies the activity's navigation path entries so they can be combined with the
            // refer-param map below.
            if (this.context instanceof BaseActivity) {
                ArrayList<HashMap<String, String>> pager = ((BaseActivity) this.context).getPathList();
                if (pager != null && pager.size() > 0) {
                    pathList.addAll(pager);
                }
            }
            // The goods key is always set, formatted by AnalysisKeys.formatGoodsId, so the path
            // string always names the goods.
            referParamsMap.put(Analysis.AnalysisKeys.KEY_GOODS, Analysis.AnalysisKeys.formatGoodsId(goodsId));
            // The separate add-cart-params event fires only if at least one analysis param was
            // given.
            if (!EmptyUtils.isEmpty(analysisParam1) || !EmptyUtils.isEmpty(analysisParam2)) {
                Analysis.report(Analysis.AnalysisKeys.EVENT_ADD_CART_PARAMS, Analysis.mapToString(referParamsMap));
            }
            String pager2 = Analysis.buildPathString(pathList, referParamsMap);
            // The same hash goes both into the request (KEY_HASH) and into the reportWithHash
            // event, which pairs the cart call with the reported path string.
            String md5 = MD5Tools.toMD5(pager2);
            request.addParam(Analysis.AnalysisKeys.KEY_HASH, md5);
            Analysis.reportWithHash(Analysis.AnalysisKeys.EVENT_PATH, pager2, md5);
        }
        // goods_id, count and act_id are always sent, act_id even when empty or null. house_id,
        // loc, cart_from and fq_num are sent only when non-empty.
        request.addParam("goods_id", goodsId);
        if (!EmptyUtils.isEmpty(houseId)) {
            request.addParam("house_id", houseId);
        }
        request.addParam("count", String.valueOf(count));
        if (!EmptyUtils.isEmpty(loc)) {
            request.addParam("loc", loc);
        }
        if (!EmptyUtils.isEmpty(cartFrom)) {
            request.addParam("cart_from", cartFrom);
        }
        if (!EmptyUtils.isEmpty(fqNum)) {
            request.addParam("fq_num", fqNum);
        }
        request.addParam("act_id", actId);
        // Unlike most methods here, a loading dialog is always attached, and the flag only
        // switches the import-style loading.
        request.setShowImportLoading(showImportLoadingDialog);
        request.setLoadingDialog(new LoadingDialog(this.context));
        enqueue2(request);
    }

    /**
     * Parses the whole response object, not just "data", into a CartListV7.
     */
    public final void loadCartList(boolean showLoadingDialog, BannerView.ResultCallback<CartListV7> callback) {
        ApiRequest<CartListV7> request = new ApiRequest<CartListV7>("Cart.getListV7", callback) {
            @Override
            public final void onResponse(JSONObject response, ApiResult result) {
                CartListV7 parse = new CartListV7();
                parse.parse(response);
                // The callback is served first, and CartEvent(0) is posted only after it.
                deliverResult(parse, false);
                EventBus.getDefault().post(new CartEvent(0));
            }
        };
        // The dialog is optional here so that silent refreshes can reload the list.
        if (showLoadingDialog) {
            request.setLoadingDialog(new LoadingDialog(this.context));
        }
        enqueue2(request);
    }

    // op: 1 = true, 0 = false
    public final void deleteCartItems(ArrayList<String> cartIds, boolean op, BannerView.ResultCallback<Boolean> callback) {
        // On any response the callback just gets true; nothing from the reply body is read.
        ApiRequest req = new ApiRequest<Boolean>("Cart.delByCartIds", callback) {
            @Override
            public final void onResponse(JSONObject res, ApiResult result) {
                deliverResult(true, false);
            }
        };
        req.addParam("op", String.valueOf(op ? 1 : 0));

        // 以竖线拼接 id，再删掉开头多余的分隔符
        StringBuilder stringBuilder = new StringBuilder();
        // Example: ["a","b"] builds "|a|b", and deleting the first character leaves "a|b". An
        // empty list leaves an empty builder, where delete(0,1) is a no-op, so "" is sent.
        Iterator i = cartIds.iterator();
        while (i.hasNext()) {
            stringBuilder.append("|").append((String) i.next());
        }
        stringBuilder.delete(0, 1);
        req.addParam("cart_ids", (Object) stringBuilder.toString());

        req.setLoadingDialog(new LoadingDialog(this.context));
        enqueue2(req);
    }

    /**
     * The given ids are sent as goods_ids, with op fixed to "0". The join works the same way as in
     * deleteCartItems.
     */
    public final void deleteInvalidGoods(ArrayList<String> cartId, BannerView.ResultCallback<Boolean> callback) {
        ApiRequest req = new ApiRequest<Boolean>("Cart.delInvalidGoods", callback) {
            @Override
            public final void onResponse(JSONObject res, ApiResult result) {
                deliverResult(true, false);
            }
        };
        req.addParam("op", "0");
        StringBuilder stringBuilder = new StringBuilder();
        Iterator i = cartId.iterator();
        while (i.hasNext()) {
            stringBuilder.append("|").append((String) i.next());
        }
        stringBuilder.delete(0, 1);
        req.addParam("goods_ids", (Object) stringBuilder.toString());
        req.setLoadingDialog(new LoadingDialog(this.context));
        enqueue2(req);
    }

    /**
     * Raises the stored quantity by a fixed step of one; the reply body is ignored.
     */
    public final void increaseBuyCount(String cartId, BannerView.ResultCallback<Boolean> callback) {
        ApiRequest req = new ApiRequest<Boolean>("Cart.incrBuyCount", callback) {
            @Override
            public final void onResponse(JSONObject res, ApiResult result) {
                deliverResult(true, false);
            }
        };
        req.addParam("cart_id", cartId);
        req.addParam("count", "1");
        req.setLoadingDialog(new LoadingDialog(this.context));
        enqueue2(req);
    }

    /**
     * Lowers the stored quantity by a fixed step of one, as the mirror of increaseBuyCount.
     */
    public final void decreaseBuyCount(String cartId, BannerView.ResultCallback<Boolean> callback) {
        ApiRequest req = new ApiRequest<Boolean>("Cart.decrBuyCount", callback) {
            @Override
            public final void onResponse(JSONObject res, ApiResult result) {
                deliverResult(true, false);
            }
        };
        req.addParam("cart_id", cartId);
        req.addParam("count", "1");
        req.setLoadingDialog(new LoadingDialog(this.context));
        enqueue2(req);
    }

    /**
     * Sends count as the new absolute quantity rather than as a step.
     */
    public final void changeBuyCount(String cartId, int count, BannerView.ResultCallback<Boolean> callback) {
        ApiRequest req = new ApiRequest<Boolean>("Cart.changeBuyCount", callback) {
            @Override
            public final void onResponse(JSONObject res, ApiResult result) {
                deliverResult(true, false);
            }
        };
        req.addParam("cart_id", cartId);
        req.addParam("count", String.valueOf(count));
        req.setLoadingDialog(new LoadingDialog(this.context));
        enqueue2(req);
    }


    /**
     * Selection state is encoded as "1" for selected and "0" otherwise.
     */
    public final void syncCartItemStatus(String cartId, boolean isSelected, BannerView.ResultCallback<Boolean> callback) {
        ApiRequest req = new ApiRequest<Boolean>("Cart.syncStatus", callback) {
            @Override
            public final void onResponse(JSONObject res, ApiResult result) {
                deliverResult(true, false);
            }
        };
        req.addParam("cart_id", cartId);
        req.addParam("is_selected", isSelected ? "1" : "0");
        req.setLoadingDialog(new LoadingDialog(this.context));
        enqueue2(req);
    }

    /**
     * Applies one selection state to many items in a single call; the ids are "|"-joined as in
     * deleteCartItems.
     */
    public final void batchSyncStatus(List<String> cartIds, boolean isSelected, BannerView.ResultCallback<Boolean> callback) {
        ApiRequest req = new ApiRequest<Boolean>("Cart.batchSyncStatus", callback) {
            @Override
            public final void onResponse(JSONObject res, ApiResult result) {
                deliverResult(true, false);
            }
        };
        StringBuilder stringBuilder = new StringBuilder();
        // Example: ["7","9"] with isSelected true sends cart_ids "7|9" and is_selected "1".
        for (String id: cartIds) {
            stringBuilder.append("|").append(id);
        }
        stringBuilder.delete(0, 1);
        req.addParam("cart_ids", (Object) stringBuilder.toString());
        req.addParam("is_selected", isSelected ? "1" : "0");
        req.setLoadingDialog(new LoadingDialog(this.context));
        enqueue2(req);
    }

    /**
     * The second argument is sent as att_goods_id alongside activity_id.
     */
    public final void optCartAttGoods(String actId, String s, BannerView.ResultCallback<Boolean> callback) {
        ApiRequest req = new ApiRequest<Boolean>("Cart.optCartAttGoods", callback) {
            @Override
            public final void onResponse(JSONObject res, ApiResult result) {
                deliverResult(true, false);
            }
        };
        req.addParam("activity_id", (Object) actId);
        req.addParam("att_goods_id", (Object) s);
        LoadingDialog loadingDialog = new LoadingDialog(this.context);
        // The dialog is shifted down by 330dp, converted to pixels for the current screen density.
        loadingDialog.setOffset(ToastUtils.dpToPx(this.context, 330));
        req.setLoadingDialog(loadingDialog);
        enqueue2(req);
    }

    /**
     * houseId is sent as target_house_id, the warehouse to move the cart item to, together with
     * the item's activity.
     */
    public final void changeWarehouse(String cartId, String houseId, String actId, BannerView.ResultCallback<Boolean> callback) {
        ApiRequest req = new ApiRequest<Boolean>("Cart.changeWarehouse", callback) {
            @Override
            public final void onResponse(JSONObject res, ApiResult result) {
                deliverResult(true, false);
            }
        };
        req.addParam("cart_id", cartId);
        req.addParam("target_house_id", houseId);
        req.addParam("act_id", actId);
        req.setLoadingDialog(new LoadingDialog(this.context));
        enqueue2(req);
    }

    /**
     * Sends the cart item and its new activity id.
     */
    public final void changeActivity(String cartId, String actId, BannerView.ResultCallback<Boolean> callback) {
        ApiRequest req = new ApiRequest<Boolean>("Cart.changeActivity", callback) {
            @Override
            public final void onResponse(JSONObject res, ApiResult result) {
                // Posts CartEvent(1) without a goods id, and does so before the callback runs,
                // which is the reverse of loadCartList's order.
                EventBus.getDefault().post(new CartEvent(1));
                deliverResult(true, false);
            }
        };
        req.addParam("cart_id", cartId);
        req.addParam("act_id", actId);
        req.setLoadingDialog(new LoadingDialog(this.context));
        enqueue2(req);
    }

    /**
     * No loading dialog is attached; the "data" object is parsed into a CartCouponList.
     */
    public final void loadCouponsByHouseId(String houseId, BannerView.ResultCallback<CartCouponList> callback) {
        ApiRequest req = new ApiRequest<CartCouponList>("Cart.getCouponListByHouseId", callback) {
            @Override
            public final void onResponse(JSONObject res, ApiResult result) {
                CartCouponList data = new CartCouponList();
                data.parse(res.optJSONObject("data"));
                deliverResult(data, false);
            }
        };
        req.addParam("house_id", houseId);
        enqueue2(req);
    }

    /**
     * Loads one warehouse's cart from the "data" object, with the loading dialog optional as in
     * loadCartList.
     */
    public final void loadCartByHouseId(String houseId, boolean showLoadingDialog, BannerView.ResultCallback<CartHouseList> callback) {
        ApiRequest req = new ApiRequest<CartHouseList>("Cart.getCartListByHouseIdV1", callback) {
            @Override
            public final void onResponse(JSONObject res, ApiResult result) {
                CartHouseList data = new CartHouseList();
                data.parse(res.optJSONObject("data"));
                deliverResult(data, false);
            }
        };
        if (showLoadingDialog) {
            req.setLoadingDialog(new LoadingDialog(this.context));
        }
        req.addParam("house_id", houseId);
        enqueue2(req);
    }

    /**
     * Sends house, coupon and activity ids; no loading dialog is attached.
     */
    public final void loadCoudanCouponTips(boolean show, String houseId, String couponId, String activityId, BannerView.ResultCallback<CouponTips> callback) {
        ApiRequest request = new ApiRequest<CouponTips>("Cart.getCoudanCouponTipsByCouponId", callback) {
            @Override
            public final void onResponse(JSONObject response, ApiResult result) {
                JSONObject dataObject = response.optJSONObject("data");
                // A missing "data" object delivers null, so callers must handle a null CouponTips.
                if(dataObject == null) this.deliverResult(null, false);
                else {
                    CouponTips couponTips = new CouponTips();
                    couponTips.parse(dataObject);
                    deliverResult(couponTips, false);
                }
            }
        };
        request.addParam("house_id", houseId);
        request.addParam("coupon_id", couponId);
        request.addParam("activity_id", activityId);
        enqueue2(request);
    }

    /**
     * Fetches the add-on settings for one activity in one warehouse.
     */
    public final void loadActivityCoudanConf(String houseId, String activityId, BannerView.ResultCallback<ActivityCoudanConf> callback) {
        ApiRequest req = new ApiRequest<ActivityCoudanConf>("Cart.getActivityCoudanConf", callback) {
            @Override
            public final void onResponse(JSONObject res, ApiResult result) {
                JSONObject object = res.optJSONObject("data");
                // Delivers only when "data" is present; otherwise this response hands nothing to
                // the callback.
                if (object != null) {
                    deliverResult(ActivityCoudanConf.parse(object), false);
                }
            }
        };
        req.addParam("house_id", houseId);
        req.addParam("activity_id", activityId);
        enqueue2(req);
    }

    /**
     * Returns the activity's goods as a list, which is empty rather than null when "data" is
     * missing or empty.
     */
    public final void loadActivityGoods(String actId, BannerView.ResultCallback<List<CartGiftItem>> callback) {
        ApiRequest req = new ApiRequest<List<CartGiftItem>>("Cart.getActivityGoodsList", callback) {
            @Override
            public final void onResponse(JSONObject res, ApiResult result) {
                List<CartGiftItem> giftList = new ArrayList<>();
                JSONArray data = res.optJSONArray("data");
                if (!EmptyUtils.isEmpty(data)) {
                    for (int i = 0; i < data.length(); i++) {
                        // Each array element is parsed with CartGiftItem.parse, in server order.
                        giftList.add(CartGiftItem.parse(data.optJSONObject(i)));
                    }
                }
                deliverResult(giftList, false);
            }
        };
        req.addParam("activity_id", actId);
        req.setLoadingDialog(new LoadingDialog(this.context));
        enqueue2(req);
    }

    /**
     * Takes no parameters and fetches the user's invalid activity goods. The list is empty when
     * the server sends none.
     */
    public final void loadInvalidActivityGoods(BannerView.ResultCallback<List<CartHouseActivityGoodsItemInfo>> callback) {
        ApiRequest req = new ApiRequest<List<CartHouseActivityGoodsItemInfo>>("Cart.getUserCartInvalidActivityGoods", callback) {
            @Override
            public final void onResponse(JSONObject res, ApiResult result) {
                List<CartHouseActivityGoodsItemInfo> giftList = new ArrayList<>();
                JSONArray data = res.optJSONArray("data");
                if (!EmptyUtils.isEmpty(data)) {
                    for (int i = 0; i < data.length(); i++) {
                        giftList.add(CartHouseActivityGoodsItemInfo.parse(data.optJSONObject(i)));
                    }
                }
                deliverResult(giftList, false);
            }
        };
        req.setLoadingDialog(new LoadingDialog(this.context));
        enqueue2(req);
    }

    // 空 id 以 "0" 传给接口
    public final void changeHouseActivityGoods(String houseId, String houseGiftId, String actId, String goodsId, String loc, BannerView.ResultCallback<Boolean> callback) {
        // Delivers the boolean in "data", and optBoolean yields false when it is missing.
        ApiRequest req = new ApiRequest<Boolean>("Cart.changeHouseActivityGoods", callback) {
            @Override
            public final void onResponse(JSONObject res, ApiResult result) {
                deliverResult(Boolean.valueOf(res.optBoolean("data")), false);
            }
        };
        // houseId and loc are passed as given, while empty gift, activity and goods ids become
        // "0".
        req.addParam("house_id", houseId);
        req.addParam("house_gift_id", EmptyUtils.isEmpty(houseGiftId) ? "0" : houseGiftId);
        req.addParam("activity_id", EmptyUtils.isEmpty(actId) ? "0" : actId);
        req.addParam("goods_id", EmptyUtils.isEmpty(goodsId) ? "0" : goodsId);
        req.addParam("loc", loc);
        req.setLoadingDialog(new LoadingDialog(this.context));
        enqueue2(req);
    }

    /**
     * Builds the add-on (coudan) goods query. It adds the caller's conditions first, then the
     * sort, then one parameter per filter key, and the page number last.
     */
    public final void loadCouDan(int page, Map<String, String> conditions, FilterData filterData, BannerView.ResultCallback<CouDanResult> callback) {
        ApiRequest request = new ApiRequest<CouDanResult>("Cart.couDan", callback) {
            @Override
            public final void onResponse(JSONObject response, ApiResult result) {
                JSONObject object = response.optJSONObject("data");
                CouDanResult couDanResult = new CouDanResult();
                couDanResult.parse(object);
                deliverResult(couDanResult, false);
            }
        };
        // A null conditions map is skipped, but filterData is dereferenced directly and must be
        // non-null.
        if (conditions != null) {
            for (String key : conditions.keySet()) {
                request.addParam(key, conditions.get(key));
            }
        }

        request.addParam("sort", filterData.getSort());

        // 每个筛选项的取值以逗号拼接
        for (FilterKey key : filterData.getFilterMap().keySet()) {
            FilterKey key2 = key;
            ArrayList<FilterValue> feature = (ArrayList) filterData.getFilterMap().get(key2);
            StringBuilder res = new StringBuilder();
            // Example: values "red" and "blue" for one key send "red,blue". A key with an empty
            // value list sends "".
            for (FilterValue value : feature) {
                FilterValue v = value;
                if (res.length() > 0) {
                    res.append(",");
                }
                res.append(v.getValue());
            }
            request.addParam(key2.getKey(), res.toString());
        }

        // The page is sent as text, for example page 2 becomes "2".
        request.addParam("page", String.valueOf(page));
        enqueue2(request);
    }
}
