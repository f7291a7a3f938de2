/*
 * A SIMPLEGOODS with a cover and an introduce text, both read from same-named JSON keys after the
 * parent's fields. In the parcel they follow the parent's data, cover first, and the Parcel
 * constructor reads them back in that order.
 */
package com.zalmetra.mobileshop.protocol.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class DiscoverGraphicGoods extends SIMPLEGOODS {
    private String cover;
    private String introduce;

    public DiscoverGraphicGoods() {
    }

    protected DiscoverGraphicGoods(Parcel in) {
        super(in);
        cover = in.readString();
        introduce = in.readString();
    }

    public static final Parcelable.Creator CREATOR = new DiscoverGraphicGoodsCreator();

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(cover);
        dest.writeString(introduce);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public final void fromJson(JSONObject jsonObject) {
        // Null input leaves all fields as they are; missing keys give empty strings.
        if (jsonObject != null) {
            super.fromJson(jsonObject);
            cover = jsonObject.optString("cover");
            introduce = jsonObject.optString("introduce");
        }
    }
}
