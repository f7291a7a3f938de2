/*
 * Issues brand-related API calls: the brand index, following a brand, the user's followed brands,
 * and a flash-buy detail. Each method builds an anonymous ApiRequest and queues it with the
 * inherited enqueue. The request's onResponse converts the JSON reply into the callback's type and
 * passes it to notifySuccess.
 */
package com.zalmetra.mobileshop.biz.brand.model;

import android.content.Context;

import com.zalmetra.component.network.transmission.ApiRequest;
import com.zalmetra.component.network.transmission.BaseModel;
import com.zalmetra.component.protocol.ApiResult;
import app.ui.progress.LoadingDialog;
import com.zalmetra.component.ui.view.BannerView;
import com.zalmetra.mobileshop.biz.brand.protocol.common.Brand;
import com.zalmetra.mobileshop.biz.brand.protocol.common.BrandIndex;
import com.zalmetra.mobileshop.biz.payment.protocol.FlashBuyDetail;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BrandModel extends BaseModel {
	public BrandModel(Context context) {
		super(context);
	}

	public final void applyDialog(BannerView.Callback<BrandIndex> callback) {
		ApiRequest<BrandIndex> action = new ApiRequest<BrandIndex>("Brand.index",callback) {
			@Override
			public final void onResponse(JSONObject json, ApiResult result) {
				JSONObject data = json.optJSONObject("data");
				// Only a present data object is parsed; otherwise onResponse returns without
				// calling notifySuccess.
				if (data != null) {
					notifySuccess(BrandIndex.parse(data), false);
				}
			}
		};
		enqueue(action);
	}

	public final void followBrand(String mBrandId, String follow, BannerView.Callback<Boolean> callback) {
		ApiRequest<Boolean> action = new ApiRequest<Boolean>("Brand.followBrand",callback) {
			@Override
			public final void onResponse(JSONObject json, ApiResult result) {
				// Success is reported as true whatever the body holds. The follow string is passed
				// through unchanged as the type parameter.
				notifySuccess(true, false);
			}
		};
		action.addParam("brand_id", mBrandId);
		action.addParam("type", follow);
		enqueue(action);
	}

	public final void getUserFollowedBrands(int pageId, BannerView.Callback<List<Brand>> callback) {
		ApiRequest<List<Brand>> action = new ApiRequest<List<Brand>>("Brand.getUserFollowedBrand",callback) {
			@Override
			public final void onResponse(JSONObject json, ApiResult result) {
				List<Brand> brands = new ArrayList<Brand>();
				JSONArray infoArray = json.optJSONArray("data");
				// A missing data array still delivers an empty list.
				if (infoArray != null) {
					for (int i = 0; i < infoArray.length(); i++) {
						JSONObject info = infoArray.optJSONObject(i);
						Brand brand = new Brand();
						brand.parse(info);
						brands.add(brand);
					}
				}
				notifySuccess(brands, false);
			}
		};
		// The pageId argument is sent as start, with a fixed count of 30.
		action.addParam("start", pageId);
		action.addParam("count", 30);
		enqueue(action);
	}

	public final void getFlashBuyDetail(String flashBuyId, String actId, String goodsId, String pageId, boolean showDialog, BannerView.Callback<FlashBuyDetail> callback) {
		ApiRequest<FlashBuyDetail> action = new ApiRequest<FlashBuyDetail>("Brand.flashBuyDetail",callback) {
			@Override
			public final void onResponse(JSONObject json, ApiResult result) {
				notifySuccess(FlashBuyDetail.parse(json.optJSONObject("data")), false);
			}
		};
		action.addParam("flash_buy_id", flashBuyId);
		action.addParam("act_id", actId);
		action.addParam("goods_ids", goodsId);
		// Here pageId arrives as a String and is sent as page without conversion.
		action.addParam("page", pageId);
		// The loading dialog is attached only when showDialog is true.
		if (showDialog) {
			action.setDialog(new LoadingDialog(context));
		}
		enqueue(action);
	}
}
