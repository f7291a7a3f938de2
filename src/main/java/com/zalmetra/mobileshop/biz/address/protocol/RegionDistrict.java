/*
 * District region that adds a zipcode, read from JSON alongside district_id, district_name and
 * parent_id. Its parcel layout is Region's three strings followed by zipcode, and its own CREATOR
 * rebuilds it from that layout.
 */
package com.zalmetra.mobileshop.biz.address.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class RegionDistrict extends Region {
    public String zipcode;

    public RegionDistrict() {
        super();
    }

    public void fromJson(JSONObject jsonObject) {
        if (jsonObject == null)
            return;

        this.id = jsonObject.optString("district_id");
        this.name = jsonObject.optString("district_name");
        this.parentId = jsonObject.optString("parent_id");
        this.zipcode = jsonObject.optString("zipcode");
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.parentId);
        dest.writeString(this.zipcode);
    }

    protected RegionDistrict(Parcel in) {
        super(in);
        this.zipcode = in.readString();
    }

    public static final Parcelable.Creator<RegionDistrict> CREATOR = new Parcelable.Creator<RegionDistrict>() {
        @Override
        public RegionDistrict createFromParcel(Parcel source) {
            return new RegionDistrict(source);
        }

        @Override
        public RegionDistrict[] newArray(int size) {
            return new RegionDistrict[size];
        }
    };
}
