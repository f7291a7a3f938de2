/*
 * Holds one broadcast entry, built either from JSON or from a Parcel. fillFromJson reads every
 * field with opt getters, so a missing key gives an empty string, zero or NaN. A status of exactly
 * 1 sets enabled; any other status clears it. writeToParcel and the Parcel constructor must keep
 * the same field order for an object to survive a round trip.
 */
package com.zalmetra.mobileshop.config;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class Broadcast implements Parcelable {
    public static final Creator<Broadcast> CREATOR = new Creator<Broadcast>() {
        public final Broadcast createFromParcel(Parcel source) {
            return new Broadcast(source);
        }

        public final Broadcast[] newArray(int size) {
            return new Broadcast[size];
        }
    };
    public String action;
    public String body;
    public String code;
    public long endTime;
    public boolean enabled;
    public int effectType;
    public float imageScale;
    public String imageUrl;
    public long startTime;
    public String title;
    public int type;
    public String url;
    public float widthScale;

    public Broadcast() {
    }

    public Broadcast(JSONObject object) {
        fillFromJson(object);
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. The boolean travels as one
     * byte, and any nonzero value means true.
     */
    protected Broadcast(Parcel parcel) {
        code = parcel.readString();
        type = parcel.readInt();
        enabled = parcel.readByte() != 0;
        startTime = parcel.readLong();
        endTime = parcel.readLong();
        imageUrl = parcel.readString();
        widthScale = parcel.readFloat();
        imageScale = parcel.readFloat();
        action = parcel.readString();
        url = parcel.readString();
        title = parcel.readString();
        body = parcel.readString();
        effectType = parcel.readInt();
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(code);
        parcel.writeInt(type);
        parcel.writeByte((byte) (enabled ? 1 : 0));
        parcel.writeLong(startTime);
        parcel.writeLong(endTime);
        parcel.writeString(imageUrl);
        parcel.writeFloat(widthScale);
        parcel.writeFloat(imageScale);
        parcel.writeString(action);
        parcel.writeString(url);
        parcel.writeString(title);
        parcel.writeString(body);
        parcel.writeInt(effectType);
    }

    public int describeContents() {
        return 0;
    }

    public final void fillFromJson(JSONObject source) {
        boolean active = true;
        // A null source leaves every field unchanged.
        if (source != null) {
            code = source.optString("code");
            type = source.optInt("type");
            if (source.optInt("status") != 1) {
                active = false;
            }
            enabled = active;
            startTime = source.optLong("stime");
            endTime = source.optLong("etime");
            imageUrl = source.optString("img");
            action = source.optString("action");
            url = source.optString("url");
            // optDouble gives NaN for a missing or non-numeric value, and the value stays NaN
            // after the float cast.
            widthScale = (float) source.optDouble("width_scale");
            imageScale = (float) source.optDouble("img_scale");
            title = source.optString("title");
            body = source.optString("body");
            effectType = source.optInt("effect_type");
        }
    }
}
