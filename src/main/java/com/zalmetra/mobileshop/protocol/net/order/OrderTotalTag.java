/*
 * Carries the name, color and icon strings of the tag attached to an order total. It is read from
 * JSON and passed between components as a Parcelable holding those three strings in fixed order.
 */
package com.zalmetra.mobileshop.protocol.net.order;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class OrderTotalTag implements Parcelable {
    public static final Parcelable.Creator<OrderTotalTag> CREATOR = new Parcelable.Creator<OrderTotalTag>() {
        @Override
        public OrderTotalTag createFromParcel(Parcel parcel) {
            return new OrderTotalTag(parcel);
        }

        @Override
        public OrderTotalTag[] newArray(int i) {
            return new OrderTotalTag[i];
        }
    };
    public String name;
    private String color;
    private String icon;

    public OrderTotalTag() { }

    /**
     * Parses at construction; a null object leaves all three fields null.
     */
    public OrderTotalTag(JSONObject object) {
        parseFromJson(object);
    }

    /**
     * Reads name, color and icon in the same order writeToParcel writes them.
     */
    protected OrderTotalTag(Parcel in) {
        this.name = in.readString();
        this.color = in.readString();
        this.icon = in.readString();
    }

    /**
     * Missing keys become empty strings through optString.
     */
    public final void parseFromJson(JSONObject object) {
        if (object != null) {
            this.name = object.optString("name");
            this.color = object.optString("color");
            this.icon = object.optString("icon");
        }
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
