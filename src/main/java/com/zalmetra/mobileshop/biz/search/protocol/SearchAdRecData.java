/*
 * Carries a titled block of SearchAdGoods with a subtitle as a Parcelable. The no-arg constructor
 * leaves goods null. Parcel's typed-list methods write a null list as a marker and read it back as
 * null, so a null list survives the round trip.
 */
package com.zalmetra.mobileshop.biz.search.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SearchAdRecData implements Parcelable {
    public String title;
    public String subtitle;
    public List<SearchAdGoods> goods;

    public SearchAdRecData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.subtitle);
        dest.writeTypedList(goods);
    }

    protected SearchAdRecData(Parcel in) {
        this.title = in.readString();
        this.subtitle = in.readString();
        this.goods = in.createTypedArrayList(SearchAdGoods.CREATOR);
    }

    public static final Creator<SearchAdRecData> CREATOR = new Creator<SearchAdRecData>() {
        @Override
        public SearchAdRecData createFromParcel(Parcel source) {
            return new SearchAdRecData(source);
        }

        @Override
        public SearchAdRecData[] newArray(int size) {
            return new SearchAdRecData[size];
        }
    };
}
