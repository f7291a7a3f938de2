package com.zalmetra.mobileshop.biz.address.protocol;

import android.os.Parcel;

import org.json.JSONObject;

/**
 * An airport pickup point. The legacy protocol.net.address.Airport under the current package: its
 * parsing (fromJson) and parcel layout are reused as they are.
 */
public class Airport extends com.zalmetra.mobileshop.protocol.net.address.Airport {

    public Airport() {
    }

    protected Airport(Parcel in) {
        super(in);
    }

    /**
     * Null for a null or empty object, as in the legacy class.
     */
    public static Airport fromJson(JSONObject json) {
        com.zalmetra.mobileshop.protocol.net.address.Airport parsed =
                com.zalmetra.mobileshop.protocol.net.address.Airport.fromJson(json);
        if (parsed == null) {
            return null;
        }
        // The legacy class keeps some fields private; a parcel copies all of them.
        Parcel parcel = Parcel.obtain();
        try {
            parsed.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return new Airport(parcel);
        } finally {
            parcel.recycle();
        }
    }

    public static Airport parse(JSONObject json) {
        return fromJson(json);
    }

    public static final Creator<Airport> CREATOR = new Creator<Airport>() {
        @Override
        public Airport createFromParcel(Parcel source) {
            return new Airport(source);
        }

        @Override
        public Airport[] newArray(int size) {
            return new Airport[size];
        }
    };
}
