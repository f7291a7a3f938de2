/*
 * Holds an id and a name read from a JSON object and passes them between Android components
 * through a Parcel, with writeToParcel and the Parcel constructor handling the two strings in the
 * same order.
 */
package com.zalmetra.mobileshop.protocol.net.common;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class IdName implements Parcelable {
    public String id;
    public String name;

    public IdName() {
    }

    protected IdName(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
    }

    /**
     * A null object leaves both fields as they were, and a missing key yields an empty string
     * rather than null.
     */
    public final void parseJson(JSONObject json) {
        if (json != null) {
            this.id = json.optString("id");
            this.name = json.optString("name");
        }
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
    }

    public static final Creator<IdName> CREATOR = new Creator<IdName>() {
        public IdName createFromParcel(Parcel source) {
            return new IdName(source);
        }

        public IdName[] newArray(int size) {
            return new IdName[size];
        }
    };
}
