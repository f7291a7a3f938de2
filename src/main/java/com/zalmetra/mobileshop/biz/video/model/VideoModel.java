/*
 * Fetches video data from the server in two calls: getVideoDetail loads one VideoDetail by id, and
 * getMoreRelVideos loads one page of related VideoInfo items. Each method builds its ApiRequest
 * and parser first and enqueues it only for a non-empty id, so a null or empty id sends nothing
 * and the callback is never invoked.
 */
package com.zalmetra.mobileshop.biz.video.model;

import android.content.Context;
import android.text.TextUtils;

import com.zalmetra.component.network.transmission.ApiRequest;
import com.zalmetra.component.network.transmission.BaseModel;
import com.zalmetra.component.protocol.ApiResult;
import com.zalmetra.component.ui.view.BannerView;
import detail.VideoDetail;
import com.zalmetra.mobileshop.biz.video.protocol.VideoInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoModel extends BaseModel {
    public VideoModel(Context context) {
        super(context);
    }

    public final void getVideoDetail(String str, BannerView.ResultCallback<VideoDetail> resultCallback) {
        ApiRequest<VideoDetail> apiRequest = new ApiRequest<VideoDetail>("Video.getVideoDetailV2", resultCallback) {
            @Override
            public final void parseResponse(JSONObject jSONObject, ApiResult apiResult) {
                JSONObject optJSONObject = jSONObject.optJSONObject("data");
                VideoDetail detail = new VideoDetail();
                // parse receives whatever optJSONObject returned, null included, and the detail is
                // delivered either way.
                detail.parse(optJSONObject);
                deliverResult(detail, false);
            }
        };
        if (!TextUtils.isEmpty(str)) {
            apiRequest.addParam("video_id", str);
            enqueue2(apiRequest);
        }
    }

    public final void getMoreRelVideos(String str, int i, BannerView.ResultCallback<List<VideoInfo>> resultCallback) {
        ApiRequest<List<VideoInfo>> apiRequest = new ApiRequest<List<VideoInfo>>("Video.getMoreRelVideosByVideoId", resultCallback) {
            @Override
            public final void parseResponse(JSONObject jSONObject, ApiResult apiResult) {
                JSONArray optJSONArray = jSONObject.optJSONArray("data");
                List<VideoInfo> arrayList = new ArrayList<>();
                // A missing or non-array "data" leaves the list empty, and that empty list, not
                // null, is delivered.
                if (optJSONArray != null) {
                    int length = optJSONArray.length();
                    // This i is the loop index; inside parseResponse it hides the page parameter i
                    // of getMoreRelVideos.
                    for (int i = 0; i < length; i++) {
                        VideoInfo videoInfo = new VideoInfo();
                        // Entries that are not objects come back from optJSONObject as null, yet a
                        // VideoInfo is still added for each one, so the list length always equals
                        // the array length.
                        videoInfo.parse(optJSONArray.optJSONObject(i));
                        arrayList.add(videoInfo);
                    }
                }
                deliverResult(arrayList, false);
            }
        };
        if (!TextUtils.isEmpty(str)) {
            apiRequest.addParam("video_id", str);
            apiRequest.addParam("page", i);
            // The page size is fixed at 20; the caller chooses only which page.
            apiRequest.addParam("count", 20);
            enqueue2(apiRequest);
        }
    }
}
