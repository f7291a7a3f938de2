/*
 * Holds a house id, a description and an act id. The fields are filled from JSON by fromJson or
 * from a Parcel by the protected constructor. writeToParcel writes them back out so the object can
 * be passed between Android components.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class SwitchInfo implements Parcelable {
    /**
     * Rebuilds instances from a Parcel through the protected constructor; newArray gives Android a
     * typed array of the requested size.
     */
    public static final Parcelable.Creator<SwitchInfo> CREATOR = new Parcelable.Creator<SwitchInfo>() {
        @Override
        public final SwitchInfo createFromParcel(Parcel parcel) {
            return new SwitchInfo(parcel);
        }

        @Override
        public final SwitchInfo[] newArray(int i) {
            return new SwitchInfo[i];
        }
    };
    public String actId;
    public String desc;
    public String houseId;

    /**
     * Always returns a new object, never null. A null json leaves all three fields null, while a
     * present object with missing keys gives empty strings from optString.
     */
    public static SwitchInfo fromJson(JSONObject json) {
        SwitchInfo switchInfo = new SwitchInfo();
        if (json != null) {
            switchInfo.houseId = json.optString("house_id");
            switchInfo.desc = json.optString("desc");
            switchInfo.actId = json.optString("act_id");
        }
        return switchInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order houseId, desc, actId must match the read order in the Parcel
        // constructor, or the fields come back swapped.
        parcel.writeString(this.houseId);
        parcel.writeString(this.desc);
        parcel.writeString(this.actId);
    }

    public SwitchInfo() {
    }

    protected SwitchInfo(Parcel parcel) {
        this.houseId = parcel.readString();
        this.desc = parcel.readString();
        this.actId = parcel.readString();
    }
}
