package com.zalmetra.component.protocol;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An icon with a name and a link (the goods detail express_list).
 */
public class IconName implements Parcelable {
    public String icon;
    public String name;
    public String action;

    public IconName() {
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
        dest.writeString(icon);
        dest.writeString(name);
        dest.writeString(action);
    }

    protected IconName(Parcel in) {
        icon = in.readString();
        name = in.readString();
        action = in.readString();
    }

    public static final Creator<IconName> CREATOR = new Creator<IconName>() {
        @Override
        public IconName createFromParcel(Parcel source) {
            return new IconName(source);
        }

        @Override
        public IconName[] newArray(int size) {
            return new IconName[size];
        }
    };
}
