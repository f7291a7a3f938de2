/*
 * Holds one fee line as four strings, read from a JSON object or passed across Android components
 * as a Parcelable. The JSON constructor and parseJson fill the same fields, and the Parcel
 * constructor restores them in the order writeToParcel wrote them.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.protocol;

import android.os.Parcel;
import android.os.Parcelable;
import org.json.JSONObject;

/**
 * One line of the purchasing-agent fee detail (daigou_fee_detail) of the goods detail.
 */
public class GoodsDaigouFee implements Parcelable {
    public String name;
    public String value;
    public String helpText;
    public String description;

    public GoodsDaigouFee() {
    }

    /**
     * A null object gives a fee whose fields are all null.
     */
    public GoodsDaigouFee(JSONObject json) {
        parseJson(json);
    }

    /**
     * A null object leaves every field as it is.
     */
    public void parseJson(JSONObject json) {
        if (json == null) {
            return;
        }
        // Missing keys become empty strings through optString, so a parsed fee has no null field.
        name = json.optString("name");
        value = json.optString("value");
        helpText = json.optString("help_text");
        description = json.optString("description");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcel constructor reads the fields back in this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(value);
        dest.writeString(helpText);
        dest.writeString(description);
    }

    /**
     * Reads name, value, helpText, description in the written order; swapping two reads would
     * silently swap their values.
     */
    protected GoodsDaigouFee(Parcel in) {
        name = in.readString();
        value = in.readString();
        helpText = in.readString();
        description = in.readString();
    }

    public static final Creator<GoodsDaigouFee> CREATOR = new Creator<GoodsDaigouFee>() {
        @Override
        public GoodsDaigouFee createFromParcel(Parcel source) {
            return new GoodsDaigouFee(source);
        }

        @Override
        public GoodsDaigouFee[] newArray(int size) {
            return new GoodsDaigouFee[size];
        }
    };
}
