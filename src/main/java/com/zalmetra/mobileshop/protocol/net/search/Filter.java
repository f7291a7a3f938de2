/*
 * Holds the parameters of one search request and carries them through a Parcel. FilterBuilder
 * creates an empty Filter and sets only the keyword. The Parcel constructor reads fields in
 * exactly the order writeToParcel writes them: four strings, three flag bytes, sortType, then the
 * option map as a count followed by key and array pairs.
 */
package com.zalmetra.mobileshop.protocol.net.search;

import android.arch.lifecycle.m;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求参数
 */
public class Filter implements Parcelable {
    /**
     * lifecycle is not written to the Parcel, so a restored Filter has id, keyword, category,
     * brand, the three flags, sortType and optionMap, but a null lifecycle.
     */
    public String id; // 请求唯一标识
    public String keyword; // 关键词
    public String categoryId; // 类目ID
    public String brandId; // 品牌
    public boolean hasDiscount;
    public boolean onlyInStock; // 仅显示有货的
    public boolean onSale; // 仅显示优惠的
    /**
     * Keys match by FilterOption id because FilterOption.equals compares ids, so putting a second
     * key with the same id replaces the stored Option array.
     */
    public Map<FilterOption, Option[]> optionMap = new HashMap<>(); // 分面式选择, FilterOption -> 选中的 Option
    public m lifecycle;


    public int sortType = 0;


    public Filter() {
    }


    public static final class FilterBuilder {
        /**
         * The builder wraps one Filter, and build returns that same instance, so setKeyword calls
         * made after build still change the returned Filter.
         */
        private Filter filter;

        public FilterBuilder() {
            filter = new Filter();
        }

        public final FilterBuilder setKeyword(String s) {
            filter.keyword = s;
            return this;
        }

        public final Filter build() {
            return filter;
        }
    }

    /**
     * Any change to the read order here must be mirrored in writeToParcel, or every later field is
     * read from the wrong bytes.
     */
    protected Filter(Parcel in) {
        id = in.readString();
        keyword = in.readString();
        categoryId = in.readString();
        brandId = in.readString();
        hasDiscount = in.readByte() != 0;
        onlyInStock = in.readByte() != 0;
        onSale = in.readByte() != 0;
        sortType = in.readInt();
        // The loop runs once per pair counted by the size that writeToParcel wrote first. A size
        // of 0 leaves optionMap empty.
        for (int size = in.readInt(); size > 0; size--) {
            FilterOption option = in.readParcelable(FilterOption.class.getClassLoader());
            optionMap.put(option, in.createTypedArray(Option.CREATOR));
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(keyword);
        dest.writeString(categoryId);
        dest.writeString(brandId);
        dest.writeByte((byte) (hasDiscount ? 1 : 0));
        dest.writeByte((byte) (onlyInStock ? 1 : 0));
        dest.writeByte((byte) (onSale ? 1 : 0));
        dest.writeInt(sortType);
        // The entry count goes first so the reading constructor knows how many key and array pairs
        // follow.
        dest.writeInt(optionMap.size());
        for (Map.Entry<FilterOption, Option[]> entry : optionMap.entrySet()) {
            dest.writeParcelable(entry.getKey(), flags);
            dest.writeTypedArray(entry.getValue(), flags);
        }
    }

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
}
