/*
 * Holds one selectable entry with an id, a name and a minimum and maximum price, filled by
 * parseJson from a JSON object or rebuilt from a Parcel. writeToParcel and the Parcel constructor
 * carry the five fields in the same order.
 */
package com.zalmetra.mobileshop.protocol.net.card;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class CoudanItem implements Parcelable {
    public static final Creator<CoudanItem> CREATOR = new Creator<CoudanItem>() {
        @Override
        public final CoudanItem createFromParcel(Parcel parcel) {
            return new CoudanItem(parcel);
        }

        @Override
        public final CoudanItem[] newArray(int size) {
            return new CoudanItem[size];
        }
    };
    public String id;
    private String maxPrice;
    public String name;
    private String minPrice;
    public boolean selected;

    public CoudanItem() {
    }

    public int describeContents() {
        return 0;
    }

    /**
     * A null object leaves every field as it was; otherwise the prices stay strings exactly as
     * sent.
     */
    public final void parseJson(JSONObject jsonObject) {
        boolean z = true;
        if (jsonObject != null) {
            this.id = jsonObject.optString("id");
            this.name = jsonObject.optString("name");
            this.minPrice = jsonObject.optString("min_price");
            this.maxPrice = jsonObject.optString("max_price");
            // Only the value 1 selects the entry: 2, 0 or a missing key all give false.
            if (jsonObject.optInt("is_selected") != 1) {
                z = false;
            }
            this.selected = z;
        }
    }

    protected CoudanItem(Parcel parcel) {
        boolean z = false;
        this.id = parcel.readString();
        this.name = parcel.readString();
        this.minPrice = parcel.readString();
        this.maxPrice = parcel.readString();
        if (parcel.readByte() != (byte) 0) {
            z = true;
        }
        this.selected = z;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.id);
        parcel.writeString(this.name);
        parcel.writeString(this.minPrice);
        parcel.writeString(this.maxPrice);
        // selected is stored last as one byte, matching the final read in the Parcel constructor.
        parcel.writeByte((byte) (this.selected ? 1 : 0));
    }
}
