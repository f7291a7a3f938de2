/*
 * Wraps a list of ImgName entries as a Parcelable. The list starts empty and is written as a typed
 * list. Reading rebuilds it through ImgName.CREATOR, so ImgName must itself be Parcelable and
 * provide that creator.
 */
package com.zalmetra.mobileshop.biz.search.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalmetra.component.protocol.ImgName;

import java.util.ArrayList;

public class SearchCategory implements Parcelable {

    public ArrayList<ImgName> images;

    public SearchCategory() {
        this.images = new ArrayList<>();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.images);
    }

    protected SearchCategory(Parcel in) {
        this.images = in.createTypedArrayList(ImgName.CREATOR);
    }

    public static final Parcelable.Creator<SearchCategory> CREATOR = new Parcelable.Creator<SearchCategory>() {
        @Override
        public SearchCategory createFromParcel(Parcel source) {
            return new SearchCategory(source);
        }

        @Override
        public SearchCategory[] newArray(int size) {
            return new SearchCategory[size];
        }
    };
}
