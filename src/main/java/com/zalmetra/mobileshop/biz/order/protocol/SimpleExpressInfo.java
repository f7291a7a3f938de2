/*
 * Carries five display strings for one express entry, filled in place from JSON by fromJson or
 * rebuilt from a Parcel, and written out by writeToParcel. Parcel reading and writing share the
 * order action, name, time, info, icon, so both sides must change together.
 */
package com.zalmetra.mobileshop.biz.order.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalmetra.component.protocol.UIColor;

import org.json.JSONObject;

public class SimpleExpressInfo implements Parcelable {
    /**
     * Each Creator callback forwards to a private helper; createFromParcel uses the protected
     * Parcel constructor.
     */
    public static final Creator<SimpleExpressInfo> CREATOR = new Creator<SimpleExpressInfo>() {
        private static SimpleExpressInfo[] arrayOf(int size) {
            return new SimpleExpressInfo[size];
        }

        private static SimpleExpressInfo fromParcel(Parcel source) {
            return new SimpleExpressInfo(source);
        }

        @Override
        public final SimpleExpressInfo[] newArray(int size) {
            return arrayOf(size);
        }

        @Override
        public final SimpleExpressInfo createFromParcel(Parcel source) {
            return fromParcel(source);
        }
    };
    public String action;
    public String icon;
    public String info;
    public String name;
    public String time;

    public SimpleExpressInfo() {
    }

    /**
     * Fills this existing instance rather than returning a new one.
     */
    public final void fromJson(JSONObject json) {
        // A null object leaves every field as it was; missing keys become empty strings, and the
        // icon is read from the key ico.
        if (json != null) {
            this.name = json.optString("name");
            UIColor.parse(json.optString("color"));
            this.action = json.optString("action");
            this.time = json.optString("time");
            this.info = json.optString("info");
            this.icon = json.optString("ico");
        }
    }

    protected SimpleExpressInfo(Parcel in) {
        this.action = in.readString();
        this.name = in.readString();
        this.time = in.readString();
        this.info = in.readString();
        this.icon = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.action);
        dest.writeString(this.name);
        dest.writeString(this.time);
        dest.writeString(this.info);
        dest.writeString(this.icon);
    }
}
