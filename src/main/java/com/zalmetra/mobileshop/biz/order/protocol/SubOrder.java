/*
 * Specialises Order for one package of an order. parseJson fills the goods list and the invoice
 * and shipping fields from JSON, and the Parcel code appends these fields after the parent's.
 * Parent data is written first by super.writeToParcel and read first by super(in), so the child
 * fields must follow in the same order on both sides.
 */
package com.zalmetra.mobileshop.biz.order.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalmetra.mobileshop.biz.express.protocol.ExpressInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubOrder extends Order {
    public ArrayList<OrderGoods> goodsList = new ArrayList<>();
    public String invoiceId;
    public String invoiceNo;
    public ExpressInfo expressInfo2;
    public int itemCount;
    public int invoiceStatus;
    public String packageNo;

    public static final Creator<SubOrder> CREATOR = new Creator<SubOrder>() {
        @Override
        public SubOrder createFromParcel(Parcel source) {
            return new SubOrder(source);
        }

        @Override
        public SubOrder[] newArray(int size) {
            return new SubOrder[size];
        }
    };

    protected SubOrder(Parcel in) {
        super(in);
        this.goodsList = in.createTypedArrayList(OrderGoods.CREATOR);
        this.invoiceId = in.readString();
        this.invoiceNo = in.readString();
        this.expressInfo2 = in.readParcelable(ExpressInfo.class.getClassLoader());
        this.itemCount = in.readInt();
        this.invoiceStatus = in.readInt();
        this.packageNo = in.readString();
    }

    public SubOrder() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.goodsList);
        dest.writeString(this.invoiceId);
        dest.writeString(this.invoiceNo);
        dest.writeParcelable(this.expressInfo2, flags);
        dest.writeInt(this.itemCount);
        dest.writeInt(this.invoiceStatus);
        dest.writeString(this.packageNo);
    }

    /**
     * Reads only the goods_list and invoice_info keys. A null json returns at once and changes
     * nothing.
     */
    @Override
    public void parseJson(JSONObject json) {
        if (json == null) {
            return;
        }

        // Each array entry becomes a new OrderGoods appended to goodsList. Parsing twice into the
        // same object therefore adds the goods a second time.
        JSONArray jsonItems = json.optJSONArray("goods_list");
        if (jsonItems != null) {
            for (int i = 0; i < jsonItems.length(); ++i) {
                JSONObject jsonItem = jsonItems.optJSONObject(i);
                OrderGoods goods = new OrderGoods();
                goods.fromJson(jsonItem);
                goodsList.add(goods);
            }
        }

        JSONObject jsonInvoice = json.optJSONObject("invoice_info");
        // Without invoice_info the method stops here, after the goods are added. The invoice
        // fields and houseName keep their previous values.
        if (jsonInvoice == null) {
            return;
        }
        invoiceId = jsonInvoice.optString("invoice_id");
        packageNo = jsonInvoice.optString("package_no");
        invoiceNo = jsonInvoice.optString("invoice_no");
        invoiceStatus = jsonInvoice.optInt("status");
        // houseName is inherited from Order and gets a fixed suffix appended. When house_name is
        // missing, optString returns an empty string and the result is just the suffix.
        houseName = jsonInvoice.optString("house_name") + "发货";
    }
}
