/*
 * Holds a set of string fields (id, name, counter, shop hours, zipcode, shipping fee, action)
 * filled either from a JSON object by fromJson or from a Parcel by the protected constructor.
 * writeToParcel writes them back so the object can move between Android components. The Parcel
 * constructor and writeToParcel must read and write the seven fields in the same order. parse is
 * only a second entry point to fromJson.
 */
package com.zalmetra.mobileshop.biz.address.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class Airport implements Parcelable {
    /**
     * Android rebuilds instances through CREATOR; each callback only forwards to a private helper,
     * and createFromParcel ends in the protected Parcel constructor.
     */
    public static final Creator<Airport> CREATOR = new Creator<Airport>() {
        private static Airport[] arrayOf(int size) {
            return new Airport[size];
        }

        private static Airport fromParcel(Parcel source) {
            return new Airport(source);
        }

        @Override
        public final Airport[] newArray(int size) {
            return arrayOf(size);
        }

        @Override
        public final Airport createFromParcel(Parcel source) {
            return fromParcel(source);
        }
    };
    public String action;
    public String counter;
    public String id;
    public String name;
    private String shippingFee;
    public String shopHours;
    private String zipcode;

    public Airport() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads in exactly the order writeToParcel writes: action, name, id, shippingFee, counter,
     * zipcode, shopHours; reordering either side shifts every later field.
     */
    protected Airport(Parcel in) {
        this.action = in.readString();
        this.name = in.readString();
        this.id = in.readString();
        this.shippingFee = in.readString();
        this.counter = in.readString();
        this.zipcode = in.readString();
        this.shopHours = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.action);
        dest.writeString(this.name);
        dest.writeString(this.id);
        dest.writeString(this.shippingFee);
        dest.writeString(this.counter);
        dest.writeString(this.zipcode);
        dest.writeString(this.shopHours);
    }

    public static Airport fromJson(JSONObject json) {
        // A null or key-less object yields null rather than an empty model, so callers must check
        // the result; otherwise each missing key becomes an empty string through optString.
        if (json == null || json.length() == 0) {
            return null;
        }
        Airport model = new Airport();
        model.id = json.optString("id");
        model.name = json.optString("name");
        model.shippingFee = json.optString("shipping_fee");
        model.counter = json.optString("counter");
        model.zipcode = json.optString("zipcode");
        model.shopHours = json.optString("shop_hours");
        model.action = json.optString("action");
        return model;
    }

    /** The name the checkout calls fromJson by. */
    public static Airport parse(JSONObject json) {
        return fromJson(json);
    }

    @Override
    public String toString() {
        // Returns only the name, which stays null for a model built by the no-argument constructor
        // alone.
        return this.name;
    }
}
