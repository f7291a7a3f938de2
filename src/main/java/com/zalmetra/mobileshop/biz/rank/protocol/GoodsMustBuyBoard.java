/*
 * Holds a ranking board of goods (a title, a background image, a description, an action string and
 * a list of Goods). fromJson builds it from a JSON object, and it is passed between Android
 * components as a Parcelable. The parcel constructor reads fields in exactly the order
 * writeToParcel writes them, so the two must change together.
 */
package com.zalmetra.mobileshop.biz.rank.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalmetra.mobileshop.biz.goods.protocol.Goods;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 必买榜单
 */


public class GoodsMustBuyBoard implements Parcelable {
    public String title;
    public String bgImg;
    public String desc;
    public String action;
    /**
     * Starts empty so fromJson can append to it; the parcel constructor replaces it with the list
     * read back.
     */
    public List<Goods> goodsList = new ArrayList<>();

    public GoodsMustBuyBoard() {

    }

    protected GoodsMustBuyBoard(Parcel in) {
        title = in.readString();
        bgImg = in.readString();
        desc = in.readString();
        action = in.readString();
        goodsList = in.createTypedArrayList(Goods.CREATOR);
    }

    /**
     * Returns null for null input. Missing text keys become empty strings through optString, and a
     * missing or non-array goods_list leaves goodsList empty. Each array slot yields one Goods in
     * order, so a three-slot array gives three entries.
     */
    public static GoodsMustBuyBoard fromJson(JSONObject data) {
        if (data == null) {
            return null;
        }

        GoodsMustBuyBoard ret = new GoodsMustBuyBoard();
        ret.title = data.optString("title");
        ret.bgImg = data.optString("bg_img");
        ret.desc = data.optString("desc");
        ret.action = data.optString("action");
        JSONArray items = data.optJSONArray("goods_list");
        if (items != null) {
            for (int i = 0; i < items.length(); i++) {
                Goods gs = new Goods();
                gs.fromJson(items.optJSONObject(i));
                ret.goodsList.add(gs);
            }
        }

        return ret;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(bgImg);
        dest.writeString(desc);
        dest.writeString(action);
        dest.writeTypedList(goodsList);
    }

    public static final Creator<GoodsMustBuyBoard> CREATOR = new Creator<GoodsMustBuyBoard>() {
        @Override
        public GoodsMustBuyBoard createFromParcel(Parcel in) {
            return new GoodsMustBuyBoard(in);
        }

        @Override
        public GoodsMustBuyBoard[] newArray(int size) {
            return new GoodsMustBuyBoard[size];
        }
    };
}
