/*
 * Holds a video's id, title, address, cover image, duration and autoplay flag, filled either from
 * JSON by the JSONObject constructor or from a Parcel through CREATOR. writeToParcel writes the
 * six fields in the order the Parcel constructor reads them.
 */
package com.zalmetra.mobileshop.protocol.net.card;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class Video implements Parcelable {
    public static final Creator<Video> CREATOR = new Creator<Video>() {
        @Override
        public final Video createFromParcel(Parcel parcel) {
            return new Video(parcel);
        }

        @Override
        public final Video[] newArray(int size) {
            return new Video[size];
        }
    };
    public boolean autoPlay;
    private int duration;
    public String imgUrl;
    public String title;
    public String url;
    public String videoId;

    public Video() {
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Delegates to parseJson, so a null object gives an instance with null strings, zero duration
     * and autoplay off.
     */
    public Video(JSONObject jsonObject) {
        parseJson(jsonObject);
    }

    /**
     * Each key is read with an opt accessor, so a missing string key gives an empty string and a
     * missing duration gives 0.
     */
    private void parseJson(JSONObject jsonObject) {
        boolean z = true;
        if (jsonObject != null) {
            this.videoId = jsonObject.optString("video_id");
            this.title = jsonObject.optString("video_title");
            this.url = jsonObject.optString("video_url");
            this.duration = jsonObject.optInt("duration");
            this.imgUrl = jsonObject.optString("video_img");
            // Only exactly 1 turns autoplay on; any other number or a missing key leaves it off.
            if (jsonObject.optInt("auto_play") != 1) {
                z = false;
            }
            this.autoPlay = z;
        }
    }

    /**
     * Mirrors writeToParcel field for field, autoPlay included.
     */
    protected Video(Parcel parcel) {
        this.videoId = parcel.readString();
        this.title = parcel.readString();
        this.url = parcel.readString();
        this.duration = parcel.readInt();
        this.imgUrl = parcel.readString();
        this.autoPlay = parcel.readByte() != 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.videoId);
        parcel.writeString(this.title);
        parcel.writeString(this.url);
        parcel.writeInt(this.duration);
        parcel.writeString(this.imgUrl);
        parcel.writeByte((byte) (this.autoPlay ? 1 : 0));
    }
}
