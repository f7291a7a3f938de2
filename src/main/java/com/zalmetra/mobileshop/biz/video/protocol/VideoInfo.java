/*
 * Holds one video feed entry. fromJson fills the public fields from a server JSON object, and
 * writeToParcel with the Parcel constructor carries the same fields between Android components.
 * Nested data is handed on: the share block goes to Share.fromJson and each goods_list element to
 * VideoGoods.fromJson. cat_list is flattened to its cat_name strings only. The Parcel read order
 * must stay identical to the write order, which differs from the field declaration order.
 */
package com.zalmetra.mobileshop.biz.video.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalmetra.mobileshop.biz.share.protocol.Share;
import com.zalmetra.mobileshop.biz.video.protocol.common.VideoGoods;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 视频，逐条数据信息
 */
public class VideoInfo implements Parcelable {
    public String title;
    public String url;
    public int duration;
    public String cover;
    public String videoId;
    public int readCount;
    public Share share;
    public String loc;
    public String intro;
    public String action;
    public String leftCornerImg;
    public boolean newTag;
    public String timeTag;
    public String icon;
    public String subTitle;
    public String hits;
    public List<VideoGoods> goodsList;
    /**
     * Starts as an empty list, unlike goodsList, which stays null until fromJson or the Parcel
     * constructor runs.
     */
    public List<String> catNames = new ArrayList<>();
    public float scale;

    public VideoInfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; moving or adding a single read
     * shifts every later field onto the wrong data.
     */
    protected VideoInfo(Parcel in) {
        title = in.readString();
        url = in.readString();
        duration = in.readInt();
        cover = in.readString();
        videoId = in.readString();
        readCount = in.readInt();
        share = in.readParcelable(Share.class.getClassLoader());
        loc = in.readString();
        intro = in.readString();
        newTag = in.readByte() != 0;
        goodsList = in.createTypedArrayList(VideoGoods.CREATOR);
        catNames = in.createStringArrayList();
        timeTag = in.readString();
        icon = in.readString();
        subTitle = in.readString();
        scale = in.readFloat();
        action = in.readString();
        leftCornerImg = in.readString();
        hits = in.readString();
    }

    public VideoInfo(JSONObject json) {
        fromJson(json);
    }

    public static final Creator<VideoInfo> CREATOR = new Creator<VideoInfo>() {
        @Override
        public VideoInfo createFromParcel(Parcel in) {
            return new VideoInfo(in);
        }

        @Override
        public VideoInfo[] newArray(int size) {
            return new VideoInfo[size];
        }
    };

    public void fromJson(JSONObject o) {
        if (o == null) {
            return;
        }
        title = o.optString("title");
        url = o.optString("url");
        duration = o.optInt("duration");
        cover = o.optString("cover");
        videoId = o.optString("video_id");
        readCount = o.optInt("read_count");
        intro = o.optString("intro");
        loc = o.optString("loc");
        action = o.optString("action");
        leftCornerImg = o.optString("left_corner_img");
        // Only the integer 1 sets the flag; a missing key reads as 0, and any other value such as
        // 2 leaves it false.
        newTag = o.optInt("is_show_new_tag") == 1;
        timeTag = o.optString("time_tag");
        icon = o.optString("icon");
        subTitle = o.optString("sub_title");
        hits = o.optString("hits");
        // optDouble yields NaN when the key is absent or not numeric, so scale becomes Float.NaN
        // rather than 0.
        scale = (float) o.optDouble("scale");
        // A Share object is created even when the share key is missing, and its own fromJson then
        // receives the null.
        share = new Share();
        share.fromJson(o.optJSONObject("share"));
        {
            // A fresh list replaces any earlier goods. A non-object element still adds a
            // VideoGoods, left at its defaults because VideoGoods.fromJson returns early on null.
            goodsList = new ArrayList<>();
            JSONArray list = o.optJSONArray("goods_list");
            if (list != null) {
                for (int i = 0; i < list.length(); i++) {
                    JSONObject obj = list.optJSONObject(i);
                    VideoGoods goods = new VideoGoods();
                    goods.fromJson(obj);
                    goodsList.add(goods);
                }
            }
        }
        {
            // catNames is not cleared here, so names are appended to what the list already holds;
            // a cat_list of two objects adds two strings in array order.
            JSONArray list = o.optJSONArray("cat_list");
            if (list != null) {
                for (int i = 0; i < list.length(); i++) {
                    JSONObject obj = list.optJSONObject(i);
                    String name = obj.optString("cat_name");
                    catNames.add(name);
                }
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(url);
        dest.writeInt(duration);
        dest.writeString(cover);
        dest.writeString(videoId);
        dest.writeInt(readCount);
        dest.writeParcelable(share, flags);
        dest.writeString(loc);
        dest.writeString(intro);
        // The boolean travels as one byte, 1 for true and 0 for false, matching the != 0 test on
        // read.
        dest.writeByte((byte) (newTag ? 1 : 0));
        dest.writeTypedList(goodsList);
        dest.writeStringList(catNames);
        dest.writeString(timeTag);
        dest.writeString(icon);
        dest.writeString(subTitle);
        dest.writeFloat(scale);
        dest.writeString(action);
        dest.writeString(leftCornerImg);
        dest.writeString(hits);
    }
}
