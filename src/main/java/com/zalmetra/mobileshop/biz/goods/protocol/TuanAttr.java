/*
 * A titled list of string values carried through a Parcel.
 */
package com.zalmetra.mobileshop.biz.goods.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class TuanAttr implements Parcelable {
    public ArrayList<String> values;
    public String title;

    /**
     * The default constructor gives an empty list, and the Parcel constructor replaces it with the
     * list that createStringArrayList builds.
     */
    public TuanAttr() {
        this.values = new ArrayList<>();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // title goes first and values second, the order in which the Parcel constructor reads them
        // back.
        dest.writeString(this.title);
        dest.writeStringList(this.values);
    }

    protected TuanAttr(Parcel in) {
        this.title = in.readString();
        this.values = in.createStringArrayList();
    }

    public static final Creator<TuanAttr> CREATOR = new Creator<TuanAttr>() {
        @Override
        public TuanAttr createFromParcel(Parcel source) {
            return new TuanAttr(source);
        }

        @Override
        public TuanAttr[] newArray(int size) {
            return new TuanAttr[size];
        }
    };
}
