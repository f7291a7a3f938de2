/*
 * Holds a name, a description and a color, built from JSON and sent through a Parcel. The color is
 * converted from its JSON string into a UIColor and nested in the Parcel as its own Parcelable.
 */
package com.zalmetra.mobileshop.protocol.net.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalmetra.mobileshop.protocol.ui.UIColor;

import org.json.JSONObject;

public class SimpleDesc implements Parcelable {
    public String name;
    public String desc;
    public UIColor color;

    public SimpleDesc() {
    }

    public final void parseJson(JSONObject json) {
        if (json != null) {
            this.name = json.optString("name");
            this.desc = json.optString("desc");
            this.color = UIColor.fromString(json.optString("color"));
        }
    }

    protected SimpleDesc(Parcel in) {
        this.name = in.readString();
        this.desc = in.readString();
        // The color is read with UIColor's class loader and must come third, after the two
        // strings, because writeToParcel puts it there.
        this.color = in.readParcelable(UIColor.class.getClassLoader());
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.desc);
        dest.writeParcelable(this.color, flags);
    }

    public static final Creator<SimpleDesc> CREATOR = new Creator<SimpleDesc>() {
        public SimpleDesc createFromParcel(Parcel source) {
            return new SimpleDesc(source);
        }

        public SimpleDesc[] newArray(int size) {
            return new SimpleDesc[size];
        }
    };
}
