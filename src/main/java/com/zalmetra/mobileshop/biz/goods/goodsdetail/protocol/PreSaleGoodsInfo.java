/*
 * Carries presale terms as strings, a closed flag and two nested Parcelables, vipInfo and
 * buyNowInfo; it has no JSON parsing of its own. writeToParcel flattens the flag to a byte and
 * writes the nested objects last. The Parcel constructor reads everything back in the same order
 * and loads each nested object through its own class loader.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.protocol;

import android.os.Parcel;
import android.os.Parcelable;
import com.zalmetra.mobileshop.biz.goods.protocol.VipInfo;

/**
 * Presale terms of a goods item (pre_sale_info of the goods detail); Goods.fromJson fills it.
 */
public class PreSaleGoodsInfo implements Parcelable {
    public String basePrice;
    public String matchPrice;
    public String finalPayStartTime;
    public String finalPayEndTime;
    public String delayShipTime;
    public String payBtnTitle;
    public String payBtnDesc;
    public boolean isClosed;
    public String tailPrice;
    public String finalPayPrice;
    /**
     * Both nested objects may be null; writeParcelable records a null, and readParcelable returns
     * null for it.
     */
    public VipInfo vipInfo;
    public PreSaleBuyInfo buyNowInfo;

    public PreSaleGoodsInfo() {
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
        dest.writeString(basePrice);
        dest.writeString(matchPrice);
        dest.writeString(finalPayStartTime);
        dest.writeString(finalPayEndTime);
        dest.writeString(delayShipTime);
        dest.writeString(payBtnTitle);
        dest.writeString(payBtnDesc);
        // A byte stands in for the boolean, 1 for true; the constructor treats any non-zero byte
        // as true.
        dest.writeByte((byte) (isClosed ? 1 : 0));
        dest.writeString(tailPrice);
        dest.writeString(finalPayPrice);
        dest.writeParcelable(vipInfo, flags);
        dest.writeParcelable(buyNowInfo, flags);
    }

    protected PreSaleGoodsInfo(Parcel in) {
        basePrice = in.readString();
        matchPrice = in.readString();
        finalPayStartTime = in.readString();
        finalPayEndTime = in.readString();
        delayShipTime = in.readString();
        payBtnTitle = in.readString();
        payBtnDesc = in.readString();
        isClosed = in.readByte() != 0;
        tailPrice = in.readString();
        finalPayPrice = in.readString();
        // The class loader lets the Parcel find each nested class's CREATOR. These reads must stay
        // after the scalar fields, in the same order writeToParcel used.
        vipInfo = in.readParcelable(VipInfo.class.getClassLoader());
        buyNowInfo = in.readParcelable(PreSaleBuyInfo.class.getClassLoader());
    }

    public static final Creator<PreSaleGoodsInfo> CREATOR = new Creator<PreSaleGoodsInfo>() {
        @Override
        public PreSaleGoodsInfo createFromParcel(Parcel source) {
            return new PreSaleGoodsInfo(source);
        }

        @Override
        public PreSaleGoodsInfo[] newArray(int size) {
            return new PreSaleGoodsInfo[size];
        }
    };
}
