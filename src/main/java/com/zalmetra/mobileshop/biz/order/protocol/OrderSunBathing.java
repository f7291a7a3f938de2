/*
 * Holds the four text fields of an order's show-your-order prompt and carries them across a Parcel
 * so the object can be passed between components. The fields are public and set directly.
 * writeToParcel and the protected Parcel constructor handle the same strings in one fixed order,
 * and CREATOR is what the platform calls to rebuild an instance.
 */
package com.zalmetra.mobileshop.biz.order.protocol;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The show-your-order prompt of an order (sunbathing); Order.parseJson fills it.
 */
public class OrderSunBathing implements Parcelable {
    public String tips;
    public String icon;
    public String actionName;
    public String action;

    public OrderSunBathing() {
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
        dest.writeString(tips);
        dest.writeString(icon);
        dest.writeString(actionName);
        dest.writeString(action);
    }

    /**
     * If either side of the parcel is reordered, every later field is read into the wrong member,
     * so this constructor and writeToParcel must change together.
     */
    protected OrderSunBathing(Parcel in) {
        tips = in.readString();
        icon = in.readString();
        actionName = in.readString();
        action = in.readString();
    }

    /**
     * Parcel readers look this field up by name. newArray lets typed arrays of this class be
     * rebuilt as well.
     */
    public static final Creator<OrderSunBathing> CREATOR = new Creator<OrderSunBathing>() {
        @Override
        public OrderSunBathing createFromParcel(Parcel source) {
            return new OrderSunBathing(source);
        }

        @Override
        public OrderSunBathing[] newArray(int size) {
            return new OrderSunBathing[size];
        }
    };
}
