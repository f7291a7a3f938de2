/*
 * Wraps five server calls for selected and category content on top of ApiClient. Each method
 * builds an ApiRequest named after its remote method and overrides onParsed to turn the JSON data
 * field into a result object. It then adds the arguments as request parameters and hands the
 * request to enqueue2. Each parser passes its result to notifySuccess with the isCache flag it
 * received, unchanged.
 */
package app.selected.network;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.goods.holder.LabelItem;
import app.goods.holder.RankBoardParser;
import app.goods.holder.RecommendBlock;
import app.goods.holder.ShareInfo;
import app.net.callback.RequestCallback2;
import app.net.callback.TaskCallback;
import com.zalmetra.component.network.transmission.ApiClient;
import com.zalmetra.component.network.transmission.ApiRequest;
import notice.RequestError;

public class SelectedApi extends ApiClient {
    public SelectedApi(Context context) {
        super(context);
    }

    /**
     * Parses data into a RankBoardParser. navId is sent as nav_id, while params goes through
     * putExtra rather than putParam; it is the only argument in this class handled that way.
     */
    public void getRecommendSelectedByNav(String navId, String params, RequestCallback2<RankBoardParser> requestCallback2) {
        ApiRequest<RankBoardParser> apiRequest = new ApiRequest<RankBoardParser>("Selected.getUserRecommendSelectedByNavId", requestCallback2) {
            @Override
            public void onParsed(JSONObject jSONObject, boolean isCache, RequestError requestError) {
                RankBoardParser rankBoardParser = new RankBoardParser();
                rankBoardParser.parse(jSONObject.optJSONObject("data"));
                notifySuccess(rankBoardParser, isCache);
            }
        };
        apiRequest.putParam("nav_id", navId);
        apiRequest.putExtra("params", params);
        enqueue2(apiRequest);
    }

    /**
     * Returns one LabelItem per element of the data array, in order, with nav_id in label, name in
     * value and params in extra; navId and goodsId are sent as nav_id and goods_id.
     */
    public void getRecommendSelectedNavList(String navId, String goodsId, RequestCallback2<ArrayList<LabelItem>> requestCallback2) {
        ApiRequest<ArrayList<LabelItem>> apiRequest = new ApiRequest<ArrayList<LabelItem>>("Selected.getUserRecommendSelectedNavList", requestCallback2) {
            @Override
            public void onParsed(JSONObject jSONObject, boolean isCache, RequestError requestError) {
                JSONArray optJSONArray = jSONObject.optJSONArray("data");
                ArrayList<LabelItem> arrayList = new ArrayList<>();
                // A missing or non-array data field yields an empty list, which is still reported
                // through notifySuccess.
                if (optJSONArray != null) {
                    for (int i = 0; i < optJSONArray.length(); i++) {
                        LabelItem labelItem = new LabelItem();
                        JSONObject optJSONObject = optJSONArray.optJSONObject(i);
                        // A non-object element still adds a LabelItem with default fields, so the
                        // list length equals the array length; data holding one object and one
                        // number gives two items.
                        if (optJSONObject != null) {
                            // optString turns an absent key into an empty string.
                            labelItem.label = optJSONObject.optString("nav_id");
                            labelItem.value = optJSONObject.optString("name");
                            labelItem.extra = optJSONObject.optString("params");
                        }
                        arrayList.add(labelItem);
                    }
                }
                notifySuccess(arrayList, isCache);
            }
        };
        apiRequest.putParam("nav_id", navId);
        apiRequest.putParam("goods_id", goodsId);
        enqueue2(apiRequest);
    }

    /**
     * Parses data into a RecommendBlock for one category; catId and type are sent as cat_id and
     * type.
     */
    public void getCatSelected(String catId, String type, TaskCallback<RecommendBlock> taskCallback) {
        ApiRequest<RecommendBlock> apiRequest = new ApiRequest<RecommendBlock>("Category.getCatSelected", taskCallback) {
            @Override
            public void onParsed(JSONObject jSONObject, boolean isCache, RequestError requestError) {
                RecommendBlock recommendBlock = new RecommendBlock();
                recommendBlock.parse(jSONObject.optJSONObject("data"));
                notifySuccess(recommendBlock, isCache);
            }
        };
        apiRequest.putParam("cat_id", catId);
        apiRequest.putParam("type", type);
        enqueue2(apiRequest);
    }

    /**
     * Maps each element of data to a ShareInfo, with cat_id in name, cat_name in icon, top_alias
     * in description and type in link; a non-object element adds a ShareInfo with default fields.
     */
    public void getChildCats(String catId, String type, TaskCallback<ArrayList<ShareInfo>> taskCallback) {
        ApiRequest<ArrayList<ShareInfo>> apiRequest = new ApiRequest<ArrayList<ShareInfo>>("Category.getChildCats", taskCallback) {
            @Override
            public void onParsed(JSONObject jSONObject, boolean isCache, RequestError requestError) {
                JSONArray optJSONArray = jSONObject.optJSONArray("data");
                ArrayList<ShareInfo> arrayList = new ArrayList<>();
                if (optJSONArray != null) {
                    for (int i = 0; i < optJSONArray.length(); i++) {
                        ShareInfo shareInfo = new ShareInfo();
                        JSONObject optJSONObject = optJSONArray.optJSONObject(i);
                        if (optJSONObject != null) {
                            shareInfo.name = optJSONObject.optString("cat_id");
                            shareInfo.icon = optJSONObject.optString("cat_name");
                            shareInfo.description = optJSONObject.optString("top_alias");
                            shareInfo.link = optJSONObject.optString("type");
                        }
                        arrayList.add(shareInfo);
                    }
                    // notifySuccess sits inside the array check, so when data is missing or not an
                    // array this parser reports nothing.
                    notifySuccess(arrayList, isCache);
                }
            }
        };
        apiRequest.putParam("cat_id", catId);
        apiRequest.putParam("type", type);
        enqueue2(apiRequest);
    }

    /**
     * Matches getCatSelected apart from the remote method, selected_id in place of cat_id, and
     * showAllGoods set to true on the block before parse runs.
     */
    public void getSelectedDetailV2(String selectedId, String type, TaskCallback<RecommendBlock> taskCallback) {
        ApiRequest<RecommendBlock> apiRequest = new ApiRequest<RecommendBlock>("Selected.getDetailByIdV2", taskCallback) {
            @Override
            public void onParsed(JSONObject jSONObject, boolean isCache, RequestError requestError) {
                RecommendBlock recommendBlock = new RecommendBlock();
                recommendBlock.showAllGoods = true;
                recommendBlock.parse(jSONObject.optJSONObject("data"));
                notifySuccess(recommendBlock, isCache);
            }
        };
        apiRequest.putParam("selected_id", selectedId);
        apiRequest.putParam("type", type);
        enqueue2(apiRequest);
    }
}
