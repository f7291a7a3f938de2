/*
 * Holds one parsed video detail response. A non-null data object always gives a new videoInfo, but
 * brand is set only when brand_info is an object. Each entry of the three arrays is appended to
 * its list through the item class's fromJson. The lists are never cleared, so parsing a second
 * response into the same instance adds to the earlier items.
 */
package detail;

import com.zalmetra.mobileshop.biz.brand.protocol.common.Brand;
import com.zalmetra.mobileshop.biz.discover.Discover;
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;
import com.zalmetra.mobileshop.biz.video.protocol.VideoInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A video's detail page (Video.getVideoDetailV2): the video, its brand, the goods it shows, related
 * videos and topics. The lists start empty and are appended to.
 */
public class VideoDetail {
    public VideoInfo videoInfo;
    public Brand brand;
    public List<SimpleGoods> popGoods = new ArrayList<>();
    public List<VideoInfo> relatedVideos = new ArrayList<>();
    public List<Discover> topics = new ArrayList<>();

    public VideoDetail() {
    }

    /**
     * Reads the data object as VideoProtocol does; a null object leaves the detail empty.
     */
    public void parse(JSONObject data) {
        if (data == null) {
            return;
        }
        videoInfo = new VideoInfo();
        videoInfo.fromJson(data.optJSONObject("video_info"));
        JSONObject brandJson = data.optJSONObject("brand_info");
        // Without brand_info, brand stays null, unlike videoInfo, which is created even when
        // video_info is missing.
        if (brandJson != null) {
            brand = new Brand();
            brand.fromJson(brandJson);
        }
        JSONArray goodsArray = data.optJSONArray("pop_goods");
        if (goodsArray != null) {
            // Entries are added by position; optJSONObject gives null for an entry that is not an
            // object, and that null goes to fromJson as it is.
            for (int i = 0; i < goodsArray.length(); i++) {
                SimpleGoods goods = new SimpleGoods();
                goods.fromJson(goodsArray.optJSONObject(i));
                popGoods.add(goods);
            }
        }
        JSONArray videoArray = data.optJSONArray("related_videos");
        if (videoArray != null) {
            for (int i = 0; i < videoArray.length(); i++) {
                VideoInfo video = new VideoInfo();
                video.fromJson(videoArray.optJSONObject(i));
                relatedVideos.add(video);
            }
        }
        JSONArray topicArray = data.optJSONArray("topics");
        if (topicArray != null) {
            for (int i = 0; i < topicArray.length(); i++) {
                Discover discover = new Discover();
                discover.fromJson(topicArray.optJSONObject(i));
                topics.add(discover);
            }
        }
    }
}
