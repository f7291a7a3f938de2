/*
 * Wraps four brand endpoints on ApiClient. Each method builds an ApiRequest with an API name and
 * its params and overrides onParsed to turn the JSON reply into model objects. The result reaches
 * the TaskCallback through notifySuccess, or through dispatchResult for an error, and each request
 * is queued with enqueue2.
 */
package app.brand;

import android.content.Context;
import android.text.TextUtils;

import com.zalmetra.component.network.transmission.ApiClient;
import com.zalmetra.component.network.transmission.ApiRequest;
import com.zalmetra.mobileshop.biz.brand.protocol.common.Brand;
import com.zalmetra.mobileshop.biz.seckill.protocol.SeckillGoods;
import com.zalmetra.mobileshop.biz.share.protocol.Share;

import app.brand2.BrandData;
import app.brandindex.BrandList;
import app.brandindex.HotGroup;
import app.net.callback.TaskCallback;
import app.ui.progress.LoadingDialog;
import notice.RequestError;

import java.util.ArrayList;
import java.util.List;

import kotlin.Triple;

import org.json.JSONArray;
import org.json.JSONObject;

public class BrandApi extends ApiClient {
	public BrandApi(Context context) {
		super(context);
	}

	public void getBrandIndex(TaskCallback<BrandList> taskCallback) {
		enqueue2(new ApiRequest<BrandList>("Brand.index", taskCallback) {
			@Override
			public void onParsed(JSONObject json, boolean fromCache, RequestError requestError) {
				// When "data" is absent, the callback gets an empty-data error.
				JSONObject data = json.optJSONObject("data");
				if (data != null) {
					BrandList brandList = new BrandList();
					// Each hot_list entry becomes a HotGroup key numbered from 1 in array order,
					// so the third entry gets index 3.
					JSONArray hotList = data.optJSONArray("hot_list");
					if (hotList != null) {
						int length = hotList.length();
						for (int i = 0; i < length; i++) {
							JSONObject groupJson = hotList.optJSONObject(i);
							JSONObject infoJson = groupJson.optJSONObject("info");
							HotGroup hotGroup = new HotGroup();
							if (infoJson != null) {
								hotGroup.name = infoJson.optString("name");
							}
							hotGroup.index = i + 1;
							ArrayList<Brand> brands = new ArrayList<>();
							JSONArray brandArray = groupJson.optJSONArray("list");
							if (brandArray != null) {
								int brandCount = brandArray.length();
								for (int j = 0; j < brandCount; j++) {
									Brand brand = new Brand();
									JSONObject brandJson = brandArray.optJSONObject(j);
									// fromJson runs first, and then name, icon and brand_id
									// overwrite brandDesc, logo and brandId. optString gives ""
									// for an absent key, so these fields end up empty rather than
									// keeping what fromJson set.
									brand.fromJson(brandJson);
									if (brandJson != null) {
										brand.brandDesc = brandJson.optString("name");
										brand.logo = brandJson.optString("icon");
										brand.brandId = brandJson.optString("brand_id");
									}
									brands.add(brand);
								}
							}
							// Every hot group is stored, even one with no info object or an empty
							// brand list.
							brandList.hotBrands.put(hotGroup, brands);
						}
					}
					// Section groups are keyed by their info name; a group with no info object or
					// an empty name is skipped along with its brands.
					JSONArray groupList = data.optJSONArray("list");
					if (groupList != null) {
						int length = groupList.length();
						for (int i = 0; i < length; i++) {
							Brand brand;
							JSONObject groupJson = groupList.optJSONObject(i);
							JSONObject infoJson = groupJson.optJSONObject("info");
							if (infoJson != null) {
								String groupName = infoJson.optString("name");
								if (!TextUtils.isEmpty(groupName)) {
									ArrayList<Brand> brands = new ArrayList<>();
									JSONArray brandArray = groupJson.optJSONArray("list");
									if (brandArray != null) {
										int brandCount = brandArray.length();
										for (int j = 0; j < brandCount; j++) {
											brand = new Brand();
											JSONObject brandJson = brandArray.optJSONObject(j);
											brand.fromJson(brandJson);
											if (brandJson != null) {
												brand.brandDesc = brandJson.optString("name");
												brand.logo = brandJson.optString("icon");
												brand.brandId = brandJson.optString("brand_id");
											}
											brands.add(brand);
										}
									}
									brandList.sectionBrands.put(groupName, brands);
								}
							}
						}
					}
					// Reported as not from cache, whatever fromCache says.
					notifySuccess(brandList, false);
				} else {
					dispatchResult(RequestError.emptyDataError());
				}
			}
		});
	}

	/**
	 * Any parsed reply is reported as success with true; the body is not read. type is sent
	 * unchanged.
	 */
	public void followBrand(String brandId, String type, TaskCallback<Boolean> taskCallback) {
		ApiRequest<Boolean> request = new ApiRequest<Boolean>("Brand.followBrand", taskCallback) {
			@Override
			public void onParsed(JSONObject json, boolean fromCache, RequestError requestError) {
				notifySuccess(true, false);
			}
		};
		request.putParam("brand_id", brandId);
		request.putParam("type", type);
		enqueue2(request);
	}

	public void getFlashBuyDetail(String flashBuyId, String actId, String goodsIds, String page, boolean showLoading, TaskCallback<BrandData> taskCallback) {
		ApiRequest<BrandData> request = new ApiRequest<BrandData>("Brand.flashBuyDetail", taskCallback) {
			@Override
			public void onParsed(JSONObject json, boolean fromCache, RequestError requestError) {
				// When "data" is missing, null is passed to notifySuccess instead of an error.
				BrandData brandData = null;
				JSONObject data = json.optJSONObject("data");
				if (data != null) {
					int i;
					brandData = new BrandData();
					JSONObject itemJson = data.optJSONObject("flash_buy_info");
					if (itemJson != null) {
						brandData.title = itemJson.optString("name");
						itemJson.optLong("end_time");
						itemJson.optString("brand_id");
						itemJson.optString("goods_act_ids");
						brandData.subtitle = itemJson.optString("image");
						brandData.url = itemJson.optString("brand_name");
						brandData.description = itemJson.optString("brand_logo");
					}
					JSONArray itemArray = data.optJSONArray("act_list");
					for (i = 0; itemArray != null && i < itemArray.length(); i++) {
						itemJson = itemArray.optJSONObject(i);
						// Each act_list entry becomes a Triple of act id, act name and whether
						// selected equals 1; a missing selected counts as 0.
						brandData.tags.add(new Triple(itemJson.optString("act_id"), itemJson.optString("act_name"), Boolean.valueOf(itemJson.optInt("selected", 0) == 1)));
					}
					JSONObject shareJson = data.optJSONObject("share");
					if (shareJson != null) {
						brandData.share = new Share();
						brandData.share.fromJson(shareJson);
					}
					brandData.goods.clear();
					itemArray = data.optJSONArray("goods_list");
					for (i = 0; itemArray != null && i < itemArray.length(); i++) {
						SeckillGoods seckillGoods = new SeckillGoods();
						seckillGoods.fromSeckillJson(itemArray.optJSONObject(i));
						brandData.goods.add(seckillGoods);
					}
					// Only a has_more of exactly 1 signals another page; an absent key reads as 0.
					brandData.hasMore = data.optInt("has_more") == 1;
				}
				// Unlike getBrandIndex, this passes fromCache through to notifySuccess.
				notifySuccess(brandData, fromCache);
			}
		};
		request.putParam("flash_buy_id", flashBuyId);
		request.putParam("act_id", actId);
		request.putParam("goods_ids", goodsIds);
		request.putParam("page", page);
		if (showLoading) {
			request.setDialog(new LoadingDialog(this.context, false));
		}
		enqueue2(request);
	}

	/**
	 * Asks for 30 brands beginning at start; count is fixed and not a parameter.
	 */
	public void getUserFollowedBrands(int start, TaskCallback<List<Brand>> taskCallback) {
		ApiRequest<List<Brand>> request = new ApiRequest<List<Brand>>("Brand.getUserFollowedBrand", taskCallback) {
			@Override
			public void onParsed(JSONObject json, boolean fromCache, RequestError requestError) {
				List<Brand> brands = new ArrayList<>();
				// Here "data" is read as an array. When it is absent, the callback gets an empty
				// list rather than an error.
				JSONArray dataArray = json.optJSONArray("data");
				if (dataArray != null) {
					for (int i = 0; i < dataArray.length(); i++) {
						JSONObject brandJson = dataArray.optJSONObject(i);
						Brand brand = new Brand();
						brand.fromJson(brandJson);
						brands.add(brand);
					}
				}
				notifySuccess(brands, false);
			}
		};
		request.addParam("start", start);
		request.addParam("count", 30);
		enqueue2(request);
	}
}
