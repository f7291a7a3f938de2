/*
 * Carries the search criteria for a goods-list request between screens as a Parcelable.
 * writeToParcel and the Parcel constructor must list the fields in the same order. optionsMap is
 * written as its entry count, then each FilterOption key and its Option array, and is rebuilt pair
 * by pair. FilterBuilder sets only the sort.
 */
package com.zalmetra.mobileshop.biz.search.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class Filter implements Parcelable {
    public static final Parcelable.Creator<Filter> CREATOR = new Parcelable.Creator<Filter>() {
        @Override
        public Filter createFromParcel(Parcel in) {
            return new Filter(in);
        }

        @Override
        public Filter[] newArray(int size) {
            return new Filter[size];
        }
    };
    public String keyword;
    public String category;
    /**
     * Keyed by FilterOption, whose equality depends only on id, so two facets with the same id
     * share one entry.
     */
    public Map<FilterOption, Option[]> optionsMap = new HashMap<>();
    public String sort;
    public String brand;
    public String priceRange;
    public boolean freeShipping;
    public boolean onSale;
    public boolean newArrival;

    public int page = 0;
    public String source;
    public String extra;

    public Filter() {
    }

    public static class FilterBuilder {
        private Filter filter;

        public FilterBuilder() {
            filter = new Filter();
        }

        public FilterBuilder setSort(String sort) {
            filter.sort = sort;
            return this;
        }

        public Filter build() {
            return filter;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.keyword);
        dest.writeString(this.sort);
        dest.writeString(this.brand);
        dest.writeString(this.category);
        dest.writeByte((byte) (this.freeShipping ? 1 : 0));
        dest.writeByte((byte) (this.onSale ? 1 : 0));
        dest.writeByte((byte) (this.newArrival ? 1 : 0));
        dest.writeInt(this.page);
        dest.writeString(this.priceRange);
        dest.writeString(this.source);
        dest.writeString(this.extra);
        // The count goes first so the reading constructor knows how many key and array pairs
        // follow; an empty map writes 0 and nothing after it.
        dest.writeInt(this.optionsMap.size());
        for (Map.Entry<FilterOption, Option[]> entry : this.optionsMap.entrySet()) {
            dest.writeParcelable(entry.getKey(), flags);
            dest.writeTypedArray(entry.getValue(), flags);
        }
    }

    protected Filter(Parcel in) {
        this.keyword = in.readString();
        this.sort = in.readString();
        this.brand = in.readString();
        this.category = in.readString();
        this.freeShipping = in.readByte() != 0;
        this.onSale = in.readByte() != 0;
        this.newArrival = in.readByte() != 0;
        this.page = in.readInt();
        this.priceRange = in.readString();
        this.source = in.readString();
        this.extra = in.readString();
        // Reads back exactly as many pairs as were written; FilterOption's class loader is passed
        // so the key's class can be found.
        for (int size = in.readInt(); size > 0; size--) {
            FilterOption option = in.readParcelable(FilterOption.class.getClassLoader());
            this.optionsMap.put(option, in.createTypedArray(Option.CREATOR));
        }
    }

}
