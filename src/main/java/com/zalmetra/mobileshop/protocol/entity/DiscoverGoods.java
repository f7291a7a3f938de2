/*
 * A SIMPLEGOODS with an extra introduce text, read from the JSON key "introduce" after the
 * parent's fields and written last in the parcel.
 */
package com.zalmetra.mobileshop.protocol.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class DiscoverGoods extends SIMPLEGOODS {
    public String introduce;

    public DiscoverGoods() {
    }

    @Override
    public final void fromJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            super.fromJson(jsonObject);
            introduce = jsonObject.optString("introduce");
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(introduce);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected DiscoverGoods(Parcel in) {
        // Reads the parent's fields before introduce, matching writeToParcel's order.
        super(in);
        introduce = in.readString();
    }

    public static final Parcelable.Creator CREATOR = new DiscoverGoodsCreator();
}
