/*
 * Viewer count message for the "user_count" type. It reads count from task_data and parcels just
 * that number.
 */
package com.zalmetra.mobileshop.biz.live.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 用户数量
 */

public class LiveUserConut extends LiveMessage implements Parcelable {
    public int userCount;

    public LiveUserConut() {

    }

    @Override
    void parseData(JSONObject object) {
        // A missing count key gives 0.
        userCount = object.optInt("count");
    }

    @Override
    void parseConfig(JSONObject object) {

    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only userCount is written, so a rebuilt instance has type as null and duration as 0.
        dest.writeInt(this.userCount);
    }

    protected LiveUserConut(Parcel in) {
        this.userCount = in.readInt();
    }

    public static final Parcelable.Creator<LiveUserConut> CREATOR = new Parcelable.Creator<LiveUserConut>() {
        @Override
        public LiveUserConut createFromParcel(Parcel source) {
            return new LiveUserConut(source);
        }

        @Override
        public LiveUserConut[] newArray(int size) {
            return new LiveUserConut[size];
        }
    };
}
