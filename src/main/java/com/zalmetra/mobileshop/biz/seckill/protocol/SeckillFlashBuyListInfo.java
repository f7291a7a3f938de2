/*
 * Sub-page tab that adds an optional ad slot and a list of flash-sale brand entries, each with its
 * own goods, to the base tab fields. fromJson lets the base class read type, name and selected,
 * then reads ad_info and the list object; without list it stops before title, desc, the brand
 * entries and hasMore. writeToParcel repeats the base fields in the base order, and the Parcel
 * constructor reads them through super(in) before the fields added here.
 */
package com.zalmetra.mobileshop.biz.seckill.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalmetra.component.protocol.ImageScaleAction;
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 秒杀闪购信息
 */
public class SeckillFlashBuyListInfo extends BaseSeckillSubPageItemInfo {
    public ImageScaleAction adInfo; // 广告位信息
    /*——list信息——start*/
    public String title; // 标题
    public String desc; // 描述
    public List<SeckillSubPageFlashListItemInfo> flashList = new ArrayList<>(); // 品牌列表
    public boolean hasMore = false;
    /*——list信息——end*/

    public SeckillFlashBuyListInfo() {

    }

    @Override
    public void fromJson(JSONObject jsonObject) {
        super.fromJson(jsonObject);
        // Needed here as well, because the base method returning early does not end this method.
        if (jsonObject == null) {
            return;
        }

        // 广告位信息
        JSONObject adInfo = jsonObject.optJSONObject("ad_info");
        if (adInfo != null) {
            this.adInfo = new ImageScaleAction();
            // A missing or non-numeric scale falls back to this default, stored as a float.
            this.adInfo.scaleFactor = (float) adInfo.optDouble("scale", 1.3333333730697632);
            this.adInfo.action = adInfo.optString("action");
            this.adInfo.image = adInfo.optString("bg_img");
        }

        JSONObject list = jsonObject.optJSONObject("list");
        if (list == null) {
            return;
        }
        this.title = list.optString("title");
        this.desc = list.optString("desc");

        JSONArray flashListArray = list.optJSONArray("flash_list");
        // Entries are appended, so calling fromJson twice on one object accumulates brand entries.
        if (flashListArray != null) {
            for (int i = 0; i < flashListArray.length(); ++i) {
                SeckillSubPageFlashListItemInfo flashItem = new SeckillSubPageFlashListItemInfo();
                JSONObject flashItemObj = flashListArray.optJSONObject(i);
                // A null element still adds an item with its default values, so the list gets one
                // entry per array element.
                if (flashItemObj != null) {
                    flashItem.name = flashItemObj.optString("name", "");
                    flashItem.endTime = flashItemObj.optLong("end_time", 0);
                    flashItem.brandId = flashItemObj.optString("brand_id", "");
                    flashItem.image = flashItemObj.optString("image", "");
                    flashItem.brandName = flashItemObj.optString("brand_name", "");
                    flashItem.brandLogo = flashItemObj.optString("brand_logo", "");
                    flashItem.action = flashItemObj.optString("action", "");

                    JSONArray flashArray = flashItemObj.optJSONArray("goods_list");
                    flashItem.goodsList.clear();
                    // The null check in the loop condition makes a missing goods_list leave the
                    // item with no goods.
                    for (int j = 0; flashArray != null && j < flashArray.length(); ++j) {
                        SimpleGoods goods = new SimpleGoods();
                        goods.fromJson(flashArray.optJSONObject(j));
                        flashItem.goodsList.add(goods);
                    }
                }
                this.flashList.add(flashItem); // 大列表，不是小的flashItem.goodsList
            }
        }

        // An absent has_more or any value other than 1 gives false.
        this.hasMore = list.optInt("has_more") == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // These three writes match the base class's writeToParcel, so super(in) in the Parcel
        // constructor reads them back in order.
        dest.writeString(this.type);
        dest.writeString(this.name);
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
        // A null adInfo is written as a null marker and comes back as null from readParcelable.
        dest.writeParcelable(this.adInfo, flags);
        dest.writeString(this.title);
        dest.writeString(this.desc);
        dest.writeTypedList(this.flashList);
        dest.writeByte(this.hasMore ? (byte) 1 : (byte) 0);
    }

    protected SeckillFlashBuyListInfo(Parcel in) {
        super(in);
        this.adInfo = in.readParcelable(ImageScaleAction.class.getClassLoader());
        this.title = in.readString();
        this.desc = in.readString();
        // Replaces the list made by the field initializer; entries are rebuilt with their CREATOR
        // as writeTypedList wrote them.
        this.flashList = in.createTypedArrayList(SeckillSubPageFlashListItemInfo.CREATOR);
        this.hasMore = in.readByte() != 0;
    }

    public static final Parcelable.Creator<SeckillFlashBuyListInfo> CREATOR = new Parcelable.Creator<SeckillFlashBuyListInfo>() {
        @Override
        public SeckillFlashBuyListInfo createFromParcel(Parcel source) {
            return new SeckillFlashBuyListInfo(source);
        }

        @Override
        public SeckillFlashBuyListInfo[] newArray(int size) {
            return new SeckillFlashBuyListInfo[size];
        }
    };



}
