/*
 * Holds two strings, an open id and its type, parsed from JSON and carried as a Parcelable.
 */
package com.zalmetra.mobileshop.protocol.net.user;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class OAuth implements Parcelable {
    public String openId;
    public String oauthType;

    public OAuth() {
    }

    public final void fromJson(JSONObject json) {
        if (json == null) {
            return;
        }
        // Missing keys become empty strings, and a null object leaves both fields as they were.
        openId = json.optString("openid");
        oauthType = json.optString("oauth_type");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // oauthType is written before openId, the reverse of the field declarations. The Parcel
        // constructor reads in this same order, so the two must change together.
        dest.writeString(oauthType);
        dest.writeString(openId);
    }

    protected OAuth(Parcel in) {
        oauthType = in.readString();
        openId = in.readString();
    }

    public static final Creator<OAuth> CREATOR = new Creator<OAuth>() {
        @Override
        public OAuth createFromParcel(Parcel in) {
            return new OAuth(in);
        }

        @Override
        public OAuth[] newArray(int size) {
            return new OAuth[size];
        }
    };
}
