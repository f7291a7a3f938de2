/*
 * Loads video detail pages and pages of related videos through ApiClient. Each method builds an
 * ApiRequest whose onParsed maps the JSON data into models, then sets the parameters and queues
 * the request only after the video id passes a non-empty check; with an empty id the built request
 * is dropped. The request's cache flag is carried through to notifySuccess in both methods.
 */
package app.network.video;

import android.content.Context;
import android.text.TextUtils;

import app.net.callback.TaskCallback;
import com.zalmetra.component.network.transmission.ApiClient;
import com.zalmetra.component.network.transmission.ApiRequest;
import com.zalmetra.mobileshop.biz.brand.protocol.common.Brand;
import com.zalmetra.mobileshop.biz.discover.Discover;
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;
import com.zalmetra.mobileshop.biz.video.protocol.VideoInfo;
import detail.VideoDetail;
import notice.RequestError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoProtocol extends ApiClient {
    public VideoProtocol(Context context) {
        super(context);
    }

    /**
     * Loads the detail for video id videoId. A null or empty id means nothing is queued and the
     * callback is never called.
     */
    public void loadVideoDetail(String videoId, TaskCallback<VideoDetail> taskCallback) {
        ApiRequest<VideoDetail> request = new ApiRequest<VideoDetail>("Video.getVideoDetailV2", taskCallback) {

            @Override
            public void onParsed(JSONObject jSONObject, boolean isCache, RequestError requestError) {
                // Set by the assignment inside the if condition below, so it is read only after
                // optJSONArray was found non-null.
                int length;
                JSONObject optJSONObject = jSONObject.optJSONObject("data");
                VideoDetail videoDetail = new VideoDetail();
                // Without a data object the VideoDetail is still reported as success, holding only
                // its own defaults.
                if (optJSONObject != null) {
                    // videoInfo is created whenever data exists, even without a video_info key;
                    // brand is created only when brand_info is an object, so it can stay unset.
                    videoDetail.videoInfo = new VideoInfo();
                    videoDetail.videoInfo.fromJson(optJSONObject.optJSONObject("video_info"));
                    JSONObject optJSONObject2 = optJSONObject.optJSONObject("brand_info");
                    if (optJSONObject2 != null) {
                        videoDetail.brand = new Brand();
                        videoDetail.brand.fromJson(optJSONObject2);
                    }
                    JSONArray optJSONArray = optJSONObject.optJSONArray("pop_goods");
                    // The length is read once here and reused as the loop bound.
                    if (optJSONArray != null && (length = optJSONArray.length()) > 0) {
                        for (int i = 0; i < length; i++) {
                            SimpleGoods simpleGoods = new SimpleGoods();
                            simpleGoods.fromJson(optJSONArray.optJSONObject(i));
                            // popGoods, relatedVideos and topics are added to, never assigned, so
                            // VideoDetail must create these lists itself.
                            videoDetail.popGoods.add(simpleGoods);
                        }
                    }
                    JSONArray optJSONArray2 = optJSONObject.optJSONArray("related_videos");
                    if (optJSONArray2 != null) {
                        int length2 = optJSONArray2.length();
                        for (int i = 0; i < length2; i++) {
                            VideoInfo videoInfo = new VideoInfo();
                            videoInfo.fromJson(optJSONArray2.optJSONObject(i));
                            videoDetail.relatedVideos.add(videoInfo);
                        }
                    }
                    JSONArray optJSONArray3 = optJSONObject.optJSONArray("topics");
                    if (optJSONArray3 != null) {
                        // This loop re-reads length() on each pass, unlike the two above; the
                        // result is the same because the array is not modified.
                        for (int i = 0; i < optJSONArray3.length(); i++) {
                            JSONObject optJSONObject3 = optJSONArray3.optJSONObject(i);
                            Discover discover = new Discover();
                            discover.fromJson(optJSONObject3);
                            videoDetail.topics.add(discover);
                        }
                    }
                }
                notifySuccess(videoDetail, isCache);
            }
        };

        if (!TextUtils.isEmpty(videoId)) {
            request.putParam("video_id", videoId);
            enqueue(request);
        }
    }

    /**
     * Loads the given page of related videos, 20 per page. A null or empty id skips the request and the
     * callback is not called.
     */
    public void loadRelatedVideos(String videoId, int page, TaskCallback<List<VideoInfo>> taskCallback) {
        ApiRequest<List<VideoInfo>> request = new ApiRequest<List<VideoInfo>>("Video.getMoreRelVideosByVideoId", taskCallback) {

            @Override
            public void onParsed(JSONObject jSONObject, boolean isCache, RequestError requestError) {
                // Here data is the array itself, not an object wrapping a list as in the detail
                // call.
                JSONArray optJSONArray = jSONObject.optJSONArray("data");
                ArrayList<VideoInfo> arrayList = new ArrayList<>();
                if (optJSONArray != null) {
                    int length = optJSONArray.length();
                    for (int i = 0; i < length; i++) {
                        VideoInfo videoInfo = new VideoInfo();
                        videoInfo.fromJson(optJSONArray.optJSONObject(i));
                        arrayList.add(videoInfo);
                    }
                }
                notifySuccess(arrayList, isCache);
            }
        };
        if (!TextUtils.isEmpty(videoId)) {
            request.putParam("video_id", videoId);
            // page is sent unchanged, with no check against zero or negative values; addParam
            // carries the numeric values while putParam carries the string id.
            request.addParam("page", page);
            request.addParam("count", 20);
            enqueue(request);
        }
    }
}
