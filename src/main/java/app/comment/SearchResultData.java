/*
 * Turns a search response object into display items, a goods-only list, and recommendation title
 * and image fields. parseJson walks the "list" array and builds one SearchDataItem for each object
 * entry. Entries of type 1 that carry SimpleGoods are also copied into goodsList, so goodsList
 * holds a subset of items in the same order. Each call appends to the existing lists, so parsing
 * twice accumulates entries.
 */
package app.comment;

import android.os.Parcelable;

import com.zalmetra.component.protocol.ImgAction;
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;
import com.zalmetra.mobileshop.biz.search.protocol.SearchDataItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchResultData {
    public String recoImageAction;
    public float recoImageScale;
    public String recoImageUrl;
    public String recoTitle;
    public List<SimpleGoods> goodsList = new ArrayList<>();
    public List<SearchDataItem> items = new ArrayList<>();

    public void parseJson(JSONObject json) {
        if (json == null) {
            return;
        }
        JSONArray list = json.optJSONArray("list");
        if (list != null) {
            for (int i = 0; i < list.length(); i++) {
                JSONObject itemJson = list.optJSONObject(i);
                if (itemJson != null) {
                    SearchDataItem searchDataItem = null;
                    // "image_aladin" entries become type 3 items wrapping an ImgAction. Its image
                    // is then taken from "imgv", overriding whatever readFromJson set.
                    if ("image_aladin".equals(itemJson.optString("type"))) {
                        searchDataItem = new SearchDataItem();
                        searchDataItem.type = 3;
                        ImgAction imgAction = new ImgAction();
                        imgAction.readFromJson(itemJson);
                        imgAction.image = itemJson.optString("imgv");
                        searchDataItem.data = imgAction;
                    }
                    if (searchDataItem == null) {
                        searchDataItem = SearchDataItem.fromJson(itemJson, null);
                    }
                    // Items that cannot be parsed otherwise are treated as plain goods
                    if (searchDataItem == null) {
                        searchDataItem = new SearchDataItem();
                        searchDataItem.type = 1;
                        SimpleGoods simpleGoods = new SimpleGoods();
                        simpleGoods.fromJson(itemJson);
                        searchDataItem.data = simpleGoods;
                    }
                    this.items.add(searchDataItem);
                    // The instanceof check keeps goodsList holding only SimpleGoods, even if a
                    // type 1 item carries other data.
                    if (searchDataItem.type == 1) {
                        Parcelable data = searchDataItem.data;
                        if (data instanceof SimpleGoods) {
                            this.goodsList.add((SimpleGoods) data);
                        }
                    }
                }
            }
        }
        // optString yields an empty string when "reco_title" is absent, so the title is reset on
        // every call.
        this.recoTitle = json.optString("reco_title");
        JSONObject recoImg = json.optJSONObject("reco_img");
        // When "reco_img" is missing, the three image fields keep their earlier values, which are
        // null or 0 on a fresh object.
        if (recoImg != null) {
            this.recoImageUrl = recoImg.optString("img");
            // The scale falls back to about 7.18 when the key is missing or not numeric.
            this.recoImageScale = (float) recoImg.optDouble("scale", 7.179999828338623d);
            this.recoImageAction = recoImg.optString("action");
        }
    }
}
