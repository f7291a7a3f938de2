/*
 * Base model for one level of a region hierarchy, holding an id, a display name and the parent's
 * id. fromJson reads the generic keys id, name and parent_id. Subclasses override it for their own
 * key names and may append fields after the three parcelled here.
 */
package com.zalmetra.mobileshop.protocol.net.address;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class Region implements Parcelable {
    public static final Creator<Region> CREATOR = new Creator<Region>() {
        private static Region[] arrayOf(int size) {
            return new Region[size];
        }

        private static Region fromParcel(Parcel source) {
            return new Region(source);
        }

        @Override
        public final Region[] newArray(int size) {
            return arrayOf(size);
        }

        @Override
        public final Region createFromParcel(Parcel source) {
            return fromParcel(source);
        }
    };
    /**
     * parentId links a region to the level above; fromJson stores an empty string when parent_id
     * is absent.
     */
    public String id;
    public String name;
    public String parentId;

    public Region() {
    }

    /**
     * The order id, name, parentId must match writeToParcel; RegionDistrict reads its zipcode
     * right after these three.
     */
    protected Region(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.parentId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.parentId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void fromJson(JSONObject json) {
        if (json != null) {
            this.id = json.optString("id");
            this.name = json.optString("name");
            this.parentId = json.optString("parent_id");
        }
    }
}
