/*
 * Models a brand with its header images, description, goods list and follow state, filled from a
 * JSON object by fromJson and passed between Android components as a Parcelable. Parsing and
 * parceling are separate paths: fromJson reads snake_case keys, while writeToParcel and the Parcel
 * constructor must move the same fields in the same order. The nested RealGoods holds four display
 * values and is parceled inside Brand, or left null when the JSON has no such object.
 */
package com.zalmetra.mobileshop.biz.brand.protocol.common;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Brand implements Parcelable {

    public String brandId;
    public String brandName;
    public String url;
    public String logo;
    public String bgImg;
    public String action;
    public String brandDesc;
    public int goodsCount;
    /**
     * Starts empty so fromJson can append without a null check; the Parcel constructor replaces it
     * with a new list.
     */
    public List<SimpleGoods> goods = new ArrayList<>();
    public boolean following;// 是否已关注
    public String catchCopy;
    public RealGoods realGoods;

    public Brand() {
    }

    /**
     * Android's Parcelable contract looks up this field by name to rebuild Brand objects and
     * arrays from a parcel.
     */
    public static final Parcelable.Creator<Brand> CREATOR = new Parcelable.Creator<Brand>() {
        @Override
        public Brand createFromParcel(Parcel in) {
            return new Brand(in);
        }

        @Override
        public Brand[] newArray(int size) {
            return new Brand[size];
        }
    };

    /**
     * Missing keys give empty strings and zero counts through optString and optInt rather than
     * nulls or exceptions; a null json leaves every field untouched.
     */
    public void fromJson(JSONObject json) {
        if (json == null) {
            return;
        }
        brandId = json.optString("brand_id");
        brandName = json.optString("brand_name");
        url = json.optString("url");
        logo = json.optString("brand_logo");
        // Falls back to logo_url when brand_logo is absent or empty, so either key fills logo.
        if (TextUtils.isEmpty(logo)) {
            logo = json.optString("logo_url");
        }

        bgImg = json.optString("bg_img");
        action = json.optString("action");
        brandDesc = json.optString("brand_desc");
        goodsCount = json.optInt("goods_count");
        catchCopy = json.optString("catch_copy");
        // Parsed items are appended, so calling fromJson again on the same Brand adds to the goods
        // it already holds.
        JSONArray goodsArr = json.optJSONArray("goods_list");
        if (goodsArr != null) {
            for (int i = 0; i < goodsArr.length(); i++) {
                SimpleGoods simpleGoods = new SimpleGoods();
                simpleGoods.fromJson(goodsArr.optJSONObject(i));
                goods.add(simpleGoods);
            }
        }
        // Only the integer 1 counts as followed; 0, a missing key or any other value gives false.
        following = json.optInt("is_follow") == 1;

        JSONObject realGoodsJson = json.optJSONObject("real_goods");
        // Cleared first so a response without real_goods drops an earlier value instead of keeping
        // it.
        realGoods = null;
        if (realGoodsJson != null) {
            realGoods = new RealGoods();
            realGoods.backgroundImg = realGoodsJson.optString("background_img");
            // optDouble yields NaN for a missing key, and the cast keeps it as a float NaN.
            realGoods.backgroundImgScale = (float) realGoodsJson.optDouble("background_img_scale");
            realGoods.action = realGoodsJson.optString("action");
            realGoods.certificateImg = realGoodsJson.optString("certificate_img");
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here is the parcel format: the Parcel constructor reads in exactly this
     * sequence, so a field added or moved must change in both places.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.brandId);
        dest.writeString(this.brandName);
        dest.writeString(this.url);
        dest.writeString(this.logo);
        dest.writeString(this.bgImg);
        dest.writeString(this.action);
        dest.writeString(this.brandDesc);
        dest.writeInt(this.goodsCount);
        dest.writeByte(this.following ? (byte) 1 : (byte) 0);
        dest.writeString(this.catchCopy);
        dest.writeTypedList(this.goods);
        // writeParcelable also records null, so a Brand without RealGoods comes back with
        // realGoods still null.
        dest.writeParcelable(this.realGoods, flags);
    }

    protected Brand(Parcel in) {
        this.brandId = in.readString();
        this.brandName = in.readString();
        this.url = in.readString();
        this.logo = in.readString();
        this.bgImg = in.readString();
        this.action = in.readString();
        this.brandDesc = in.readString();
        this.goodsCount = in.readInt();
        this.following = in.readByte() != 0;
        this.catchCopy = in.readString();
        this.goods = in.createTypedArrayList(SimpleGoods.CREATOR);
        this.realGoods = in.readParcelable(RealGoods.class.getClassLoader());
    }

    public static class RealGoods implements Parcelable {
        public String backgroundImg;
        public float backgroundImgScale;
        public String action;
        public String certificateImg;

        public RealGoods() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Same order rule as Brand: the RealGoods Parcel constructor below reads these four values
         * in this sequence.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.backgroundImg);
            dest.writeFloat(this.backgroundImgScale);
            dest.writeString(this.action);
            dest.writeString(this.certificateImg);
        }

        protected RealGoods(Parcel in) {
            this.backgroundImg = in.readString();
            this.backgroundImgScale = in.readFloat();
            this.action = in.readString();
            this.certificateImg = in.readString();
        }

        public static final Creator<RealGoods> CREATOR = new Creator<RealGoods>() {
            @Override
            public RealGoods createFromParcel(Parcel source) {
                return new RealGoods(source);
            }

            @Override
            public RealGoods[] newArray(int size) {
                return new RealGoods[size];
            }
        };
    }
}
