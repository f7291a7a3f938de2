/*
 * Holds the four strings of the wish-list row and carries them through a Parcel in declaration
 * order.
 */
package com.zalmetra.mobileshop.biz.search.protocol;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The wish-list row of a search without results (type wish_list); SearchDataItem fills it.
 */
public class ProductNotFoundInfo implements Parcelable {
    public String firstLine;
    public String secondLine;
    public String action;
    public String buttonText;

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
        dest.writeString(firstLine);
        dest.writeString(secondLine);
        dest.writeString(action);
        dest.writeString(buttonText);
    }

    /**
     * Reads firstLine, secondLine, action and buttonText in the order writeToParcel wrote them;
     * since all four are strings, a mismatch on either side swaps values without any error.
     */
    protected ProductNotFoundInfo(Parcel in) {
        firstLine = in.readString();
        secondLine = in.readString();
        action = in.readString();
        buttonText = in.readString();
    }

    /**
     * Android looks up this static CREATOR to rebuild the object from a Parcel; newArray returns
     * an array of nulls of the given size.
     */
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
