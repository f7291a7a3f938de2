/*
 * Groups a house activity's summary, its goods list and a second panel list with its title, all
 * parsed from one JSON object. fromJson reads the activity_info section for the summary and goods
 * items and the panel_info section for panel items and title, turning each list element into an
 * item through CartHouseActivityGoodsItemInfo.fromJson. The Parcelable methods carry both lists as
 * typed lists, and writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.zalmetra.mobileshop.biz.shoppingcart.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import text.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CartHouseActivityInfo implements Parcelable {
    public String typeName;         // 类型名称
    public String desc;             // 描述
    public int count;               // 数量
    public boolean changeGoods;     // 可换赠品
    public String activityId;       // 活动id
    public String housePrice;       // 活动商品价格

    public List<CartHouseActivityGoodsItemInfo> goodsItems; // 活动商品列表
    public List<CartHouseActivityGoodsItemInfo> panelItems; // 面板商品列表
    /**
     * flag is not read from JSON; it is false after fromJson and is only carried through the
     * Parcel.
     */
    public boolean flag;

    public String panelTitle;

    /**
     * Only goodsItems is created here; panelItems stays null until fromJson or the Parcel
     * constructor sets it.
     */
    public CartHouseActivityInfo() {
        goodsItems = new ArrayList<>();
    }

    /**
     * Reads "activity_info" with "info" and "list", and "panel_info" with "list" and "info". A
     * missing one reads as empty: empty fields and lists.
     */
    public static CartHouseActivityInfo fromJson(JSONObject jsonObject) {
        // Returns null when StringUtils.isEmpty reports the input empty, so the caller gets no
        // object rather than one with empty lists.
        if (StringUtils.isEmpty(jsonObject)) {
            return null;
        }
        CartHouseActivityInfo activityInfo = new CartHouseActivityInfo();
        JSONObject subJsonObject = jsonObject.optJSONObject("activity_info");
        if (subJsonObject == null) {
            // Substituting an empty object lets the optString and optInt calls below return their
            // defaults without separate null checks.
            subJsonObject = new JSONObject();
        }
        JSONObject objInfo = subJsonObject.optJSONObject("info");
        if (objInfo == null) {
            objInfo = new JSONObject();
        }
        activityInfo.typeName = objInfo.optString("type_name");
        activityInfo.desc = objInfo.optString("desc");
        activityInfo.count = objInfo.optInt("count");
        // Only 1 enables change_goods; for activity_info {"info":{"count":2,"change_goods":1}}
        // count is 2 and changeGoods true, while both lists end empty and panelTitle is "".
        activityInfo.changeGoods = objInfo.optInt("change_goods") == 1;
        activityInfo.activityId = objInfo.optString("activity_id");
        activityInfo.housePrice = objInfo.optString("house_activity_goods_price");
        JSONArray itemsJsonArray = subJsonObject.optJSONArray("list");
        if (itemsJsonArray == null) {
            itemsJsonArray = new JSONArray();
        }
        for (int i = 0; i < itemsJsonArray.length(); ++i) {
            // Each result is added as returned, so an element that is not an object reaches the
            // item factory as null and whatever it returns for that lands in the list.
            CartHouseActivityGoodsItemInfo itemInfo = CartHouseActivityGoodsItemInfo.fromJson(itemsJsonArray.optJSONObject(i));
            activityInfo.goodsItems.add(itemInfo);
        }

        JSONObject subPanelJsonObject = jsonObject.optJSONObject("panel_info");
        if (subPanelJsonObject == null) {
            subPanelJsonObject = new JSONObject();
        }
        activityInfo.panelItems = new ArrayList<>();
        JSONArray panelItemsJsonArray = subPanelJsonObject.optJSONArray("list");
        if (panelItemsJsonArray == null) {
            panelItemsJsonArray = new JSONArray();
        }
        for (int i = 0; i < panelItemsJsonArray.length(); ++i) {
            CartHouseActivityGoodsItemInfo itemInfo = CartHouseActivityGoodsItemInfo.fromJson(panelItemsJsonArray.optJSONObject(i));
            activityInfo.panelItems.add(itemInfo);
        }

        JSONObject panelInfoJsonObject = subPanelJsonObject.optJSONObject("info");
        // A missing panel_info or a missing info inside it gives an empty title rather than null.
        activityInfo.panelTitle = panelInfoJsonObject == null ? "" : panelInfoJsonObject.optString("title");
        return activityInfo;
    }

    public static final Creator<CartHouseActivityInfo> CREATOR = new Creator<CartHouseActivityInfo>() {
        @Override
        public CartHouseActivityInfo createFromParcel(Parcel in) {
            return new CartHouseActivityInfo(in);
        }

        @Override
        public CartHouseActivityInfo[] newArray(int size) {
            return new CartHouseActivityInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.typeName);
        dest.writeString(this.desc);
        dest.writeInt(this.count);
        dest.writeByte(this.changeGoods ? (byte) 1 : (byte) 0);
        dest.writeString(this.activityId);
        dest.writeString(this.housePrice);
        // writeTypedList and createTypedArrayList rebuild each item through its CREATOR; a null
        // list is written as a marker and read back as null.
        dest.writeTypedList(this.goodsItems);
        dest.writeTypedList(this.panelItems);
        dest.writeByte(this.flag ? (byte) 1 : (byte) 0);
        dest.writeString(this.panelTitle);
    }

    protected CartHouseActivityInfo(Parcel in) {
        this.typeName = in.readString();
        this.desc = in.readString();
        this.count = in.readInt();
        this.changeGoods = in.readByte() != 0;
        this.activityId = in.readString();
        this.housePrice = in.readString();
        this.goodsItems = in.createTypedArrayList(CartHouseActivityGoodsItemInfo.CREATOR);
        this.panelItems = in.createTypedArrayList(CartHouseActivityGoodsItemInfo.CREATOR);
        this.flag = in.readByte() != 0;
        this.panelTitle = in.readString();
    }
}
