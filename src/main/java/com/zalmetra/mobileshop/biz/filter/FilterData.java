/*
 * Describes a filter selection: a filter type that defaults to "general", a label, and a map from
 * each FilterGroup to its chosen FilterOption2 list. Only the type and label pass through a
 * Parcel.
 */
package com.zalmetra.mobileshop.biz.filter;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import filtermodel.FilterGroup;
import filtermodel.FilterOption2;

public class FilterData implements Parcelable {

    public String filterType = "general";

    public Map<FilterGroup, ArrayList<FilterOption2>> filterItems = new HashMap<>();
    public String label;

    public FilterData() {

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order, filterType then label, must match the Parcel constructor. filterItems is not
        // written, so a copy read back starts with the empty map from the field initializer.
        dest.writeString(this.filterType);
        dest.writeString(this.label);
    }

    protected FilterData(Parcel in) {
        this.filterType = in.readString();
        this.label = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FilterData> CREATOR = new Creator<FilterData>() {
        @Override
        public FilterData createFromParcel(Parcel in) {
            return new FilterData(in);
        }

        @Override
        public FilterData[] newArray(int size) {
            return new FilterData[size];
        }
    };
}
