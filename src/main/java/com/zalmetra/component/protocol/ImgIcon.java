package com.zalmetra.component.protocol;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An image with a small icon and a link (user privileges, profile switch items).
 */
public class ImgIcon implements Parcelable {
    public String imgUrl;
    public String iconUrl;
    public String action;

    public ImgIcon() {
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
        dest.writeString(imgUrl);
        dest.writeString(iconUrl);
        dest.writeString(action);
    }

    protected ImgIcon(Parcel in) {
        imgUrl = in.readString();
        iconUrl = in.readString();
        action = in.readString();
    }

    public static final Creator<ImgIcon> CREATOR = new Creator<ImgIcon>() {
        @Override
        public ImgIcon createFromParcel(Parcel source) {
            return new ImgIcon(source);
        }

        @Override
        public ImgIcon[] newArray(int size) {
            return new ImgIcon[size];
        }
    };
}
