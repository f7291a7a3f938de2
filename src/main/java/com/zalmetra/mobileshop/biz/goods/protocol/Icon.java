/*
 * Holds the small, middle and big URLs of one icon. fromJson fills them from JSON, and they can
 * also be restored from a Parcel.
 */
package com.zalmetra.mobileshop.biz.goods.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class Icon implements Parcelable {
    public String smallUrl;
    public String middleUrl;
    public String bigUrl;

    public Icon() {
    }

    public Icon(JSONObject jsonObject) {
        fromJson(jsonObject);
    }

    /**
     * A null object leaves every field unchanged, so a fresh Icon keeps null URLs. Each missing
     * key sets its URL to an empty string, not null.
     */
    public void fromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        smallUrl = jsonObject.optString("icon_small", "");
        middleUrl = jsonObject.optString("icon_middle", "");
        bigUrl = jsonObject.optString("icon_big", "");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.smallUrl);
        dest.writeString(this.middleUrl);
        dest.writeString(this.bigUrl);
    }

    /**
     * Reads small, middle, big, the order writeToParcel writes them.
     */
    protected Icon(Parcel in) {
        this.smallUrl = in.readString();
        this.middleUrl = in.readString();
        this.bigUrl = in.readString();
    }

    public static final Parcelable.Creator<Icon> CREATOR = new Parcelable.Creator<Icon>() {
        @Override
        public Icon createFromParcel(Parcel source) {
            return new Icon(source);
        }

        @Override
        public Icon[] newArray(int size) {
            return new Icon[size];
        }
    };
}
