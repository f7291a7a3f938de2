package app.home.block;

import com.zalmetra.mobileshop.biz.video.protocol.VideoInfo;

import app.card.PageCard;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The "live_one" and "live_two" cards: live videos, one per material. items and videoList are the
 * same list (LiveTwoModuleView reads the one name, LiveOneVideoModuleView the other); statInfo is
 * the source handed on with the link.
 */
public class LiveTwoData extends PageCard {
    public final List<VideoInfo> items = new ArrayList<>();
    public final List<VideoInfo> videoList = items;
    public String statInfo = "";

    public LiveTwoData() {
    }

    @Override
    public void parseMaterials(JSONObject jSONObject, JSONArray jSONArray) {
        if (jSONObject != null) {
            this.statInfo = jSONObject.optString("stat_info");
        }
        // A new material array replaces the videos; a missing one keeps the earlier list.
        if (jSONArray != null) {
            this.items.clear();
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject item = jSONArray.optJSONObject(i);
                if (item != null) {
                    this.items.add(new VideoInfo(item));
                }
            }
        }
    }
}
