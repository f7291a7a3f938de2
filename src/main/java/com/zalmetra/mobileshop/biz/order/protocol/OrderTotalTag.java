/*
 * Describes a label made of name, color and icon strings. An instance can be built empty, from a
 * JSON object or from a Parcel.
 */
package com.zalmetra.mobileshop.biz.order.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class OrderTotalTag implements Parcelable {
    public String name;
    public String color;
    public String icon;

    public static final Creator<OrderTotalTag> CREATOR = new Creator<OrderTotalTag>() {
        @Override
        public OrderTotalTag createFromParcel(Parcel source) {
            return new OrderTotalTag(source);
        }

        @Override
        public OrderTotalTag[] newArray(int size) {
            return new OrderTotalTag[size];
        }
    };

    /**
     * Reads name, color and icon in the order writeToParcel writes them.
     */
    protected OrderTotalTag(Parcel in) {
        this.name = in.readString();
        this.color = in.readString();
        this.icon = in.readString();
    }

    public OrderTotalTag() {

    }

    public OrderTotalTag(JSONObject json) {
        updateFromJson(json);
    }

    /**
     * Can be called again on an existing tag, and overwrites all three fields. optString gives an
     * empty string for a missing key. A null json leaves the fields untouched.
     */
    public void updateFromJson(JSONObject json) {
        if (json == null) {
            return;
        }
        name = json.optString("name");
        color = json.optString("color");
        icon = json.optString("icon");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.color);
        dest.writeString(this.icon);
    }
}
