/*
 * Extends SimpleGoods with two timing values for an on-video marker and a second action string. It
 * reads them from JSON after the superclass fields and appends them after the superclass data in a
 * Parcel.
 */
package com.zalmetra.mobileshop.biz.video.protocol.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;

import org.json.JSONObject;

/**
 * 视频绑定单品
 */
public class VideoGoods extends SimpleGoods {
    // 控制多久出现浮标
    public int tipTime;
    // 浮标出现多久
    public int keepTime;
    public String action2;

    public VideoGoods() {
        super();
    }

    /**
     * super(in) must run first because writeToParcel writes the superclass data before tipTime,
     * keepTime and action2.
     */
    public VideoGoods(Parcel in) {
        super(in);
        tipTime = in.readInt();
        keepTime = in.readInt();
        action2 = in.readString();
    }

    public static final Creator<VideoGoods> CREATOR = new Creator<VideoGoods>() {
        @Override
        public VideoGoods createFromParcel(Parcel in) {
            return new VideoGoods(in);
        }

        @Override
        public VideoGoods[] newArray(int size) {
            return new VideoGoods[size];
        }
    };

    @Override
    public void fromJson(JSONObject o) {
        if (o == null) {
            return;
        }
        // The null check runs before super.fromJson, so a null object leaves even the superclass
        // fields unchanged. The JSON action key is stored in action2.
        super.fromJson(o);
        tipTime = o.optInt("tip_time");
        keepTime = o.optInt("keep_time");
        action2 = o.optString("action");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(tipTime);
        dest.writeInt(keepTime);
        dest.writeString(action2);
    }


}
