/*
 * Pairs a logo string with a description, filled from JSON and copied through a Parcel in
 * logo-then-description order by both writeToParcel and the Parcel constructor.
 */
package com.zalmetra.mobileshop.protocol.net.common;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class ImgDesc implements Parcelable {
    public String logo;
    public String desc;

    public ImgDesc() {
    }

    protected ImgDesc(Parcel in) {
        this.logo = in.readString();
        this.desc = in.readString();
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.logo);
        dest.writeString(this.desc);
    }

    public int describeContents() {
        return 0;
    }

    public static final Creator<ImgDesc> CREATOR = new Creator<ImgDesc>() {
        public ImgDesc createFromParcel(Parcel source) {
            return new ImgDesc(source);
        }

        public ImgDesc[] newArray(int size) {
            return new ImgDesc[size];
        }
    };

    /**
     * A null object changes nothing, so earlier values survive; absent keys become empty strings.
     */
    public final void parseJson(JSONObject json) {
        if (json != null) {
            this.logo = json.optString("logo");
            this.desc = json.optString("desc");
        }
    }
}
