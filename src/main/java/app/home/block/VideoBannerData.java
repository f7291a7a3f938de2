package app.home.block;

import com.zalmetra.mobileshop.biz.video.protocol.VideoInfo;

import app.card.PageCard;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The "video" card (VideoListItemView): one video, the first material. videoKey is the video's
 * id, which the play tracking reports.
 */
public class VideoBannerData extends PageCard {
    public VideoInfo videoInfo = new VideoInfo();
    public String videoKey = "";

    public VideoBannerData() {
    }

    @Override
    public void parseMaterials(JSONObject jSONObject, JSONArray jSONArray) {
        if (jSONArray != null && jSONArray.optJSONObject(0) != null) {
            this.videoInfo = new VideoInfo(jSONArray.optJSONObject(0));
            this.videoKey = this.videoInfo.videoId;
        }
    }
}
