/*
 * Reads a display scale from the header and one video from materials.
 */
package app.home.block;

import app.card.PageCard;
import com.zalmetra.mobileshop.biz.video.protocol.VideoInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public class PreviewVideoModule extends PageCard {
    public float scale;
    public VideoInfo videoInfo;

    @Override
    public void parseMaterials(JSONObject header, JSONArray materials) {
        if (header != null) {
            // Only a positive scale is kept. A missing key gives NaN, and NaN > 0 is false, so
            // scale keeps its previous value, 0 initially.
            float scale = (float) header.optDouble("scale");
            if (scale > 0) {
                this.scale = scale;
            }
        }

        // 只保留最后一个视频
        if (materials != null) {
            // Each element still builds and fills its own VideoInfo. An empty or null array leaves
            // videoInfo unchanged.
            for (int i = 0; i < materials.length(); i++) {
                JSONObject item = materials.optJSONObject(i);
                videoInfo = new VideoInfo();
                videoInfo.fromJson(item);
            }
        }

    }


}
