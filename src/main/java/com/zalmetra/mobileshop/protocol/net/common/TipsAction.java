/*
 * Describes a tip with a name, color, action string and icon, parsed from JSON or restored from a
 * Parcel. The Parcel layout is name, nested UIColor, action, icon, and the constructor that reads
 * it must keep that order.
 */
package com.zalmetra.mobileshop.protocol.net.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalmetra.mobileshop.protocol.ui.UIColor;

import org.json.JSONObject;

public class TipsAction implements Parcelable {
    public String name;
    public UIColor color;
    public String action;
    public String icon;

    protected TipsAction(Parcel in) {
        this.name = in.readString();
        // UIColor's class loader is passed so readParcelable can resolve the nested color's class.
        this.color = in.readParcelable(UIColor.class.getClassLoader());
        this.action = in.readString();
        this.icon = in.readString();
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeParcelable(this.color, flags);
        dest.writeString(this.action);
        dest.writeString(this.icon);
    }

    public int describeContents() {
        return 0;
    }

    public static final Creator<TipsAction> CREATOR = new Creator<TipsAction>() {
        public TipsAction createFromParcel(Parcel source) {
            return new TipsAction(source);
        }

        public TipsAction[] newArray(int size) {
            return new TipsAction[size];
        }
    };

    public TipsAction() {
    }

    public final void parseJson(JSONObject json) {
        if (json != null) {
            this.name = json.optString("name");
            // The color arrives as a string and is converted by UIColor.fromString before it is
            // stored.
            this.color = UIColor.fromString(json.optString("color"));
            this.action = json.optString("action");
            this.icon = json.optString("icon");
        }
    }
}
