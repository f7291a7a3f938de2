/*
 * Wraps brand detail endpoints. Two goods list methods share one API name and differ only in
 * params: one derives type and sort from type, the other sends activity_type. The detail method
 * fills a BrandInfo2 and the selected method fills a BrandHomeData. Each request parses its reply
 * in onParsed, passes fromCache on to notifySuccess, and is queued with enqueue2.
 */
package app.brand;

import android.content.Context;

import com.zalmetra.component.network.transmission.ApiClient;
import com.zalmetra.component.network.transmission.ApiRequest;
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;

import app.brand2.BrandHomeData;
import app.brand2.BrandInfo2;
import app.net.callback.TaskCallback;
import app.ui.progress.LoadingDialog;
import notice.RequestError;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.EnumValueUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class BrandGoodsApi extends ApiClient {
	public BrandGoodsApi(Context context) {
		super(context);
	}

	/**
	 * Fetches one page of a brand's goods. A sort param is added only when the EnumValueUtils.isSameValue check with 4
	 * or with 5 holds: "asc" for the one with 4, otherwise "desc".
	 */
	public void getBrandGoods(String brandId, int type, int page, int count, boolean showLoading, String params, TaskCallback taskCallback) {
		ApiRequest<List<SimpleGoods>> request = new ApiRequest<List<SimpleGoods>>("Brand.getBrandDetailGoodsList", taskCallback) {
			@Override
			public void onParsed(JSONObject json, boolean fromCache, RequestError requestError) {
				// An absent data array yields an empty list, not an error; entries go through
				// SimpleGoods.fromJson one by one.
				List<SimpleGoods> goodsList = new ArrayList<>();
				JSONArray dataArray = json.optJSONArray("data");
				if (dataArray != null) {
					for (int i = 0; i < dataArray.length(); i++) {
						JSONObject goodsJson = dataArray.optJSONObject(i);
						SimpleGoods simpleGoods = new SimpleGoods();
						simpleGoods.fromJson(goodsJson);
						goodsList.add(simpleGoods);
					}
				}
				notifySuccess(goodsList, fromCache);
			}
		};
		request.putParam("brand_id", brandId);
		// type is sent through EnumValueUtils.ordinal, while the sort check below tests the raw
		// type value.
		request.addParam("type", EnumValueUtils.ordinal(type));
		if (EnumValueUtils.isSameValue(type, 4) || EnumValueUtils.isSameValue(type, 5)) {
			request.putParam("sort", EnumValueUtils.isSameValue(type, 4) ? "asc" : "desc");
		}
		request.addParam("page", page);
		request.addParam("count", count);
		request.putParam("params", params);
		// The loading dialog is attached only on request; LoadingDialog gets false as its second
		// argument here and in the other methods.
		if (showLoading) {
			request.setDialog(new LoadingDialog(this.context, false));
		}
		enqueue2(request);
	}

	public void getBrandGoodsByActivity(String brandId, String activityType, int page, int count, boolean showLoading, String params, TaskCallback<List<SimpleGoods>> taskCallback) {
		ApiRequest<List<SimpleGoods>> request = new ApiRequest<List<SimpleGoods>>("Brand.getBrandDetailGoodsList", taskCallback) {
			@Override
			public void onParsed(JSONObject json, boolean fromCache, RequestError requestError) {
				List<SimpleGoods> goodsList = new ArrayList<>();
				JSONArray dataArray = json.optJSONArray("data");
				// The early return gives the same empty-list result that getBrandGoods gives for a
				// missing array.
				if (dataArray == null) {
					notifySuccess(goodsList, fromCache);
					return;
				}
				for (int i = 0; i < dataArray.length(); i++) {
					JSONObject goodsJson = dataArray.optJSONObject(i);
					SimpleGoods simpleGoods = new SimpleGoods();
					simpleGoods.fromJson(goodsJson);
					goodsList.add(simpleGoods);
				}
				notifySuccess(goodsList, fromCache);
			}
		};
		request.putParam("brand_id", brandId);
		request.putParam("activity_type", activityType);
		request.addParam("page", page);
		request.addParam("count", count);
		request.putParam("params", params);
		if (showLoading) {
			request.setDialog(new LoadingDialog(this.context, false));
		}
		enqueue2(request);
	}

	public void getBrandDetail(String brandId, String shopId, String params, TaskCallback<BrandInfo2> taskCallback) {
		ApiRequest<BrandInfo2> request = new ApiRequest<BrandInfo2>("Brand.getDetailByBrandIdV2", taskCallback) {
			@Override
			public void onParsed(JSONObject json, boolean fromCache, RequestError requestError) {
				BrandInfo2 brandInfo;
				// A null reply body yields a null BrandInfo2, still reported as success.
				if (json == null) {
					brandInfo = null;
				} else {
					brandInfo = new BrandInfo2();
					brandInfo.parse(json);
				}
				notifySuccess(brandInfo, fromCache);
			}
		};
		request.putParam("brand_id", brandId);
		request.putParam("params", params);
		// shop_id goes through putParamIfPresent, while brand_id and params use putParam.
		request.putParamIfPresent("shop_id", shopId);
		enqueue2(request);
	}

	public void getBrandSelected(String brandId, String params, TaskCallback<BrandHomeData> taskCallback) {
		ApiRequest<BrandHomeData> request = new ApiRequest<BrandHomeData>("Brand.getBrandSelectedByBrandId", taskCallback) {
			@Override
			public void onParsed(JSONObject json, boolean fromCache, RequestError requestError) {
				// Unlike getBrandDetail, a null body still yields an empty BrandHomeData rather
				// than null.
				BrandHomeData brandHomeData = new BrandHomeData();
				if (json != null) {
					brandHomeData.parse(json);
				}
				notifySuccess(brandHomeData, fromCache);
			}
		};
		// This request always shows the loading dialog, because the method has no showLoading
		// flag.
		request.setDialog(new LoadingDialog(this.context, false));
		request.putParam("brand_id", brandId);
		request.putParam("params", params);
		enqueue2(request);
	}
}
