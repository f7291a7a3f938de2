/*
 * Extends Order with the goods list and invoice identifiers of one sub-order. parseFromJson fills
 * only these additions, from "goods_list" and "invoice_info". writeToParcel writes the Order part
 * first and these fields after it, and the Parcel constructor reads them back in that order.
 * hasInvoice uses the parsed invoice id to tell whether an invoice exists.
 */
package com.zalmetra.mobileshop.protocol.net.order;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubOrder extends Order {
    public static final Parcelable.Creator<SubOrder> CREATOR = new Parcelable.Creator<SubOrder>() {
        @Override
        public SubOrder createFromParcel(Parcel parcel) {
            return new SubOrder(parcel);
        }

        @Override
        public SubOrder[] newArray(int i) {
            return new SubOrder[i];
        }
    };
    public ArrayList<OrderGoods> goodsList = new ArrayList<>();
    public String invoiceId;
    private String invoiceNo;

    public SubOrder() { }

    /**
     * super(in) must run first because the Order fields come before these in the parcel.
     */
    protected SubOrder(Parcel in) {
        super(in);
        this.goodsList = in.createTypedArrayList(OrderGoods.CREATOR);
        this.invoiceId = in.readString();
        this.invoiceNo = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.goodsList);
        dest.writeString(this.invoiceId);
        dest.writeString(this.invoiceNo);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Goods are appended to goodsList, so a second call adds them again. When "invoice_info" is
     * absent, both invoice fields keep their earlier values.
     */
    @Override
    public final void parseFromJson(JSONObject object) {
        if (object != null) {
            int i;
            JSONArray optJSONArray = object.optJSONArray("goods_list");
            if (optJSONArray != null) {
                for (i = 0; i < optJSONArray.length(); i++) {
                    JSONObject optJSONObject = optJSONArray.optJSONObject(i);
                    OrderGoods orderGoods = new OrderGoods();
                    orderGoods.fromJson(optJSONObject);
                    this.goodsList.add(orderGoods);
                }
            }
            JSONObject optJSONObject2 = object.optJSONObject("invoice_info");
            if (optJSONObject2 != null) {
                this.invoiceId = optJSONObject2.optString("invoice_id");
                this.invoiceNo = optJSONObject2.optString("invoice_no");
            }
        }
    }

    /**
     * Returns false for a null or empty invoiceId. This includes the empty string optString gives
     * when "invoice_info" exists but lacks "invoice_id".
     */
    public final boolean hasInvoice() {
        return !TextUtils.isEmpty(this.invoiceId);
    }
}
