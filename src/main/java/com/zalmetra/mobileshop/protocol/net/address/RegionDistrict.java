/*
 * Region for the district level that adds a zipcode. fromJson reads district_id, district_name,
 * parent_id and zipcode. It has its own CREATOR, so parcelled districts come back as
 * RegionDistrict.
 */
package com.zalmetra.mobileshop.protocol.net.address;

import android.os.Parcel;

import org.json.JSONObject;

@SuppressWarnings("WeakerAccess")
public class RegionDistrict extends Region {
    public static final Creator<RegionDistrict> CREATOR = new Creator<RegionDistrict>() {
        private static RegionDistrict[] arrayOf(int size) {
            return new RegionDistrict[size];
        }

        private static RegionDistrict fromParcel(Parcel source) {
            return new RegionDistrict(source);
        }

        @Override
        public final RegionDistrict[] newArray(int size) {
            return arrayOf(size);
        }

        @Override
        public final RegionDistrict createFromParcel(Parcel source) {
            return fromParcel(source);
        }
    };
    public String zipcode;

    @Override
    public final void fromJson(JSONObject json) {
        // A null object leaves all four fields unchanged; missing keys become empty strings.
        if (json != null) {
            this.id = json.optString("district_id");
            this.name = json.optString("district_name");
            this.parentId = json.optString("parent_id");
            this.zipcode = json.optString("zipcode");
        }
    }

    public RegionDistrict() {
    }

    /**
     * super reads id, name and parentId first, so zipcode must be read last, matching
     * writeToParcel, which calls super before writing it.
     */
    protected RegionDistrict(Parcel in) {
        super(in);
        this.zipcode = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.zipcode);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
