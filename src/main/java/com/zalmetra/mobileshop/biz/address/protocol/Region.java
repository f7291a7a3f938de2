/*
 * Base region record of id, name and parent id, shared by the province, city and district levels.
 * Subclasses fill it from JSON, and it travels as a Parcelable in id, name, parentId order.
 */
package com.zalmetra.mobileshop.biz.address.protocol;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 地区信息
 */
public class Region implements Parcelable {
    public String id;
    public String name;
    public String parentId;

    public Region() {
    }

    /**
     * A null source is ignored. Otherwise only the three base fields are copied, even when either
     * side is a RegionDistrict with a zipcode.
     */
    public void copyFrom(Region region) {
        if (region == null)
            return;

        this.id = region.id;
        this.name = region.name;
        this.parentId = region.parentId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.parentId);
    }

    protected Region(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.parentId = in.readString();
    }

    public static final Creator<Region> CREATOR = new Creator<Region>() {
        @Override
        public Region createFromParcel(Parcel source) {
            return new Region(source);
        }

        @Override
        public Region[] newArray(int size) {
            return new Region[size];
        }
    };
}
