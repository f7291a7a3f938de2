/*
 * Carries a general video description. The JSON constructor reads it from keys such as video_id
 * and video_url, and the Parcelable methods copy all eight fields, extra included, through a
 * Parcel in one fixed order.
 */
package com.zalmetra.mobileshop.biz.video.protocol.common;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 通用的video协议，包含 video_id,video_url,video_title字段
 */
public class Video implements Parcelable {
    public String videoId;
    public String videoTitle;
    public String videoUrl;
    public int duration;
    public String videoImg;
    public String loc;
    public boolean autoPlay;
    /**
     * Not read by the JSON constructor; it is only set directly or restored from a Parcel.
     */
    public String extra;

    public Video() {
    }

    public static final Creator<Video> CREATOR = new Creator<Video>() {
        @Override
        public Video createFromParcel(Parcel in) {
            return new Video(in);
        }

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(videoId);
        dest.writeString(videoTitle);
        dest.writeString(videoUrl);
        dest.writeInt(duration);
        dest.writeString(videoImg);
        dest.writeString(loc);
        dest.writeByte((byte) (autoPlay ? 1 : 0));
        dest.writeString(extra);
    }

    /**
     * Must read in the same order that writeToParcel writes.
     */
    protected Video(Parcel in) {
        videoId = in.readString();
        videoTitle = in.readString();
        videoUrl = in.readString();
        duration = in.readInt();
        videoImg = in.readString();
        loc = in.readString();
        autoPlay = in.readByte() != 0;
        extra = in.readString();
    }

    /**
     * A null object leaves every field at its default. autoPlay is true only when auto_play equals
     * 1; an absent key gives 0 and therefore false.
     */
    public Video(JSONObject json) {
        if (json == null) {
            return;
        }
        videoId = json.optString("video_id");
        videoTitle = json.optString("video_title");
        videoUrl = json.optString("video_url");
        duration = json.optInt("duration");
        videoImg = json.optString("video_img");
        autoPlay = json.optInt("auto_play") == 1;
        loc = json.optString("loc");
    }

}
