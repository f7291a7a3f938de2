/*
 * Carries two recommendation blocks for a goods detail page, "similar_user_selected" and
 * "best_partner". Each block is an Item holding an action string and a list of SimpleGoods. The
 * static fromJson builds the tree from the top down: it reads the two sub-objects and passes each
 * one to Item.fromJson, which fills that block's goods list. For Parcel transport each Item is
 * written as a nested Parcelable, and each Item writes its action followed by a typed goods list,
 * so the reads at both levels must follow the same order.
 */
package com.zalmetra.mobileshop.protocol.net.goods.detail;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalmetra.mobileshop.protocol.net.goods.SimpleGoods;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoodDetailRecommendGoodsRankInfo implements Parcelable {
    /**
     * Used to rebuild the outer object. The nested Item type has its own CREATOR for its own
     * reads.
     */
    public static final Creator<GoodDetailRecommendGoodsRankInfo> CREATOR = new Creator<GoodDetailRecommendGoodsRankInfo>() {
        private static GoodDetailRecommendGoodsRankInfo create(Parcel parcel) {
            return new GoodDetailRecommendGoodsRankInfo(parcel);
        }

        private static GoodDetailRecommendGoodsRankInfo[] createArray(int i) {
            return new GoodDetailRecommendGoodsRankInfo[i];
        }

        @Override
        public final GoodDetailRecommendGoodsRankInfo createFromParcel(Parcel source) {
            return create(source);
        }

        @Override
        public final GoodDetailRecommendGoodsRankInfo[] newArray(int size) {
            return createArray(size);
        }
    };
    /**
     * Either block is null when its JSON key is missing or is not an object, because Item.fromJson
     * returns null for a null argument.
     */
    public Item similarUserSelected;
    public Item bestPartner;

    public GoodDetailRecommendGoodsRankInfo() {
    }

    protected GoodDetailRecommendGoodsRankInfo(Parcel in) {
        // Paired with writeParcelable, which stores a marker for a null value, so a null Item
        // comes back as null after the round trip.
        this.similarUserSelected = in.readParcelable(Item.class.getClassLoader());
        this.bestPartner = in.readParcelable(Item.class.getClassLoader());
    }

    /**
     * Returns null for null input instead of an empty instance, so callers have to check the
     * result.
     */
    public static GoodDetailRecommendGoodsRankInfo fromJson(JSONObject object) {
        if (object == null) {
            return null;
        }
        GoodDetailRecommendGoodsRankInfo data = new GoodDetailRecommendGoodsRankInfo();
        data.similarUserSelected = Item.fromJson(object.optJSONObject("similar_user_selected"));
        data.bestPartner = Item.fromJson(object.optJSONObject("best_partner"));
        return data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.similarUserSelected, flags);
        dest.writeParcelable(this.bestPartner, flags);
    }

    /**
     * One recommendation block: an action string and the goods it lists. It is parsed by fromJson
     * and parcelled as a string followed by a typed list.
     */
    public static class Item implements Parcelable {
        public static final Creator<Item> CREATOR = new Creator<Item>() {
            private static Item create(Parcel parcel) {
                return new Item(parcel);
            }

            private static Item[] createArray(int i) {
                return new Item[i];
            }

            @Override
            public final Item createFromParcel(Parcel source) {
                return create(source);
            }

            @Override
            public final Item[] newArray(int size) {
                return createArray(size);
            }
        };
        public String action;
        public List<SimpleGoods> goodsList = new ArrayList();

        public Item() {
        }

        protected Item(Parcel in) {
            this.action = in.readString();
            // Must match the writeTypedList call in writeToParcel. SimpleGoods.CREATOR rebuilds
            // each element.
            this.goodsList = in.createTypedArrayList(SimpleGoods.CREATOR);
        }

        public static Item fromJson(JSONObject object) {
            if (object == null) {
                return null;
            }
            Item item = new Item();
            item.action = object.optString("action");
            item.goodsList.clear();
            JSONArray goodsJsonArray = object.optJSONArray("goods_list");
            if (goodsJsonArray != null) {
                // Each array index yields one SimpleGoods, even where optJSONObject returns null,
                // so positions in goodsList line up with the JSON array.
                for (int i = 0; i < goodsJsonArray.length(); i++) {
                    SimpleGoods goods = new SimpleGoods();
                    goods.fromJson(goodsJsonArray.optJSONObject(i));
                    item.goodsList.add(goods);
                }
            }
            return item;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.action);
            dest.writeTypedList(this.goodsList);
        }
    }
}
