/*
 * Carries one bundle offer as an int and seven strings, with no JSON parsing of its own. It moves
 * across Android components by writing and reading those eight values in one fixed order, rebuilt
 * through CREATOR.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.protocol;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One bundle offer of the goods detail (bundle_list); Goods.fromJson fills it.
 */
public class BondGoods implements Parcelable {
    public int pcs;
    public String action;
    public String avgPrice;
    public String goodsId;
    public String actId;
    public String houseId;
    public String specName;
    public String avgPriceName;

    /**
     * All fields start null or 0; the public fields are set directly by the code that fills the
     * offer.
     */
    public BondGoods() {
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
        dest.writeInt(pcs);
        dest.writeString(action);
        dest.writeString(avgPrice);
        dest.writeString(goodsId);
        dest.writeString(actId);
        dest.writeString(houseId);
        dest.writeString(specName);
        dest.writeString(avgPriceName);
    }

    /**
     * readInt must come first to match writeToParcel, which writes pcs before the strings; putting
     * it anywhere else would misread every value after it.
     */
    protected BondGoods(Parcel in) {
        pcs = in.readInt();
        action = in.readString();
        avgPrice = in.readString();
        goodsId = in.readString();
        actId = in.readString();
        houseId = in.readString();
        specName = in.readString();
        avgPriceName = in.readString();
    }

    public static final Creator<BondGoods> CREATOR = new Creator<BondGoods>() {
        @Override
        public BondGoods createFromParcel(Parcel source) {
            return new BondGoods(source);
        }

        @Override
        public BondGoods[] newArray(int size) {
            return new BondGoods[size];
        }
    };
}
