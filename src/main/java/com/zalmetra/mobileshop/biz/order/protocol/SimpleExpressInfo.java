package com.zalmetra.mobileshop.biz.order.protocol;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The latest express state of an order (express_info); Order.parseJson fills it.
 */
public class SimpleExpressInfo implements Parcelable {
    public String name;
    public String action;
    public String time;
    public String info;
    public String icon;

    public SimpleExpressInfo() {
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
        dest.writeString(name);
        dest.writeString(action);
        dest.writeString(time);
        dest.writeString(info);
        dest.writeString(icon);
    }

    protected SimpleExpressInfo(Parcel in) {
        name = in.readString();
        action = in.readString();
        time = in.readString();
        info = in.readString();
        icon = in.readString();
    }

    public static final Creator<SimpleExpressInfo> CREATOR = new Creator<SimpleExpressInfo>() {
        @Override
        public SimpleExpressInfo createFromParcel(Parcel source) {
            return new SimpleExpressInfo(source);
        }

        @Override
        public SimpleExpressInfo[] newArray(int size) {
            return new SimpleExpressInfo[size];
        }
    };
}
