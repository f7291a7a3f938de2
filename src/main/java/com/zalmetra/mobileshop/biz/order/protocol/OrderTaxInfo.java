/*
 * Holds the tax-refund block of an order. Order.parseFromJson hands it the "tax_refund_info"
 * object, and callers read the result back as plain strings plus a SimpleDesc. An instance is
 * filled either through parseFromJson or rebuilt from a Parcel through CREATOR. writeToParcel and
 * the Parcel constructor must keep the same field order.
 */
package com.zalmetra.mobileshop.biz.order.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalmetra.component.protocol.SimpleDesc;
import com.zalmetra.component.protocol.UIColor;

import org.json.JSONObject;

/**
 * 订单消费税
 */
public class OrderTaxInfo implements Parcelable {
    /**
     * Created up front so parseFromJson can fill it without a null check. The Parcel constructor
     * replaces it with whatever was read, which may be null.
     */
    public SimpleDesc info = new SimpleDesc();
    public String deadline;
    public String actionName;
    public String action;
    public String houseIcon;
    public String exciseTaxPrice;
    public String exciseTaxDesc;

    /**
     * Copies six top-level strings with optString, so a missing key leaves an empty string rather
     * than null. A null argument returns without touching any field.
     */
    public final void parseFromJson(JSONObject taxJSON) {
        if (taxJSON == null) {
            return;
        }

        this.deadline = taxJSON.optString("deadline");
        this.actionName = taxJSON.optString("action_name");
        this.action = taxJSON.optString("action");
        this.houseIcon = taxJSON.optString("house_icon");
        this.exciseTaxPrice = taxJSON.optString("excise_tax_price");
        this.exciseTaxDesc = taxJSON.optString("excise_tax_desc");

        JSONObject infoJSON = taxJSON.optJSONObject("info");
        // infoJSON is null when "info" is absent, and info then stays as it is.
        if (infoJSON != null) {
            // The JSON keys differ from the target fields: "name" fills title and "desc" fills
            // description.
            this.info.title = infoJSON.optString("name");
            this.info.description = infoJSON.optString("desc");
            this.info.color = UIColor.parse(infoJSON.optString("color"));
        }
    }

    // Parcelable interface

    public OrderTaxInfo() {
    }

    /**
     * Order.readParcelable finds this creator when it restores taxInfo. Both creator methods only
     * forward to the constructor or to array allocation.
     */
    public static final Creator<OrderTaxInfo> CREATOR = new Creator<OrderTaxInfo>() {
        private static OrderTaxInfo internalCreator(Parcel in) {
            return new OrderTaxInfo(in);
        }

        public final OrderTaxInfo createFromParcel(Parcel source) {
            return internalCreator(source);
        }

        private static OrderTaxInfo[] internalArrayCreator(int size) {
            return new OrderTaxInfo[size];
        }

        public final OrderTaxInfo[] newArray(int size) {
            return internalArrayCreator(size);
        }
    };

    public int describeContents() {
        return 0;
    }

    /**
     * Writes info first and then the six strings in declaration order. The constructor below reads
     * in exactly this order, so a field added here must be read at the same position there.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.info, flags);
        dest.writeString(this.deadline);
        dest.writeString(this.actionName);
        dest.writeString(this.action);
        dest.writeString(this.houseIcon);
        dest.writeString(this.exciseTaxPrice);
        dest.writeString(this.exciseTaxDesc);
    }

    protected OrderTaxInfo(Parcel in) {
        this.info = in.readParcelable(SimpleDesc.class.getClassLoader());
        this.deadline = in.readString();
        this.actionName = in.readString();
        this.action = in.readString();
        this.houseIcon = in.readString();
        this.exciseTaxPrice = in.readString();
        this.exciseTaxDesc = in.readString();
    }
}
