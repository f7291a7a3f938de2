/*
 * Hover badge data: logo, PAG logo and click action, read from JSON and passed through a Parcel.
 * fromJson gives null for input StringUtils.isEmptyJson judges empty, and isInvalid treats null or
 * a missing logo or action as unusable.
 */
package com.zalmetra.mobileshop.biz.cardlist.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import text.StringUtils;

import org.json.JSONObject;

public class HoverInfo implements Parcelable {
    public String logo;
    public String logoPag;
    public String action;

    public HoverInfo() {
    }

    /**
     * Callers must handle a null result; otherwise every field is set, with "" for absent keys.
     */
    public static HoverInfo fromJson(JSONObject jsonObject) {
        if (StringUtils.isEmptyJson(jsonObject))
            return null;
        HoverInfo hoverInfo = new HoverInfo();
        if (!StringUtils.isEmptyJson(jsonObject)) {
            hoverInfo.logo = jsonObject.optString("logo");
            hoverInfo.logoPag = jsonObject.optString("logo_pag");
            hoverInfo.action = jsonObject.optString("action");
        }
        return hoverInfo;
    }

    /**
     * logoPag is optional; only logo and action must be non-empty.
     */
    public static boolean isInvalid(HoverInfo hoverInfo) {
        return hoverInfo == null || StringUtils.isEmpty(hoverInfo.logo) || StringUtils.isEmpty(hoverInfo.action);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order must match the Parcel constructor below.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.logo);
        dest.writeString(this.logoPag);
        dest.writeString(this.action);
    }

    protected HoverInfo(Parcel in) {
        this.logo = in.readString();
        this.logoPag = in.readString();
        this.action = in.readString();
    }

    public static final Parcelable.Creator<HoverInfo> CREATOR = new Parcelable.Creator<HoverInfo>() {
        @Override
        public HoverInfo createFromParcel(Parcel source) {
            return new HoverInfo(source);
        }

        @Override
        public HoverInfo[] newArray(int size) {
            return new HoverInfo[size];
        }
    };
}
