/*
 * Extends SeckillGoods with a button label, a sale icon and a sale tip read from JSON, and appends
 * those three strings after the superclass's parcel data.
 */
package com.zalmetra.mobileshop.biz.seckill.protocol;

import android.os.Parcel;

import org.json.JSONObject;

/**
 * 在售秒杀商品
 */
public class SeckillOnSaleGoods extends SeckillGoods {


    public String buttonText = "";
    public String saleIcon = "";
    public String saleTips = "";

    public SeckillOnSaleGoods() {
    }

    @Override
    public void fromJson(JSONObject g) {
        super.fromJson(g);
        if (g == null)
            return;

        // Each string defaults to "" rather than null when its key is missing. recommend is true
        // only when is_recommend is exactly 1; a value of 0 or 2, or a missing key, gives false.
        buttonText = g.optString("button_txt", "");
        saleIcon = g.optString("sale_icon", "");
        saleTips = g.optString("sale_tips", "");
        recommend = 1 == g.optInt("is_recommend");
    }


    // Parcelable
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass writes first and super(in) reads first, so the three strings must stay
        // after it and in this order.
        super.writeToParcel(dest, flags);
        dest.writeString(buttonText);
        dest.writeString(saleIcon);
        dest.writeString(saleTips);
    }

    protected SeckillOnSaleGoods(Parcel in) {
        super(in);
        buttonText = in.readString();
        saleIcon = in.readString();
        saleTips = in.readString();
    }

    public static final Creator<SeckillOnSaleGoods> CREATOR = new Creator<SeckillOnSaleGoods>() {
        @Override
        public SeckillOnSaleGoods createFromParcel(Parcel source) {
            return new SeckillOnSaleGoods(source);
        }

        @Override
        public SeckillOnSaleGoods[] newArray(int size) {
            return new SeckillOnSaleGoods[size];
        }
    };
}
