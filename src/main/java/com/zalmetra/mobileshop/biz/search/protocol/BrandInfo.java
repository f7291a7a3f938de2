package com.zalmetra.mobileshop.biz.search.protocol;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The brand card on top of a search result (brand_info); SearchAllData.fromJson fills it.
 */
public class BrandInfo implements Parcelable {
    public String brandId;
    public String bgImg;
    public String logo;
    public String name;
    public String fans;
    public String onSaleDesc;
    public String actImg;
    public String actAction;
    public String action;

    public BrandInfo() {
    }

    // The names the brand card (BrandInfoView) reads them under.
    public String getId() {
        return brandId;
    }

    public String getFansDesc() {
        return fans;
    }

    /** Link of the activity image. */
    public String getPrimaryLink() {
        return actAction;
    }

    /** Link of the brand detail button. */
    public String getSecondaryLink() {
        return action;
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
        dest.writeString(brandId);
        dest.writeString(bgImg);
        dest.writeString(logo);
        dest.writeString(name);
        dest.writeString(fans);
        dest.writeString(onSaleDesc);
        dest.writeString(actImg);
        dest.writeString(actAction);
        dest.writeString(action);
    }

    protected BrandInfo(Parcel in) {
        brandId = in.readString();
        bgImg = in.readString();
        logo = in.readString();
        name = in.readString();
        fans = in.readString();
        onSaleDesc = in.readString();
        actImg = in.readString();
        actAction = in.readString();
        action = in.readString();
    }

    public static final Creator<BrandInfo> CREATOR = new Creator<BrandInfo>() {
        @Override
        public BrandInfo createFromParcel(Parcel source) {
            return new BrandInfo(source);
        }

        @Override
        public BrandInfo[] newArray(int size) {
            return new BrandInfo[size];
        }
    };
}
