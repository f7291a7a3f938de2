package com.zalmetra.mobileshop.biz.goods.goodsdetail.protocol;

import android.os.Parcel;
import android.os.Parcelable;
import com.zalmetra.mobileshop.biz.goods.protocol.GiftGoods;
import org.json.JSONArray;
import org.json.JSONObject;
import java.util.ArrayList;
import java.util.List;

/**
 * The gift activity of a goods item (display_act_info): name, description, link and gift goods.
 * Same keys as the legacy protocol.net.goods.detail.GoodsGiftInfo, over the current GiftGoods (the
 * legacy class holds the legacy GiftGoods, so it is not extended).
 */
public class GoodsGiftInfo implements Parcelable {
    public String actName;
    public String actDesc;
    public String actAction;
    public String goodsListTitle;
    public List<GiftGoods> goods = new ArrayList<>();

    public GoodsGiftInfo() {
    }

    public GoodsGiftInfo(JSONObject json) {
        parseJson(json);
    }

    /**
     * A null object leaves every field as it is.
     */
    public void parseJson(JSONObject json) {
        if (json == null) {
            return;
        }
        actName = json.optString("act_name");
        actDesc = json.optString("act_desc");
        actAction = json.optString("act_action");
        goodsListTitle = json.optString("goods_list_title");
        goods.clear();
        JSONArray goodsArray = json.optJSONArray("goods_list");
        if (goodsArray != null) {
            for (int i = 0; i < goodsArray.length(); i++) {
                GiftGoods item = new GiftGoods();
                item.fromJson(goodsArray.optJSONObject(i));
                goods.add(item);
            }
        }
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
        dest.writeString(actName);
        dest.writeString(actDesc);
        dest.writeString(actAction);
        dest.writeString(goodsListTitle);
        dest.writeTypedList(goods);
    }

    protected GoodsGiftInfo(Parcel in) {
        actName = in.readString();
        actDesc = in.readString();
        actAction = in.readString();
        goodsListTitle = in.readString();
        in.readTypedList(goods, GiftGoods.CREATOR);
    }

    public static final Creator<GoodsGiftInfo> CREATOR = new Creator<GoodsGiftInfo>() {
        @Override
        public GoodsGiftInfo createFromParcel(Parcel source) {
            return new GoodsGiftInfo(source);
        }

        @Override
        public GoodsGiftInfo[] newArray(int size) {
            return new GoodsGiftInfo[size];
        }
    };
}
