/*
 * Holds the two sides of a recommended-goods ranking, each an action string plus a list of
 * SimpleGoods, and passes them between components as Parcelables. Item.fromJson builds one side
 * from a JSON object with "action" and "goods_list" keys. The outer class has no JSON parser, so
 * callers assign leftItem and rightItem. writeToParcel writes left then right, and the Parcel
 * constructor reads them back in that same order.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoodDetailRecommendGoodsRankInfo implements Parcelable {
    public static final Creator<GoodDetailRecommendGoodsRankInfo> CREATOR = new Creator<GoodDetailRecommendGoodsRankInfo>() {
        @Override
        public GoodDetailRecommendGoodsRankInfo createFromParcel(Parcel source) {
            return new GoodDetailRecommendGoodsRankInfo(source);
        }

        @Override
        public GoodDetailRecommendGoodsRankInfo[] newArray(int size) {
            return new GoodDetailRecommendGoodsRankInfo[size];
        }
    };
    /**
     * May be null: writeParcelable records a null and readParcelable returns null for it.
     */
    public Item leftItem;
    public Item rightItem;

    public GoodDetailRecommendGoodsRankInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.leftItem, flags);
        dest.writeParcelable(this.rightItem, flags);
    }

    protected GoodDetailRecommendGoodsRankInfo(Parcel in) {
        // Item's class loader lets readParcelable find Item.CREATOR for the nested type.
        this.leftItem = in.readParcelable(Item.class.getClassLoader());
        this.rightItem = in.readParcelable(Item.class.getClassLoader());
    }

    public static class Item implements Parcelable {
        public static final Creator<Item> CREATOR = new Creator<Item>() {
            @Override
            public Item createFromParcel(Parcel source) {
                return new Item(source);
            }

            @Override
            public Item[] newArray(int size) {
                return new Item[size];
            }
        };
        public String action;
        /**
         * Starts empty, so an Item made with the no-arg constructor always has a non-null list.
         */
        public List<SimpleGoods> goodsList = new ArrayList();

        /**
         * Returns null for null input instead of an empty Item. A missing "action" gives ""
         * through optString, and a missing or non-array "goods_list" leaves the list empty.
         */
        public static Item fromJson(JSONObject json) {
            if (json == null) {
                return null;
            }
            Item item = new Item();
            item.action = json.optString("action");
            item.goodsList.clear();
            JSONArray goodArray = json.optJSONArray("goods_list");
            if (goodArray != null) {
                for (int i = 0; i < goodArray.length(); i++) {
                    SimpleGoods goods = new SimpleGoods();
                    // Every array entry yields one SimpleGoods, even an entry that is not an
                    // object, so a 3-entry array always gives 3 goods.
                    goods.fromJson(goodArray.optJSONObject(i));
                    item.goodsList.add(goods);
                }
            }
            return item;
        }

        public Item() {
        }

        public int describeContents() {
            return 0;
        }

        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.action);
            // writeTypedList writes a length prefix and then each element, which
            // createTypedArrayList reads back through SimpleGoods.CREATOR.
            dest.writeTypedList(this.goodsList);
        }

        protected Item(Parcel in) {
            this.action = in.readString();
            this.goodsList = in.createTypedArrayList(SimpleGoods.CREATOR);
        }
    }
}
