/*
 * Wraps a list of words as a Parcelable. The no-arg constructor starts the list empty. It is
 * written with writeStringList and read back with createStringArrayList, so it returns as an
 * ArrayList holding the same strings in the same order.
 */
package com.zalmetra.mobileshop.biz.search.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class SearchBubblegum implements Parcelable {
    public List<String> words;

    public SearchBubblegum() {
        this.words = new ArrayList<>();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(this.words);
    }

    protected SearchBubblegum(Parcel in) {
        this.words = in.createStringArrayList();
    }

    public static final Parcelable.Creator<SearchBubblegum> CREATOR = new Parcelable.Creator<SearchBubblegum>() {
        @Override
        public SearchBubblegum createFromParcel(Parcel source) {
            return new SearchBubblegum(source);
        }

        @Override
        public SearchBubblegum[] newArray(int size) {
            return new SearchBubblegum[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }


}
