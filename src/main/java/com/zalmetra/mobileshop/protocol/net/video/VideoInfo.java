/*
 * Holds one video entry and fills it either from a JSON object through loadFromJson or from a
 * Parcel through CREATOR. loadFromJson maps snake_case keys onto the public fields and builds the
 * nested Share and VideoGoods objects, while catNames keeps only the cat_name strings of cat_list.
 * writeToParcel and the Parcel constructor handle the same nineteen fields in the same order,
 * which is not declaration order, so the two must change together.
 */
package com.zalmetra.mobileshop.protocol.net.video;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalmetra.mobileshop.protocol.net.card.VideoGoods;
import com.zalmetra.mobileshop.protocol.net.share.Share;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 视频对象
 */
public class VideoInfo implements Parcelable{
    public String title;
    public String url;
    public String cover;
    public int duration;
    public String videoId;
    public int readCount;
    public Share share;
    public String loc;
    public String intro;
    public String action;
    public String leftCornerImg;
    public boolean showNewTag;
    public List<VideoGoods> goodsList;
    public List<String> catNames;
    public String timeTag;
    public String icon;
    public String subTitle;
    public String hits;
    public float scale;

    /**
     * catNames starts as an empty list because loadFromJson appends to it rather than replacing
     * it; calling loadFromJson twice on one object keeps the earlier names as well.
     */
    public VideoInfo() {
        catNames = new ArrayList<>();
    }

    /**
     * A null object leaves every field untouched. Missing keys fall back to org.json defaults: an
     * empty string for text, 0 for ints, and NaN for scale because optDouble returns NaN.
     */
    public final void loadFromJson(JSONObject object) {
        if (object != null) {
            title = object.optString("title");
            url = object.optString("url");
            duration = object.optInt("duration");
            cover = object.optString("cover");
            videoId = object.optString("video_id");
            readCount = object.optInt("read_count");
            intro = object.optString("intro");
            loc = object.optString("loc");

            action = object.optString("action");
            leftCornerImg = object.optString("left_corner_img");
            // Only the exact value 1 turns the tag on; 0, 2 or a missing key all give false.
            showNewTag = object.optInt("is_show_new_tag") == 1;
            timeTag = object.optString("time_tag");

            icon = object.optString("icon");
            subTitle = object.optString("sub_title");
            hits = object.optString("hits");
            scale = (float) object.optDouble("scale");

            // share is a fresh object whenever the JSON is non-null, even if the share key is
            // absent; what it holds then is left to Share.fromJson.
            share = new Share();
            share.fromJson(object.optJSONObject("share"));

            // goodsList is replaced on each call, unlike catNames, and stays an empty list when
            // goods_list is missing.
            goodsList = new ArrayList<>();
            JSONArray array = object.optJSONArray("goods_list");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject itemObj = array.optJSONObject(i);
                    VideoGoods goods = new VideoGoods();
                    goods.fromJson(itemObj);
                    goodsList.add(goods);
                }
            }

            // Only the cat_name text of each cat_list entry is kept; for entries [{cat_name:
            // news}, {cat_name: sport}] catNames gains news then sport, after any names already
            // present.
            JSONArray arrayJson = object.optJSONArray("cat_list");
            if (arrayJson != null) {
                for (int i = 0; i < arrayJson.length(); i++) {
                    JSONObject itemObj = arrayJson.optJSONObject(i);
                    String catName = itemObj.optString("cat_name");
                    catNames.add(catName);
                }
            }
        }
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding or moving a read here
     * without the matching write shifts every later value.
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
        // The boolean travels as one byte, nonzero meaning true, matching the 1 or 0 that
        // writeToParcel writes.
        showNewTag = in.readByte() != 0;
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This sequence is the layout the Parcel constructor reads back; share goes through its
        // own Parcelable and the goods list is read back with VideoGoods.CREATOR.
        parcel.writeString(title);
        parcel.writeString(url);
        parcel.writeInt(duration);
        parcel.writeString(cover);
        parcel.writeString(videoId);
        parcel.writeInt(readCount);
        parcel.writeParcelable(share, i);
        parcel.writeString(loc);
        parcel.writeString(intro);
        parcel.writeByte((byte) (showNewTag ? 1 : 0));
        parcel.writeTypedList(goodsList);
        parcel.writeStringList(catNames);
        parcel.writeString(timeTag);
        parcel.writeString(icon);
        parcel.writeString(subTitle);
        parcel.writeFloat(scale);
        parcel.writeString(action);
        parcel.writeString(leftCornerImg);
        parcel.writeString(hits);
    }
}
