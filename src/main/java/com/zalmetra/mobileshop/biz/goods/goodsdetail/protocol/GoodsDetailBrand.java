/*
 * Extends Brand with a sell text and an optional corporation record, a CropInfo holding name and
 * logo. fromJson lets Brand parse its own fields first, then reads "sell_text" and the "corp"
 * object. The Parcel path likewise writes Brand's fields first and appends corp and sellText, and
 * the Parcel constructor reads them in that order after super(in). The super calls must stay first
 * on both sides so the appended fields line up.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalmetra.mobileshop.biz.brand.protocol.common.Brand;

import org.json.JSONObject;

public class GoodsDetailBrand extends Brand {
    public static final Creator<GoodsDetailBrand> CREATOR = new Creator<GoodsDetailBrand>() {
        @Override
        public GoodsDetailBrand createFromParcel(Parcel source) {
            return new GoodsDetailBrand(source);
        }

        @Override
        public GoodsDetailBrand[] newArray(int size) {
            return new GoodsDetailBrand[size];
        }
    };
    /**
     * Null when the JSON has no "corp" object.
     */
    public CropInfo corp;
    public String sellText;

    public GoodsDetailBrand() {
    }

    /**
     * Expects a non-null json, since optString is called on it directly after the super call.
     */
    @Override
    public void fromJson(JSONObject json) {
        super.fromJson(json);
        this.sellText = json.optString("sell_text");
        JSONObject corpJson = json.optJSONObject("corp");
        CropInfo corpInfo;
        // A missing or non-object "corp" replaces any earlier corp with null, because corp is
        // always assigned below.
        if (corpJson == null) {
            corpInfo = null;
        } else {
            corpInfo = new CropInfo();
            corpInfo.name = corpJson.optString("name");
            corpInfo.logo = corpJson.optString("logo");
        }
        this.corp = corpInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeParcelable records CropInfo's class name before its fields, and readParcelable uses
        // CropInfo's class loader to find the matching creator.
        dest.writeParcelable(this.corp, flags);
        dest.writeString(this.sellText);
    }

    protected GoodsDetailBrand(Parcel in) {
        super(in);
        // Reads corp before sellText, mirroring writeToParcel.
        this.corp = (CropInfo) in.readParcelable(CropInfo.class.getClassLoader());
        this.sellText = in.readString();
    }

    /**
     * Holds the name and logo of the brand's corporation. It is filled by
     * GoodsDetailBrand.fromJson and parceled as name then logo.
     */
    public static class CropInfo implements Parcelable {
        public static final Creator<CropInfo> CREATOR = new Creator<CropInfo>() {
            @Override
            public CropInfo createFromParcel(Parcel source) {
                return new CropInfo(source);
            }

            @Override
            public CropInfo[] newArray(int size) {
                return new CropInfo[size];
            }
        };
        public String logo;
        public String name;

        public CropInfo() {
        }

        public int describeContents() {
            return 0;
        }

        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
            dest.writeString(this.logo);
        }

        protected CropInfo(Parcel in) {
            this.name = in.readString();
            this.logo = in.readString();
        }
    }
}
