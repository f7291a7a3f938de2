package com.zalmetra.mobileshop.biz.search.protocol;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The wish-list row of a search without results (type wish_list); SearchDataItem fills it.
 */
public class ProductNotFoundInfo implements Parcelable {
    public String desc1;
    public String desc2;
    public String action;
    public String actionName;

    public ProductNotFoundInfo() {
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
        dest.writeString(desc1);
        dest.writeString(desc2);
        dest.writeString(action);
        dest.writeString(actionName);
    }

    protected ProductNotFoundInfo(Parcel in) {
        desc1 = in.readString();
        desc2 = in.readString();
        action = in.readString();
        actionName = in.readString();
    }

    public static final Creator<ProductNotFoundInfo> CREATOR = new Creator<ProductNotFoundInfo>() {
        @Override
        public ProductNotFoundInfo createFromParcel(Parcel source) {
            return new ProductNotFoundInfo(source);
        }

        @Override
        public ProductNotFoundInfo[] newArray(int size) {
            return new ProductNotFoundInfo[size];
        }
    };
}
