/*
 * Groups the two stages of a presale order, the pre-order and the tail order, with a SubOrderInfo
 * record. Each part is parsed from its own key of one JSON object, and all three are parcelled as
 * nested Parcelables.
 */
package com.zalmetra.mobileshop.protocol.net.order.presale;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * sub order list
 *
 * @see SubOrderItemInfo
 */


public class SubOrderList implements Parcelable {
    public SubOrderItemInfo preOrder;
    public SubOrderItemInfo tailOrder;
    public SubOrderInfo subOrderInfo;

    public SubOrderList() {

    }

    /**
     * Reads the three parts in the order writeToParcel wrote them. Each nested read passes the
     * part's class loader so the framework can find its CREATOR, and a part written as null comes
     * back null.
     */
    protected SubOrderList(Parcel in) {
        preOrder = in.readParcelable(SubOrderItemInfo.class.getClassLoader());
        tailOrder = in.readParcelable(SubOrderItemInfo.class.getClassLoader());
        subOrderInfo = in.readParcelable(SubOrderInfo.class.getClassLoader());
    }

    public static SubOrderList fromJson(JSONObject jSubList) {
        SubOrderList ret = new SubOrderList();
        // A missing pre_order or tail_order key makes optJSONObject yield null, and
        // SubOrderItemInfo.fromJson then leaves that field null.
        ret.preOrder = SubOrderItemInfo.fromJson(jSubList.optJSONObject("pre_order"));
        ret.tailOrder = SubOrderItemInfo.fromJson(jSubList.optJSONObject("tail_order"));
        ret.subOrderInfo = SubOrderInfo.fromJson(jSubList.optJSONObject("suborder_info"));
        return ret;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(preOrder, flags);
        dest.writeParcelable(tailOrder, flags);
        dest.writeParcelable(subOrderInfo, flags);
    }

    public static final Creator<SubOrderList> CREATOR = new Creator<SubOrderList>() {
        @Override
        public SubOrderList createFromParcel(Parcel in) {
            return new SubOrderList(in);
        }

        @Override
        public SubOrderList[] newArray(int size) {
            return new SubOrderList[size];
        }
    };
}
