/*
 * Holds one popup broadcast record, filled either from a server JSON object or rebuilt from an
 * Android Parcel. parseJson maps the server keys onto the public fields. writeToParcel and the
 * Parcel constructor must handle the fields in one shared order, which is not the order they are
 * declared in.
 */
package com.zalmetra.mobileshop.biz.popup.broadcast;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class Broadcast implements Parcelable {
    /**
     * Android rebuilds instances through this creator, which hands the parcel to the protected
     * constructor below.
     */
    public static final Creator<Broadcast> CREATOR = new Creator<Broadcast>() {
        @Override
        public Broadcast createFromParcel(Parcel parcel) {
            return new Broadcast(parcel);
        }

        @Override
        public Broadcast[] newArray(int i) {
            return new Broadcast[i];
        }
    };
    public String action;
    public String body;
    public String code;
    public long endTime;
    public boolean enabled;
    public int effectType;
    public String imageUrl;
    public float imageScale;
    public long startTime;
    public String title;
    public int type;
    public String url;
    public float widthScale;

    public Broadcast() {
    }

    public Broadcast(JSONObject jSONObject) {
        parseJson(jSONObject);
    }

    /**
     * A null object returns early and leaves every field as it was. Missing keys fall back to
     * org.json defaults: an empty string, 0, or NaN for the two scale values.
     */
    public void parseJson(JSONObject jSONObject) {
        if (jSONObject == null) {
            return;
        }
        this.code = jSONObject.optString("code");
        this.type = jSONObject.optInt("type");
        // Only a status of exactly 1 enables the broadcast; for example 0, 2 or a missing key all
        // give false.
        this.enabled = jSONObject.optInt("status") == 1;
        this.startTime = jSONObject.optLong("stime");
        this.endTime = jSONObject.optLong("etime");
        this.imageUrl = jSONObject.optString("img");
        this.action = jSONObject.optString("action");
        this.url = jSONObject.optString("url");
        // optDouble returns NaN for a missing or non-numeric key, and the float cast keeps it NaN
        // rather than 0.
        this.widthScale = (float) jSONObject.optDouble("width_scale");
        this.imageScale = (float) jSONObject.optDouble("img_scale");
        this.title = jSONObject.optString("title");
        this.body = jSONObject.optString("body");
        this.effectType = jSONObject.optInt("effect_type");
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The constructor at the bottom reads in exactly this order, for example widthScale before
     * imageScale and both before action. Reordering one side without the other shifts every later
     * value.
     */
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.code);
        parcel.writeInt(this.type);
        parcel.writeByte(this.enabled ? (byte) 1 : (byte) 0);
        parcel.writeLong(this.startTime);
        parcel.writeLong(this.endTime);
        parcel.writeString(this.imageUrl);
        parcel.writeFloat(this.widthScale);
        parcel.writeFloat(this.imageScale);
        parcel.writeString(this.action);
        parcel.writeString(this.url);
        parcel.writeString(this.title);
        parcel.writeString(this.body);
        parcel.writeInt(this.effectType);
    }

    protected Broadcast(Parcel parcel) {
        this.code = parcel.readString();
        this.type = parcel.readInt();
        boolean z = true;
        // Any nonzero byte reads back as true, matching the 1 or 0 written above.
        if (parcel.readByte() == 0) {
            z = false;
        }
        this.enabled = z;
        this.startTime = parcel.readLong();
        this.endTime = parcel.readLong();
        this.imageUrl = parcel.readString();
        this.widthScale = parcel.readFloat();
        this.imageScale = parcel.readFloat();
        this.action = parcel.readString();
        this.url = parcel.readString();
        this.title = parcel.readString();
        this.body = parcel.readString();
        this.effectType = parcel.readInt();
    }
}
