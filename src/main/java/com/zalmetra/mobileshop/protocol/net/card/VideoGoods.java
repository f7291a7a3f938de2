/*
 * Extends SimpleGoods with a tip time, a keep time and an action string, adding its own JSON keys
 * and parcel fields after those of the parent.
 */
package com.zalmetra.mobileshop.protocol.net.card;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalmetra.mobileshop.protocol.net.goods.SimpleGoods;

import org.json.JSONObject;

public class VideoGoods extends SimpleGoods implements Parcelable {
    public static final Creator<VideoGoods> CREATOR = new Creator<VideoGoods>() {
        @Override
        public final VideoGoods createFromParcel(Parcel parcel) {
            return new VideoGoods(parcel);
        }

        @Override
        public final VideoGoods[] newArray(int size) {
            return new VideoGoods[size];
        }
    };
    public String action3;
    public int keepTime;
    public int tipTime;

    public VideoGoods() {
    }

    public int describeContents() {
        return 0;
    }

    @Override
    public final void fromJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            super.fromJson(jsonObject);
            this.tipTime = jsonObject.optInt("tip_time");
            this.keepTime = jsonObject.optInt("keep_time");
            this.action3 = jsonObject.optString("action");
        }
    }

    public VideoGoods(Parcel parcel) {
        // The parent reads its fields first, so this order must mirror writeToParcel, where the
        // parent also writes first.
        super(parcel);
        this.tipTime = parcel.readInt();
        this.keepTime = parcel.readInt();
        this.action3 = parcel.readString();
    }

    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeInt(this.tipTime);
        parcel.writeInt(this.keepTime);
        parcel.writeString(this.action3);
    }
}
