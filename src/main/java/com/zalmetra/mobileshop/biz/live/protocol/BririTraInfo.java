/*
 * Holds a live room coupon task's settings, filled from a JSON config by parseJson and carried
 * between components as a Parcelable. Parsing and parcelling cover the same seven fields. The read
 * order in the Parcel constructor must mirror writeToParcel exactly.
 */
package com.zalmetra.mobileshop.biz.live.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 直播间优惠券任务信息
 */

public class BririTraInfo implements Parcelable {
    public String taskId;       // 任务id
    public int maxClick;        // 最大点击次数
    public int totalCount;      // 总次数
    public String title;        // 标题
    public String desc;         // 描述
    public long expireAt;       // 到期时间
    public int duration;        // 展示时长

    public BririTraInfo() {
    }

    public void parseJson(JSONObject json) {
        // A null object leaves every field at its current value, which for a new instance means
        // null strings and zeros.
        if (json == null) return;
        // The opt getters do not throw: a missing key gives an empty string for text and 0 for
        // numbers, so absent values cannot be told apart from zeros here.
        taskId = json.optString("task_id");
        title = json.optString("title");
        desc = json.optString("desc");
        maxClick = json.optInt("max_click");
        totalCount = json.optInt("total_count");
        expireAt = json.optLong("expire_at");
        duration = json.optInt("duration");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.taskId);
        dest.writeInt(this.maxClick);
        dest.writeInt(this.totalCount);
        dest.writeString(this.title);
        dest.writeString(this.desc);
        dest.writeLong(this.expireAt);
        dest.writeInt(this.duration);
    }

    /**
     * Reads fields in the same order writeToParcel writes them (string, int, int, string, string,
     * long, int). Reordering either side shifts every later value.
     */
    protected BririTraInfo(Parcel in) {
        this.taskId = in.readString();
        this.maxClick = in.readInt();
        this.totalCount = in.readInt();
        this.title = in.readString();
        this.desc = in.readString();
        this.expireAt = in.readLong();
        this.duration = in.readInt();
    }

    public static final Parcelable.Creator<BririTraInfo> CREATOR = new Parcelable.Creator<BririTraInfo>() {
        @Override
        public BririTraInfo createFromParcel(Parcel source) {
            return new BririTraInfo(source);
        }

        @Override
        public BririTraInfo[] newArray(int size) {
            return new BririTraInfo[size];
        }
    };
}
