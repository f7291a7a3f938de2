/*
 * Represents an agreement entry with a name, content, a collapsible flag, a checked state and an
 * optional text-style map taken from the first element of "text_list". The JSON constructor always
 * starts the entry unchecked. Only name, content, collapsible and checked pass through a Parcel,
 * in that order and with each flag as one byte. textStyle is not written, so an instance rebuilt
 * from a Parcel has textStyle null.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoodsDetailAgreement implements Parcelable {
    public static final Creator<GoodsDetailAgreement> CREATOR = new Creator<GoodsDetailAgreement>() {
        @Override
        public GoodsDetailAgreement createFromParcel(Parcel source) {
            return new GoodsDetailAgreement(source);
        }

        @Override
        public GoodsDetailAgreement[] newArray(int size) {
            return new GoodsDetailAgreement[size];
        }
    };
    /**
     * Never read from JSON: it starts false and changes only by assignment or through the Parcel.
     */
    public boolean checked;
    public boolean collapsible;
    public String content;
    public String name;
    /**
     * Holds the keys "text", "type", "color" and "size". It is null when text_list is absent or
     * its first element is not an object.
     */
    public HashMap<String, String> textStyle;

    public GoodsDetailAgreement(JSONObject json) {
        this.checked = false;
        if (json != null) {
            this.name = json.optString("name");
            this.content = json.optString("content");
            // optInt gives 0 for a missing key, so only an explicit 1 sets collapsible.
            this.collapsible = json.optInt("collapsible") == 1;
            JSONArray text_list = json.optJSONArray("text_list");
            if (text_list != null) {
                // Only index 0 is used, so further entries in text_list are ignored. An empty
                // array makes optJSONObject return null, which leaves textStyle null.
                JSONObject sub = text_list.optJSONObject(0);
                if (sub != null) {
                    this.textStyle = new HashMap();
                    this.textStyle.put("text", sub.optString("text"));
                    this.textStyle.put("type", sub.optString("type"));
                    this.textStyle.put("color", sub.optString("color"));
                    // Every value is stored as a string, so a JSON number 14 for size becomes
                    // "14".
                    this.textStyle.put("size", sub.optString("size"));
                }
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.content);
        dest.writeByte((byte) (this.collapsible ? 1 : 0));
        dest.writeByte((byte) (this.checked ? 1 : 0));
    }

    protected GoodsDetailAgreement(Parcel in) {
        this.checked = false;
        this.name = in.readString();
        this.content = in.readString();
        boolean z = true;
        // Only a byte of exactly 1 maps to true, matching the 1 and 0 bytes that writeToParcel
        // writes.
        this.collapsible = in.readByte() == (byte) 1;
        // z starts true and is cleared unless the second byte is 1, so checked ends up true only
        // when a 1 was written.
        if (in.readByte() != (byte) 1) {
            z = false;
        }
        this.checked = z;
    }
}
