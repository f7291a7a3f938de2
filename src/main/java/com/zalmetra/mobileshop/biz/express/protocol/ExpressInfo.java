/*
 * Holds one package's tracking data: carrier id and name, icon, status, a list of tracking entries
 * and an ad. parseFromJson fills it from a server JSON object, and the Parcelable methods carry
 * its string fields.
 */
package com.zalmetra.mobileshop.biz.express.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import app.message.model.MessageEntry;

import java.util.ArrayList;

import notice.ImageAdData;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExpressInfo implements Parcelable {

    public String expressId;
    public String expressName;
    public String icon;
    public String status;
    /**
     * Starts as an empty list. parseFromJson appends to it, so parsing twice into the same object
     * doubles the entries.
     */
    public ArrayList<MessageEntry> expressList = new ArrayList<>();
    public ImageAdData adInfo;

    public ExpressInfo() {
    }

    /**
     * Null input returns with fields unchanged. Missing string keys become empty strings through
     * optString.
     */
    public void parseFromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        this.expressName = jsonObject.optString("express_name");
        this.expressId = jsonObject.optString("express_id");
        this.icon = jsonObject.optString("icon");
        this.status = jsonObject.optString("status");

        JSONArray expressList = jsonObject.optJSONArray("express_list");
        if (expressList != null) {
            for (int i = 0; i < expressList.length(); i++) {
                JSONObject item = expressList.optJSONObject(i);
                MessageEntry entry = new MessageEntry();
                entry.fromJson(item);
                this.expressList.add(entry);
            }
        }
        // When ad_info is absent, optJSONObject passes null to ImageAdData.parse.
        this.adInfo = ImageAdData.parse(jsonObject.optJSONObject("ad_info"), "ad_img_scale", "action", "ad_img");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes four strings in the order the Parcel constructor reads them. expressList and
        // adInfo are not written, so a copy read back has an empty list and a null adInfo.
        dest.writeString(this.expressId);
        dest.writeString(this.expressName);
        dest.writeString(this.icon);
        dest.writeString(this.status);
    }

    protected ExpressInfo(Parcel in) {
        this.expressId = in.readString();
        this.expressName = in.readString();
        this.icon = in.readString();
        this.status = in.readString();
    }

    public static final Creator<ExpressInfo> CREATOR = new Creator<ExpressInfo>() {
        @Override
        public ExpressInfo createFromParcel(Parcel source) {
            return new ExpressInfo(source);
        }

        @Override
        public ExpressInfo[] newArray(int size) {
            return new ExpressInfo[size];
        }
    };
}
