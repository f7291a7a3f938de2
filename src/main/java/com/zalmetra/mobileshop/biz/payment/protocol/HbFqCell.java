/*
 * Holds one installment option parsed from a JSON object: eight display strings plus a selected
 * flag. Payment fills a list of these from its fq_list array and parcels that list with
 * writeTypedList. The list is read back through this class's CREATOR, so the write order in
 * writeToParcel and the read order in the Parcel constructor must match field for field.
 */
package com.zalmetra.mobileshop.biz.payment.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 分期数
 */
public class HbFqCell implements Parcelable {
    public String fqNum;
    public String price;
    public String finalPrice;
    public String name;
    public String tag;
    public String serviceCharge;
    public String actualServiceCharge;
    public String totalServiceCharge;
    /**
     * Stays false unless fromJson or the Parcel constructor sets it.
     */
    public boolean selected = false;

    public HbFqCell() {
    }

    public void fromJson(JSONObject j) {
        // Payment passes array.optJSONObject(i), which is null for non-object elements; in that
        // case this cell keeps null strings and selected false but is still added to the list.
        if (j == null) {
            return;
        }
        this.fqNum = j.optString("fq_num");
        this.price = j.optString("price");
        this.finalPrice = j.optString("final_price");
        this.name = j.optString("name");
        this.tag = j.optString("tag");
        this.serviceCharge = j.optString("service_charge");
        this.actualServiceCharge = j.optString("actual_service_charge");
        this.totalServiceCharge = j.optString("total_service_charge");
        // Only a value that optInt reads as the integer 1 counts as selected. A missing key gives
        // 0, so it is not selected, and 2 is not selected either.
        this.selected = j.optInt("selected") == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.fqNum);
        dest.writeString(this.price);
        dest.writeString(this.finalPrice);
        dest.writeString(this.name);
        dest.writeString(this.tag);
        dest.writeString(this.serviceCharge);
        dest.writeString(this.actualServiceCharge);
        dest.writeString(this.totalServiceCharge);
        // Booleans are stored as one byte, 1 or 0; the constructor treats any nonzero byte as
        // true.
        dest.writeByte((byte) (this.selected ? 1 : 0));
    }

    protected HbFqCell(Parcel in) {
        this.fqNum = in.readString();
        this.price = in.readString();
        this.finalPrice = in.readString();
        this.name = in.readString();
        this.tag = in.readString();
        this.serviceCharge = in.readString();
        this.actualServiceCharge = in.readString();
        this.totalServiceCharge = in.readString();
        // This must be the last read, matching the single trailing byte written by writeToParcel.
        this.selected = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Payment's Parcel constructor passes this CREATOR to createTypedArrayList to rebuild fqList.
     */
    public static final Creator<HbFqCell> CREATOR = new Creator<HbFqCell>() {
        @Override
        public HbFqCell createFromParcel(Parcel source) {
            return new HbFqCell(source);
        }

        @Override
        public HbFqCell[] newArray(int size) {
            return new HbFqCell[size];
        }
    };
}
