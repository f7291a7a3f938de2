/*
 * Collects a house activity for the cart: its type name, description, count, activity id, activity
 * price and change-goods flag, a list of the activity's goods, and a list of panel goods with the
 * panel title. fromJson walks two nested JSON objects, activity_info and panel_info, and builds
 * each list element through CartHouseActivityGoodsItemInfo.fromJson. writeToParcel and the Parcel
 * constructor carry ten values in one order, with the two lists as typed lists rebuilt using
 * CartHouseActivityGoodsItemInfo.CREATOR.
 */
package com.zalmetra.mobileshop.protocol.net.cart;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CartHouseActivityInfo implements Parcelable {
    public static final Creator<CartHouseActivityInfo> CREATOR = new Creator<CartHouseActivityInfo>() {
        @Override
        public final CartHouseActivityInfo createFromParcel(Parcel parcel) {
            return new CartHouseActivityInfo(parcel);
        }

        @Override
        public final CartHouseActivityInfo[] newArray(int size) {
            return new CartHouseActivityInfo[size];
        }
    };
    public int count;
    public String desc;
    public String activityId;
    /**
     * Not read from JSON; it starts false and only changes through direct writes or a parcel round
     * trip.
     */
    public boolean flagged;
    private String housePrice;
    public String title;
    public String typeName;
    public boolean changeGoods;
    public List<CartHouseActivityGoodsItemInfo> goodsList;
    public List<CartHouseActivityGoodsItemInfo> panelList;

    public int describeContents() {
        return 0;
    }

    /**
     * Missing activity_info, its info, its list, panel_info and the panel list are each replaced
     * by an empty object or array, so after a non-null return both lists exist, possibly empty,
     * and no string field is null.
     */
    public static CartHouseActivityInfo fromJson(JSONObject jsonObject) {
        boolean z = true;
        if (anetwork.channel.h.CommonUtils.isEmpty(jsonObject)) {
            return null;
        }
        CartHouseActivityInfo cartHouseActivityInfo = new CartHouseActivityInfo();
        JSONObject optJSONObject = jsonObject.optJSONObject("activity_info");
        if (optJSONObject == null) {
            optJSONObject = new JSONObject();
        }
        JSONObject optJSONObject2 = optJSONObject.optJSONObject("info");
        if (optJSONObject2 == null) {
            optJSONObject2 = new JSONObject();
        }
        cartHouseActivityInfo.typeName = optJSONObject2.optString("type_name");
        cartHouseActivityInfo.desc = optJSONObject2.optString("desc");
        cartHouseActivityInfo.count = optJSONObject2.optInt("count");
        // change_goods turns the flag on only when it is exactly 1.
        if (optJSONObject2.optInt("change_goods") != 1) {
            z = false;
        }
        cartHouseActivityInfo.changeGoods = z;
        cartHouseActivityInfo.activityId = optJSONObject2.optString("activity_id");
        cartHouseActivityInfo.housePrice = optJSONObject2.optString("house_activity_goods_price");
        JSONArray optJSONArray = optJSONObject.optJSONArray("list");
        if (optJSONArray == null) {
            optJSONArray = new JSONArray();
        }
        cartHouseActivityInfo.goodsList = new ArrayList();
        // Each element's result is added as returned, so an element the item parser returns null
        // for leaves a null entry instead of being skipped; a three-element list with one such
        // element still yields three entries.
        for (int i = 0; i < optJSONArray.length(); i++) {
            CartHouseActivityGoodsItemInfo fromJson = CartHouseActivityGoodsItemInfo.fromJson(optJSONArray.optJSONObject(i));
            cartHouseActivityInfo.goodsList.add(fromJson);
        }
        JSONObject optJSONObject3 = jsonObject.optJSONObject("panel_info");
        if (optJSONObject3 == null) {
            optJSONObject3 = new JSONObject();
        }
        cartHouseActivityInfo.panelList = new ArrayList();
        JSONArray optJSONArray2 = optJSONObject3.optJSONArray("list");
        if (optJSONArray2 == null) {
            optJSONArray2 = new JSONArray();
        }
        for (int i2 = 0; i2 < optJSONArray2.length(); i2++) {
            CartHouseActivityGoodsItemInfo fromJson2 = CartHouseActivityGoodsItemInfo.fromJson(optJSONArray2.optJSONObject(i2));
            cartHouseActivityInfo.panelList.add(fromJson2);
        }
        JSONObject optJSONObject4 = optJSONObject3.optJSONObject("info");
        // A missing panel info object gives an empty title, the same result optString gives for a
        // missing title key.
        cartHouseActivityInfo.title = optJSONObject4 == null ? "" : optJSONObject4.optString("title");
        return cartHouseActivityInfo;
    }

    public void writeToParcel(Parcel parcel, int i) {
        int i2 = 1;
        parcel.writeString(this.typeName);
        parcel.writeString(this.desc);
        parcel.writeInt(this.count);
        parcel.writeByte(this.changeGoods ? (byte) 1 : (byte) 0);
        parcel.writeString(this.activityId);
        parcel.writeString(this.housePrice);
        // The two lists are written back to back, goods before panel, and the constructor rebuilds
        // them in that order with the item CREATOR.
        parcel.writeTypedList(this.goodsList);
        parcel.writeTypedList(this.panelList);
        if (!this.flagged) {
            i2 = 0;
        }
        parcel.writeByte((byte) i2);
        parcel.writeString(this.title);
    }

    public CartHouseActivityInfo() {
    }

    protected CartHouseActivityInfo(Parcel parcel) {
        boolean z = false;
        this.typeName = parcel.readString();
        this.desc = parcel.readString();
        this.count = parcel.readInt();
        this.changeGoods = parcel.readByte() != (byte) 0;
        this.activityId = parcel.readString();
        this.housePrice = parcel.readString();
        this.goodsList = parcel.createTypedArrayList(CartHouseActivityGoodsItemInfo.CREATOR);
        this.panelList = parcel.createTypedArrayList(CartHouseActivityGoodsItemInfo.CREATOR);
        if (parcel.readByte() != (byte) 0) {
            z = true;
        }
        this.flagged = z;
        this.title = parcel.readString();
    }
}
