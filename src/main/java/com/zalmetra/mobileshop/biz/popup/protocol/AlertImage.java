/*
 * Carries an image alert between Android components as a Parcelable: a title, a link, an image
 * address, a size and a map of extra string pairs. The constructor and the parcel write and read
 * methods keep the same field order.
 */
package com.zalmetra.mobileshop.biz.popup.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class AlertImage implements Parcelable {
    public static final Creator<AlertImage> CREATOR = new Creator<AlertImage>() {
        @Override
        public AlertImage createFromParcel(Parcel in) {
            return new AlertImage(in);
        }

        @Override
        public AlertImage[] newArray(int size) {
            return new AlertImage[size];
        }
    };

    public String title;
    public String url;
    public String imageUrl;
    public float width;
    public float height;
    public HashMap<String, String> extras;

    public AlertImage() {
        extras = new HashMap<>();
    }

    /**
     * Only the scalar fields are cleared; extras keeps its entries and its map instance after a
     * reset.
     */
    public void reset(){
        title =null;
        url =null;
        imageUrl =null;
        width=0;
        height=0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.url);
        dest.writeString(this.imageUrl);
        dest.writeFloat(this.width);
        dest.writeFloat(this.height);
        // Extras go last, so the parcel constructor reads them back after the two floats.
        dest.writeMap(this.extras);
    }

    protected AlertImage(Parcel in) {
        this.title = in.readString();
        this.url = in.readString();
        this.imageUrl = in.readString();
        this.width = in.readFloat();
        this.height = in.readFloat();
        // This replaces the map created by the no-argument constructor with the one read from the
        // parcel.
        this.extras = in.readHashMap(HashMap.class.getClassLoader());
    }
}
