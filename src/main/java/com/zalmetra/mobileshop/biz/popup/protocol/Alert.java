package com.zalmetra.mobileshop.biz.popup.protocol;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A dialog handed to AlertActivity (extra "alert"): HTML content, the two buttons with their
 * actions, the type, an avatar and the inviter.
 */
public class Alert implements Parcelable {
    public String type;
    public String content;
    public String avatar;
    public String inviter;
    public String leftText;
    public String leftAction;
    public String rightText;
    public String rightAction;

    public Alert() {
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
        dest.writeString(type);
        dest.writeString(content);
        dest.writeString(avatar);
        dest.writeString(inviter);
        dest.writeString(leftText);
        dest.writeString(leftAction);
        dest.writeString(rightText);
        dest.writeString(rightAction);
    }

    protected Alert(Parcel in) {
        type = in.readString();
        content = in.readString();
        avatar = in.readString();
        inviter = in.readString();
        leftText = in.readString();
        leftAction = in.readString();
        rightText = in.readString();
        rightAction = in.readString();
    }

    public static final Creator<Alert> CREATOR = new Creator<Alert>() {
        @Override
        public Alert createFromParcel(Parcel source) {
            return new Alert(source);
        }

        @Override
        public Alert[] newArray(int size) {
            return new Alert[size];
        }
    };
}
