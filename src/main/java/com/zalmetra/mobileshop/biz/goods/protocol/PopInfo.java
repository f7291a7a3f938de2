/*
 * Carries a popup text with its display color, plus icon fields, and moves them between Android
 * components as a Parcelable. fromJson builds an instance from JSON. writeToParcel and the Parcel
 * constructor share one field order: desc, textColor, iconUrl, iconScale.
 */
package com.zalmetra.mobileshop.biz.goods.protocol;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class PopInfo implements Parcelable {
    public String desc;
    public int textColor;
    // The icon the current goods lists show; it travels in the parcel after the text.
    public String iconUrl;
    public float iconScale;

    public static PopInfo fromJson(JSONObject json) {
        if (json == null) {
            // A null JSON object yields a null PopInfo, so fields that hold one, such as
            // SimpleGoods.popInfo, can be null.
            return null;
        } else {
            PopInfo popInfo = new PopInfo();
            popInfo.desc = json.optString("desc");
            String color = json.optString("text_color");
            try {
                popInfo.textColor = Color.parseColor(color);
            } catch (Exception e) {
                // Any text_color that Color.parseColor rejects, whether absent or malformed, lands
                // here and gets the fixed fallback color instead.
                popInfo.textColor = Color.parseColor("#ec0000");
            }
            return popInfo;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.desc);
        dest.writeInt(this.textColor);
        dest.writeString(this.iconUrl);
        dest.writeFloat(this.iconScale);
    }

    public PopInfo() {
    }

    /**
     * Reads must match writeToParcel one for one; a swapped pair would shift every later value.
     */
    protected PopInfo(Parcel in) {
        this.desc = in.readString();
        this.textColor = in.readInt();
        this.iconUrl = in.readString();
        this.iconScale = in.readFloat();
    }

    public static final Parcelable.Creator<PopInfo> CREATOR = new Parcelable.Creator<PopInfo>() {
        @Override
        public PopInfo createFromParcel(Parcel source) {
            return new PopInfo(source);
        }

        @Override
        public PopInfo[] newArray(int size) {
            return new PopInfo[size];
        }
    };
}
