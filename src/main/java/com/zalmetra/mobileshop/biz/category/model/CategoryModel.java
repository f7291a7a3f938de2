/*
 * Fetches category lists from the server. Each public method builds an ApiRequest for a named API
 * method and hands it to the inherited enqueue2. The request's parse callback reads the response's
 * data.list array, turns each entry into a CategoryItem, and passes the list to deliver. Two
 * methods call the same Category.getAllCatsV3 method. They differ in the flag given to
 * CategoryItem.parse and in whether a missing data object still yields an empty list.
 */
package com.zalmetra.mobileshop.biz.category.model;

import android.content.Context;

import com.zalmetra.component.network.transmission.ApiRequest;
import com.zalmetra.component.network.transmission.BaseModel;
import com.zalmetra.component.protocol.ApiResult;
import com.zalmetra.component.ui.view.BannerView;
import com.zalmetra.mobileshop.biz.category.protocol.CategoryItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryModel extends BaseModel {
    public CategoryModel(Context context) {
        super(context);
    }

    /**
     * Requests every category from Category.getAllCatsV3 and always delivers a list. When the
     * response has no data object, or data has no list array, the callback still receives an empty
     * list rather than nothing.
     */
    public final void execute2(final BannerView.ResultCallback<List> resultCallback) {
        final CategoryModel categoryModel = this;
        ApiRequest<List> apiRequest = new ApiRequest<List>("Category.getAllCatsV3", resultCallback) {
            @Override
            public final void parse(JSONObject jSONObject, com.zalmetra.component.protocol.ApiResult apiResult) {
                JSONObject jsonObject = jSONObject.optJSONObject("data");
                List dresses = new ArrayList();
                if (jsonObject != null) {
                    JSONArray arr = jsonObject.optJSONArray("list");
                    JSONObject obj = null;
                    dresses.clear();
                    for (int i = 0; arr != null && i < arr.length(); i++) {
                        obj = arr.optJSONObject(i);
                        CategoryItem category = new CategoryItem();
                        // The false flag is passed here, while applyDialog parses items from the
                        // same endpoint with true.
                        category.parse(obj, false);
                        dresses.add(category);
                    }
                }
                deliver(dresses, false);
            }
        };
        enqueue2(apiRequest);
    }

    /**
     * Same parsing as execute2, but against Category.getCatsNav and typed as a list of
     * CategoryItem. A data.list holding three objects yields three items in array order.
     */
    public final void loadCatsNav(final BannerView.ResultCallback<List<CategoryItem>> resultCallback) {
        final CategoryModel categoryModel = this;
        ApiRequest<List<CategoryItem>> headViewApiRequest = new ApiRequest<List<CategoryItem>>("Category.getCatsNav", resultCallback) {
            @Override
            public final void parse(JSONObject jSONObject, ApiResult apiResult) {
                JSONObject jsonObject = jSONObject.optJSONObject("data");
                ArrayList arrayList = new ArrayList();
                if (jsonObject != null) {
                    JSONArray arr = jsonObject.optJSONArray("list");
                    JSONObject obj = null;
                    arrayList.clear();
                    for (int i = 0; arr != null && i < arr.length(); i++) {
                        obj = arr.optJSONObject(i);
                        CategoryItem category = new CategoryItem();
                        category.parse(obj, false);
                        arrayList.add(category);
                    }
                }
                deliver(arrayList, false);
            }
        };
        enqueue2(headViewApiRequest);
    }

    /**
     * Also calls Category.getAllCatsV3, but parses each item with the true flag. It delivers only
     * when the data object exists; if data is missing, parse returns without calling deliver, so
     * the callback gets no result from this path.
     */
    public final void applyDialog(final BannerView.ResultCallback<List<CategoryItem>> resultCallback) {
        final CategoryModel categoryModel = this;
        enqueue2(new ApiRequest<List<CategoryItem>>("Category.getAllCatsV3", resultCallback) {
            @Override
            public final void parse(JSONObject jSONObject, ApiResult apiResult) {
                JSONObject jsonObject = jSONObject.optJSONObject("data");
                if (jsonObject != null) {
                    JSONArray arr = jsonObject.optJSONArray("list");
                    List<CategoryItem> arrayList = new ArrayList<>();
                    for (int i = 0; arr != null && i < arr.length(); i++) {
                        JSONObject obj = arr.optJSONObject(i);
                        CategoryItem category = new CategoryItem();
                        category.parse(obj, true);
                        arrayList.add(category);
                    }
                    // Delivery sits inside the null check, so an empty list is delivered only when
                    // data exists but its list is absent or empty.
                    deliver(arrayList, false);
                }
            }
        });
    }
}
