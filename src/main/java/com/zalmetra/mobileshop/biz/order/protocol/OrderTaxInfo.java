package com.zalmetra.mobileshop.biz.order.protocol;

import android.os.Parcel;
import android.os.Parcelable;
import com.zalmetra.component.protocol.SimpleDesc;

/**
 * The tax refund of an order (tax_refund_info); Order.parseJson fills it. The legacy
 * protocol.net.order.OrderTaxInfo holds the legacy SimpleDesc, so it is not extended.
 */
public class OrderTaxInfo implements Parcelable {
    public String deadline;
    public String actionName;
    public String action;
    public String houseIcon;
    public String exciseTaxPrice;
    public String exciseTaxDesc;
    public SimpleDesc info = new SimpleDesc();

    public OrderTaxInfo() {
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
        dest.writeString(deadline);
        dest.writeString(actionName);
        dest.writeString(action);
        dest.writeString(houseIcon);
        dest.writeString(exciseTaxPrice);
        dest.writeString(exciseTaxDesc);
        dest.writeParcelable(info, flags);
    }

    protected OrderTaxInfo(Parcel in) {
        deadline = in.readString();
        actionName = in.readString();
        action = in.readString();
        houseIcon = in.readString();
        exciseTaxPrice = in.readString();
        exciseTaxDesc = in.readString();
        info = in.readParcelable(SimpleDesc.class.getClassLoader());
    }

    public static final Creator<OrderTaxInfo> CREATOR = new Creator<OrderTaxInfo>() {
        @Override
        public OrderTaxInfo createFromParcel(Parcel source) {
            return new OrderTaxInfo(source);
        }

        @Override
        public OrderTaxInfo[] newArray(int size) {
            return new OrderTaxInfo[size];
        }
    };
}
