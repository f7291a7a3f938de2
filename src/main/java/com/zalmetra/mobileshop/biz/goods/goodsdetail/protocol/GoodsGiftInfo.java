/*
 * Models a gift activity: its name, description, action string, a title for the goods list, and a
 * list of GiftGoods. The public constructor builds it from JSON by calling parseJson. CREATOR
 * rebuilds it from a Parcel through the protected constructor. The goods list is carried as a
 * typed list whose elements GiftGoods.CREATOR recreates, so writeToParcel and the Parcel
 * constructor must mirror each other field for field.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalmetra.mobileshop.biz.goods.protocol.GiftGoods;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoodsGiftInfo implements Parcelable {
   public String actName;
   public String actDesc;
   public String actAction;
   public String goodsListTitle;
   /**
    * Created up front so that parseJson can clear it and append to it without a null check.
    */
   public List<GiftGoods> goods = new ArrayList();
    
    protected GoodsGiftInfo(Parcel in) {
        this.actName = in.readString();
        this.actDesc = in.readString();
        this.actAction = in.readString();
        this.goodsListTitle = in.readString();
        // Replaces the up-front list with a new one read through GiftGoods.CREATOR. It must stay
        // paired with the writeTypedList call in writeToParcel.
        this.goods = in.createTypedArrayList(GiftGoods.CREATOR);
    }

    public GoodsGiftInfo(JSONObject jsonObject) {
        parseJson(jsonObject);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.actName);
        dest.writeString(this.actDesc);
        dest.writeString(this.actAction);
        // The five writes must stay in the order the Parcel constructor reads them.
        dest.writeString(this.goodsListTitle);
        dest.writeTypedList(this.goods);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GoodsGiftInfo> CREATOR = new Creator<GoodsGiftInfo>() {
        private static GoodsGiftInfo create(Parcel parcel) {
            return new GoodsGiftInfo(parcel);
        }

        private static GoodsGiftInfo[] createArray(int i) {
            return new GoodsGiftInfo[i];
        }

        @Override
        public final GoodsGiftInfo createFromParcel(Parcel source) {
            return create(source);
        }

        @Override
        public final GoodsGiftInfo[] newArray(int size) {
            return createArray(size);
        }
    };

    /**
     * This is public, so it can be called again on an existing instance. The goods list is cleared
     * first so that entries from an earlier parse do not pile up. A null object leaves every field
     * as it was.
     */
    public void parseJson(JSONObject obj) {
        if (obj != null) {
            this.actName = obj.optString("act_name");
            this.actDesc = obj.optString("act_desc");
            this.actAction = obj.optString("act_action");
            this.goodsListTitle = obj.optString("goods_list_title");
            this.goods.clear();
            JSONArray goodsList = obj.optJSONArray("goods_list");
            if (goodsList != null) {
                int length = goodsList.length();
                for (int i = 0; i < length; i++) {
                    // optJSONObject returns null for an element that is not an object, and that
                    // null is still handed to GiftGoods.fromJson and added. Each index therefore
                    // adds one entry: a three-element array gives three GiftGoods.
                    JSONObject objGoods = goodsList.optJSONObject(i);
                    GiftGoods goods1 = new GiftGoods();
                    goods1.fromJson(objGoods);
                    this.goods.add(goods1);
                }
            }
        }
    }
}
