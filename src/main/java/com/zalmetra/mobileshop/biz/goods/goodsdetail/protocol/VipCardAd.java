/*
 * Holds five strings of an advert card, with no JSON parsing of its own. It passes them across
 * Android components by writing and reading them in one fixed order.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.protocol;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The VIP card advert of the goods detail (vip_activity_info); Goods.fromJson fills it.
 */
public class VipCardAd implements Parcelable {
    public String title;
    public String name;
    public String desc;
    public String actionDesc;
    public String action;

    /**
     * Leaves all five fields null; they are public and set directly by the code that fills the
     * card.
     */
    public VipCardAd() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcel constructor reads the fields back in this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(name);
        dest.writeString(desc);
        dest.writeString(actionDesc);
        dest.writeString(action);
    }

    /**
     * Reads the strings back in the order writeToParcel wrote them, title first and action last.
     */
    protected VipCardAd(Parcel in) {
        title = in.readString();
        name = in.readString();
        desc = in.readString();
        actionDesc = in.readString();
        action = in.readString();
    }

    public static final Creator<VipCardAd> CREATOR = new Creator<VipCardAd>() {
        @Override
        public VipCardAd createFromParcel(Parcel source) {
            return new VipCardAd(source);
        }

        @Override
        public VipCardAd[] newArray(int size) {
            return new VipCardAd[size];
        }
    };
}
