/*
 * Describes an image with a tap action, width and image scale factors and a string map of extra
 * values, filled from one of two JSON layouts or from a Parcel. parseBootAd reads keys prefixed
 * with boot_ad_, parseAd reads short keys, and writeToParcel and the Parcel constructor carry the
 * same five fields in a fixed order. The same instance can be parsed again, so which fields get
 * cleared first matters.
 */
package com.zalmetra.mobileshop.protocol.net.alert;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class AlertImage implements Parcelable {
    public static final Creator<AlertImage> CREATOR = new Creator<AlertImage>() {
        @Override
        public final AlertImage createFromParcel(Parcel parcel) {
            return new AlertImage(parcel);
        }

        @Override
        public final AlertImage[] newArray(int size) {
            return new AlertImage[size];
        }
    };
    public String action;
    public HashMap<String, String> extend = new HashMap();
    public String imageUrl;
    public float imgScale;
    public float widthScale;

    public int describeContents() {
        return 0;
    }

    protected AlertImage(Parcel parcel) {
        this.imageUrl = parcel.readString();
        this.action = parcel.readString();
        this.widthScale = parcel.readFloat();
        this.imgScale = parcel.readFloat();
        // Replaces the map created by the field initializer with the one read from the parcel.
        this.extend = parcel.readHashMap(HashMap.class.getClassLoader());
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.imageUrl);
        parcel.writeString(this.action);
        parcel.writeFloat(this.widthScale);
        parcel.writeFloat(this.imgScale);
        parcel.writeMap(this.extend);
    }

    /**
     * Clears the scalar fields but leaves extend untouched.
     */
    public final void reset() {
        this.imgScale = 0.0f;
        this.action = null;
        this.widthScale = 0.0f;
        this.imageUrl = null;
    }

    public AlertImage() {
    }

    public final void parseBootAd(JSONObject jsonObject) {
        if (jsonObject != null) {
            this.imageUrl = jsonObject.optString("boot_ad_img");
            this.action = jsonObject.optString("boot_ad_action");
            // optDouble yields NaN when the key is missing or not numeric, so both scales can end
            // up NaN after the float cast.
            this.widthScale = (float) jsonObject.optDouble("boot_ad_width_scale");
            this.imgScale = (float) jsonObject.optDouble("boot_ad_img_scale");
            // Clearing first means a reparse replaces the previous extras instead of adding to
            // them.
            this.extend.clear();
            JSONObject optJSONObject = jsonObject.optJSONObject("boot_ad_extend");
            if (optJSONObject != null) {
                Iterator keys = optJSONObject.keys();
                while (keys.hasNext()) {
                    String str = (String) keys.next();
                    this.extend.put(str, optJSONObject.optString(str));
                }
            }
        }
    }

    /**
     * Unlike parseBootAd, extend is not cleared here, so extras read are added to any keys already
     * present and a repeated key is overwritten.
     */
    public final void parseAd(JSONObject jsonObject) {
        if (jsonObject != null) {
            this.imageUrl = jsonObject.optString("img");
            this.action = jsonObject.optString("action");
            this.widthScale = (float) jsonObject.optDouble("w_scale");
            this.imgScale = (float) jsonObject.optDouble("ratio");
            JSONObject optJSONObject = jsonObject.optJSONObject("boot_ad_extend");
            if (optJSONObject != null) {
                Iterator keys = optJSONObject.keys();
                while (keys.hasNext()) {
                    String str = (String) keys.next();
                    this.extend.put(str, optJSONObject.optString(str));
                }
            }
        }
    }
}
