package com.zalmetra.mobileshop.biz.discover;

import android.os.Parcel;
import android.os.Parcelable;
import org.json.JSONObject;

/**
 * A discover entry (topic or story picture): cover, image and the link it opens.
 */
public class Discover implements Parcelable {
    public String cover;
    public String imageUrl;
    public String action;

    public Discover() {
    }

    /**
     * A null object leaves every field as it is.
     */
    public void parseJson(JSONObject json) {
        if (json == null) {
            return;
        }
        cover = json.optString("cover");
        imageUrl = json.optString("image_url");
        action = json.optString("action");
    }

    public void fromJson(JSONObject json) {
        parseJson(json);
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
        dest.writeString(cover);
        dest.writeString(imageUrl);
        dest.writeString(action);
    }

    protected Discover(Parcel in) {
        cover = in.readString();
        imageUrl = in.readString();
        action = in.readString();
    }

    public static final Creator<Discover> CREATOR = new Creator<Discover>() {
        @Override
        public Discover createFromParcel(Parcel source) {
            return new Discover(source);
        }

        @Override
        public Discover[] newArray(int size) {
            return new Discover[size];
        }
    };
}
