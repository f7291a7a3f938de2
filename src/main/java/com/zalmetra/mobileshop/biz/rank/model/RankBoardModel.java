/*
 * Fetches ranking-board data from three endpoints, each keyed by an id plus a type string: the
 * detail of a selected entry, the child categories of a category, and the selected detail for a
 * category. Every method builds an ApiRequest whose onSuccess parses the data field into protocol
 * objects and passes them to the callback, then adds its parameters and enqueues the request. No
 * state is shared between calls.
 */
package com.zalmetra.mobileshop.biz.rank.model;

import android.content.Context;

import com.zalmetra.component.network.transmission.ApiRequest;
import com.zalmetra.component.network.transmission.BaseModel;
import com.zalmetra.component.protocol.ApiResult;
import com.zalmetra.component.ui.view.BannerView;
import com.zalmetra.mobileshop.biz.rank.protocol.RankCategory;
import com.zalmetra.mobileshop.biz.rank.protocol.RankDetail;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RankBoardModel extends BaseModel {
    public RankBoardModel(Context context) {
        super(context);
    }

    public final void getSelectedDetail(String selectedId, String type, BannerView.Callback<RankDetail> callback) {
        ApiRequest request = new ApiRequest<RankDetail>("Selected.getDetailByIdV2", callback) {

            @Override
            public final void onSuccess(JSONObject json, ApiResult apiResult) {
                RankDetail rankDetail = new RankDetail();
                // The selected flag is set before parse, so a detail fetched by selected id is
                // marked as such. getCatSelected builds the same type without setting it.
                rankDetail.selected = true;
                rankDetail.parse(json.optJSONObject("data"));
                onResult(rankDetail, false);
            }
        };
        request.addParam("selected_id", selectedId);
        request.addParam("type", type);
        enqueue(request);
    }

    public final void getChildCats(String catId, String type, BannerView.Callback<ArrayList<RankCategory>> callback) {
        ApiRequest request = new ApiRequest<ArrayList<RankCategory>>("Category.getChildCats", callback) {

            @Override
            public final void onSuccess(JSONObject json, ApiResult apiResult) {
                JSONArray array = json.optJSONArray("data");
                ArrayList<RankCategory> list = new ArrayList<>();
                // A missing data array gives an empty list rather than an error, so on success the
                // callback always gets a non-null list.
                if (array != null) {
                    int i = 0;
                    while (i < array.length()) {
                        JSONObject item = array.optJSONObject(i);
                        RankCategory rankCategory = new RankCategory();
                        rankCategory.parse(item);
                        list.add(rankCategory);
                        i++;
                    }
                }
                onResult(list, false);
            }
        };
        request.addParam("cat_id", catId);
        request.addParam("type", type);
        enqueue(request);
    }

    public final void getCatSelected(String catId, String type, BannerView.Callback<RankDetail> callback) {
        ApiRequest request = new ApiRequest<RankDetail>("Category.getCatSelected", callback) {

            @Override
            public final void onSuccess(JSONObject json, ApiResult apiResult) {
                RankDetail rankDetail = new RankDetail();
                // Whatever optJSONObject returns is passed straight to parse, including null when
                // data is absent.
                rankDetail.parse(json.optJSONObject("data"));
                onResult(rankDetail, false);
            }
        };
        request.addParam("cat_id", catId);
        request.addParam("type", type);
        enqueue(request);
    }
}
