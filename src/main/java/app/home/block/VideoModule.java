/*
 * Reads the more_color, more_cn_text and more_jp_text settings, then builds one VideoInfo per
 * material element.
 */
package app.home.block;

import com.zalmetra.component.protocol.UIColor;
import com.zalmetra.mobileshop.biz.video.protocol.VideoInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.card.PageCard;

public class VideoModule extends PageCard {
    public UIColor moreColor;
    public String moreCnText;
    public String moreJpText;
    public List<VideoInfo> videos;

    @Override
    public void parseMaterials(JSONObject jSONObject, JSONArray jSONArray) {
        if (jSONObject != null) {
            this.moreColor = UIColor.parse(jSONObject.optString("more_color"));
            this.moreCnText = jSONObject.optString("more_cn_text");
            this.moreJpText = jSONObject.optString("more_jp_text");
        }
        if (jSONArray != null) {
            // A new list replaces videos only when an array is present. With a null array, videos
            // keeps its old value, which is null before the first such parse.
            this.videos = new ArrayList();
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject optJSONObject = jSONArray.optJSONObject(i);
                VideoInfo videoInfo = new VideoInfo();
                videoInfo.fromJson(optJSONObject);
                this.videos.add(videoInfo);
            }
        }
    }
}
