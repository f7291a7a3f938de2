/*
 * Extends SimpleGoods with the gift price, buy count, activity id, type name, price text and two
 * selection flags, loaded from JSON and carried through a Parcel. canSelect and selected both come
 * from integer keys where only 1 means true. Because the fields are public, any change a caller
 * makes after loading is what the parcel carries.
 */
package com.zalmetra.mobileshop.protocol.net.goods;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class GiftGoods extends SimpleGoods implements Parcelable {
    public String giftPrice;
    public String extraInfo;
    public boolean selected;
    public int buyCount;
    public String activityId;
    public boolean canSelect;
    public String typeName;
    public String displayPriceDesc;

    public GiftGoods() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public final void fromJson(JSONObject json) {
        // json is passed to SimpleGoods.fromJson before the null check, so the parent also
        // receives null. Only this class's own reads are guarded.
        super.fromJson(json);
        if (json != null) {
            giftPrice = json.optString("gift_price");
            buyCount = json.optInt("buy_count");
            activityId = json.optString("activity_id");
            // is_can_sel and is_sel must be exactly 1 to give true. A missing key reads as 0 and
            // gives false.
            canSelect = json.optInt("is_can_sel") == 1;
            typeName = json.optString("type_name");
            selected = json.optInt("is_sel") == 1;
            displayPriceDesc = json.optString("display_price_desc");
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The SimpleGoods fields come first, then the eight declared here, and the Parcel
        // constructor reads them in this order. extraInfo is never set by fromJson but is still
        // carried through the parcel.
        super.writeToParcel(dest, flags);
        dest.writeString(this.giftPrice);
        dest.writeString(this.extraInfo);
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
        dest.writeInt(this.buyCount);
        dest.writeString(this.activityId);
        dest.writeByte(this.canSelect ? (byte) 1 : (byte) 0);
        dest.writeString(this.typeName);
        dest.writeString(this.displayPriceDesc);
    }

    /**
     * Reads in the order writeToParcel writes: parent fields first, then giftPrice through
     * displayPriceDesc. The two flags are single bytes, and any nonzero byte reads as true.
     */
    protected GiftGoods(Parcel in) {
        super(in);
        this.giftPrice = in.readString();
        this.extraInfo = in.readString();
        this.selected = in.readByte() != 0;
        this.buyCount = in.readInt();
        this.activityId = in.readString();
        this.canSelect = in.readByte() != 0;
        this.typeName = in.readString();
        this.displayPriceDesc = in.readString();
    }

    public static final Parcelable.Creator<GiftGoods> CREATOR = new Parcelable.Creator<GiftGoods>() {
        @Override
        public GiftGoods createFromParcel(Parcel source) {
            return new GiftGoods(source);
        }

        @Override
        public GiftGoods[] newArray(int size) {
            return new GiftGoods[size];
        }
    };

}
