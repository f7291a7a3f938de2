/*
 * Fetches category lists from the server through the ApiClient base class. Each public method
 * queues one ApiRequest under a named API method, and that request's onParsed turns the response's
 * data.list array into parsed items and hands the list to the caller's TaskCallback through
 * notifySuccess. Two endpoints are used, Category.getAllCatsV3 and Category.getCatsNav, and each
 * is read by two methods that differ in the item type built or in the boolean passed to parse.
 * Every call builds a fresh request and a fresh list.
 */
package app.network.category;

import android.content.Context;

import app.net.callback.TaskCallback;
import app.category.CategoryItem;
import catalog.CategoryInfo;
import com.zalmetra.component.network.transmission.ApiClient;
import com.zalmetra.component.network.transmission.ApiRequest;
import notice.RequestError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryProtocol extends ApiClient {
    public CategoryProtocol(Context context) {
        super(context);
    }

    /**
     * Reads Category.getAllCatsV3 as a flat list of CategoryItem parsed with false. The callback
     * type is the raw List, so callers get untyped elements. A missing data object or list still
     * reports success, with an empty list.
     */
    public void loadAllCategories(TaskCallback<List> taskCallback) {
        enqueue(new ApiRequest<List>("Category.getAllCatsV3", taskCallback) {

            @Override
            public void onParsed(JSONObject jSONObject, boolean z, RequestError requestError) {
                JSONObject optJSONObject = jSONObject.optJSONObject("data");
                ArrayList arrayList = new ArrayList();
                if (optJSONObject != null) {
                    JSONArray optJSONArray = optJSONObject.optJSONArray("list");
                    arrayList.clear();
                    // The null check sits in the loop condition, so a missing list skips the loop;
                    // an element that is not an object reaches parse as null, since optJSONObject
                    // returns null for it.
                    for (int i = 0; optJSONArray != null && i < optJSONArray.length(); i++) {
                        JSONObject optJSONObject2 = optJSONArray.optJSONObject(i);
                        CategoryItem categoryItem = new CategoryItem();
                        categoryItem.parse(optJSONObject2, false);
                        arrayList.add(categoryItem);
                    }
                }
                // The cache flag passed on is false in each method of this class; z is not read.
                notifySuccess(arrayList, false);
            }
        });
    }

    /**
     * Reads Category.getCatsNav into CategoryItem objects. Unlike loadAllCategories, a missing
     * data object or a missing list is reported through dispatchResult with the request's error
     * instead of an empty success.
     */
    public void loadCategoryNav(TaskCallback<List<CategoryItem>> taskCallback) {
        enqueue(new ApiRequest<List<CategoryItem>>("Category.getCatsNav", taskCallback) {

            @Override
            public void onParsed(JSONObject jSONObject, boolean z, RequestError requestError) {
                JSONObject optJSONObject = jSONObject.optJSONObject("data");
                if (optJSONObject != null) {
                    ArrayList<CategoryItem> arrayList = new ArrayList<>();
                    JSONArray optJSONArray = optJSONObject.optJSONArray("list");
                    if (optJSONArray != null) {
                        for (int i = 0; i < optJSONArray.length(); i++) {
                            JSONObject optJSONObject2 = optJSONArray.optJSONObject(i);
                            CategoryItem categoryItem = new CategoryItem();
                            categoryItem.parse(optJSONObject2, false);
                            arrayList.add(categoryItem);
                        }
                        // The return keeps the success path from falling through to dispatchResult
                        // as well.
                        notifySuccess(arrayList, false);
                        return;
                    }
                    dispatchResult(requestError);
                    return;
                }
                dispatchResult(requestError);
            }
        });
    }

    /**
     * Same endpoint as loadAllCategories, but each item is parsed with true, the only parse flag
     * of true in this class, and the list is typed as CategoryItem.
     */
    public void loadCategoryTree(TaskCallback<List<CategoryItem>> taskCallback) {
        enqueue(new ApiRequest<List<CategoryItem>>("Category.getAllCatsV3", taskCallback) {

            @Override
            public void onParsed(JSONObject jSONObject, boolean z, RequestError requestError) {
                JSONObject optJSONObject = jSONObject.optJSONObject("data");
                if (optJSONObject != null) {
                    JSONArray optJSONArray = optJSONObject.optJSONArray("list");
                    ArrayList<CategoryItem> arrayList = new ArrayList<>();
                    for (int i = 0; optJSONArray != null && i < optJSONArray.length(); i++) {
                        JSONObject optJSONObject2 = optJSONArray.optJSONObject(i);
                        CategoryItem categoryItem = new CategoryItem();
                        categoryItem.parse(optJSONObject2, true);
                        arrayList.add(categoryItem);
                    }
                    notifySuccess(arrayList, false);
                }
            }
        });
    }

    /**
     * Mirrors loadCategoryNav step for step but builds CategoryInfo objects instead of
     * CategoryItem, so the same nav data can be read into either model.
     */
    public void loadCategoryNavBasic(TaskCallback<List<CategoryInfo>> taskCallback) {
        enqueue(new ApiRequest<List<CategoryInfo>>("Category.getCatsNav", taskCallback) {

            @Override
            public void onParsed(JSONObject jSONObject, boolean z, RequestError requestError) {
                JSONObject optJSONObject = jSONObject.optJSONObject("data");
                if (optJSONObject != null) {
                    ArrayList<CategoryInfo> arrayList = new ArrayList<>();
                    JSONArray optJSONArray = optJSONObject.optJSONArray("list");
                    if (optJSONArray != null) {
                        for (int i = 0; i < optJSONArray.length(); i++) {
                            JSONObject optJSONObject2 = optJSONArray.optJSONObject(i);
                            CategoryInfo categoryInfo = new CategoryInfo();
                            categoryInfo.parse(optJSONObject2, false);
                            arrayList.add(categoryInfo);
                        }
                        notifySuccess(arrayList, false);
                        return;
                    }
                    // Reached when data exists but holds no list array; the dispatch below covers
                    // a missing data object the same way.
                    dispatchResult(requestError);
                    return;
                }
                dispatchResult(requestError);
            }
        });
    }
}
