/*
 * An ORDER with its goods lines and an invoice reference. fromJson builds one ORDER_GOODS per
 * element of "goods_list" and, when present, reads invoice_id and invoice_no from the nested
 * "invoice_info" object. The parcel appends the goods list and then both invoice fields after the
 * ORDER data, and the Parcel constructor reads them back in that order.
 */
package com.zalmetra.mobileshop.protocol.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubOrder extends ORDER {
    public ArrayList goodsList = new ArrayList();
    public String invoiceId;
    private String invoiceNo;

    public SubOrder() {
    }

    @Override
    public final void fromJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            JSONArray jsonArray = jsonObject.optJSONArray("goods_list");
            // A missing goods_list leaves the list as it is instead of failing.
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject2 = jsonArray.optJSONObject(i);
                    ORDER_GOODS item = new ORDER_GOODS();
                    item.fromJson(jsonObject2);
                    goodsList.add(item);
                }
            }
            jsonObject = jsonObject.optJSONObject("invoice_info");
            if (jsonObject != null) {
                invoiceId = jsonObject.optString("invoice_id");
                invoiceNo = jsonObject.optString("invoice_no");
            }
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(goodsList);
        dest.writeString(invoiceId);
        dest.writeString(invoiceNo);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected SubOrder(Parcel in) {
        super(in);
        goodsList = in.createTypedArrayList(ORDER_GOODS.CREATOR);
        invoiceId = in.readString();
        invoiceNo = in.readString();
    }

    public static final Parcelable.Creator CREATOR = new SubOrderCreator();

    private boolean hasInvoice() {
        // An invoice counts only when invoiceId is neither empty nor "0": "0" gives false, and
        // "57" gives true.
        return !(TextUtils.isEmpty(invoiceId) || "0".equals(invoiceId));
    }
}
