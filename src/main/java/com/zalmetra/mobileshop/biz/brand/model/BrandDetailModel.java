/*
 * Builds the brand-page requests: a selected-content block, a brand detail, and two paged
 * goods-list queries. Each one is queued through the inherited enqueue, and its result reaches the
 * caller's callback through notifySuccess. Both goods queries call the same endpoint and parse a
 * data array into SimpleGoods in the same way. They differ only in whether the list type or an
 * activity type selects the goods, and both request pages of 20.
 */
package com.zalmetra.mobileshop.biz.brand.model;

import android.content.Context;

import com.zalmetra.component.network.transmission.ApiRequest;
import com.zalmetra.component.network.transmission.BaseModel;
import com.zalmetra.component.protocol.ApiResult;
import app.ui.progress.LoadingDialog;
import com.zalmetra.component.ui.view.BannerView;
import com.zalmetra.mobileshop.biz.brand.protocol.BrandDetail;
import com.zalmetra.mobileshop.biz.brand.protocol.BrandSelected;
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BrandDetailModel extends BaseModel {
	public BrandDetailModel(Context context) {
		super(context);
	}
	/**
	 * Maps each list tab to the numeric type sent to the server. PRICE_ASC and PRICE_DESC both use
	 * 4, so only the sort parameter added in getBrandDetailGoods tells them apart.
	 */
	public enum GoodsListType{
		ACTIVITY(1),NEW(2),SALE(3),PRICE_ASC(4),PRICE_DESC(4);

		public int type;

		GoodsListType(int type){
			this.type = type;
		}
	}

	public final void getBrandSelected(String mBrandId, String mUrl, BannerView.Callback<BrandSelected> callback) {
		ApiRequest<BrandSelected> action = new ApiRequest<BrandSelected>("Brand.getBrandSelectedByBrandId",callback) {
			@Override
			public final void onResponse(JSONObject json, ApiResult result) {
				notifySuccess(BrandSelected.parser.parse(json), false);
			}
		};
		// This request always shows a loading dialog, while getBrandDetailV2 attaches none.
		action.setDialog(new LoadingDialog(context));
		action.addParam("brand_id", mBrandId);
		action.addParam("params", mUrl);
		enqueue(action);
	}

	public final void getBrandDetailV2(String brandId, String shopId, String deepLinkParams, BannerView.Callback<BrandDetail> callback) {
		ApiRequest<BrandDetail> action = new ApiRequest<BrandDetail>("Brand.getDetailByBrandIdV2",callback) {
			@Override
			public final void onResponse(JSONObject json, ApiResult result) {
				notifySuccess(BrandDetail.parser.parse(json), false);
			}
		};
		action.addParam("brand_id", brandId);
		action.addParam("params", deepLinkParams);
		// Only shop_id goes through addOptionalParam; brand_id and params use addParam.
		action.addOptionalParam("shop_id", shopId);
		enqueue(action);
	}

	public final void getBrandDetailGoods(String mBrandId, final GoodsListType type, final int pageId, boolean showDialog, String params, BannerView.Callback<List<SimpleGoods>> callback) {
		ApiRequest<List<SimpleGoods>> action = new ApiRequest<List<SimpleGoods>>("Brand.getBrandDetailGoodsList",callback) {

			private int count = 20;

			@Override
			public final void onResponse(JSONObject json, ApiResult result) {
				List<SimpleGoods> goodsList = new ArrayList<SimpleGoods>();
				JSONArray finds = json.optJSONArray("data");
				// A missing data array leaves the list empty, so the callback still receives an
				// empty list instead of nothing.
				for (int i = 0; finds != null && i < finds.length(); i++) {
					JSONObject info = finds.optJSONObject(i);
					SimpleGoods goods = new SimpleGoods();
					goods.parse(info);
					goodsList.add(goods);
				}
				// Debug message; built but not logged.
				StringBuilder msg0 = new StringBuilder("getBrandGoodList type:pageId:count:realCount == ");
				msg0.append(type.name()).append(":").append(pageId).append(":").append(count).append(":").append(goodsList.size());
				notifySuccess(goodsList, false);
			}
		};
		action.addParam("brand_id", mBrandId);
		action.addParam("type", type.type);
		// For example, PRICE_DESC sends type=4 with sort=desc, while NEW sends type=2 and no sort
		// parameter.
		if (type.equals(GoodsListType.PRICE_ASC) || type.equals(GoodsListType.PRICE_DESC)) {
			action.addParam("sort", type.equals(GoodsListType.PRICE_ASC) ? "asc" : "desc");
		}
		action.addParam("page", pageId);
		action.addParam("count", 20);
		action.addParam("params", params);
		// When showDialog is false, no dialog is attached to the request.
		if (showDialog) {
			action.setDialog(new LoadingDialog(context));
		}
		enqueue(action);
	}

	public final void getBrandGoodsByActivity(String mBrandId, String activityType, final int pageId, boolean showDialog, String params, BannerView.Callback<List<SimpleGoods>> callback) {
		ApiRequest<List<SimpleGoods>> action  = new ApiRequest<List<SimpleGoods>>("Brand.getBrandDetailGoodsList",callback) {
			@Override
			public final void onResponse(JSONObject json, ApiResult result) {
				List<SimpleGoods> goodsList = new ArrayList<SimpleGoods>();
				JSONArray finds = json.optJSONArray("data");
				// Parses the same way as getBrandDetailGoods, so a null data array yields an empty
				// list.
				for (int i = 0; finds != null && i < finds.length(); i++) {
					JSONObject info = finds.optJSONObject(i);
					SimpleGoods goods = new SimpleGoods();
					goods.parse(info);
					goodsList.add(goods);
				}
				notifySuccess(goodsList, false);
			}
		};
		action.addParam("brand_id", mBrandId);
		// Unlike getBrandDetailGoods, no type or sort is sent; activity_type alone selects the
		// list.
		action.addParam("activity_type", activityType);
		action.addParam("page", pageId);
		action.addParam("count", 20);
		action.addParam("params", params);
		if (showDialog) {
			action.setDialog(new LoadingDialog(context));
		}
		enqueue(action);
	}
}
