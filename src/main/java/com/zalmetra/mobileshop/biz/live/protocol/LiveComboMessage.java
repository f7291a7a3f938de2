/*
 * Holds a combo event from a user, which LiveMessage.parse builds for the "crit_combo" type; the
 * message can be parcelled to hand it to other components.
 */
package com.zalmetra.mobileshop.biz.live.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 连击消息
 */

public class LiveComboMessage extends LiveMessage implements Parcelable {

    /**
     * Private with no getter here, so it is only filled from JSON or from the parcel.
     */
    private String userId;// 连击用户id
    public String userName; // 连击用户名称
    public String logo; //    连击用户logo
    /**
     * Kept as text rather than a number, so it is shown as received.
     */
    public String combo; //   连击次数文本
    
    public LiveComboMessage() {
    }

    @Override
    void parseData(JSONObject object) {
        // A null task_data object leaves all four fields null.
        if (object == null) return;
        userName = object.optString("user_name");
        logo = object.optString("logo");
        userId = object.optString("user_id");
        combo = object.optString("combo");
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
        // Writes userId, logo, userName and combo in that order, which the Parcel constructor
        // reads back in the same order. The base type and duration are not carried.
        dest.writeString(this.userId);
        dest.writeString(this.logo);
        dest.writeString(this.userName);
        dest.writeString(this.combo);
    }

    protected LiveComboMessage(Parcel in) {
        this.userId = in.readString();
        this.logo = in.readString();
        this.userName = in.readString();
        this.combo = in.readString();
    }

    public static final Creator<LiveComboMessage> CREATOR = new Creator<LiveComboMessage>() {
        @Override
        public LiveComboMessage createFromParcel(Parcel source) {
            return new LiveComboMessage(source);
        }

        @Override
        public LiveComboMessage[] newArray(int size) {
            return new LiveComboMessage[size];
        }
    };
}
