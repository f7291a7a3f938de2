/*
 * The base payment-method model, filled from a snake_case JSON object and moved between components
 * as a Parcelable. fromJson reads the scalar fields, wraps pay_logo in a Photo and appends one
 * HbFqCell per fq_list element. toJson writes back only a subset. Subclasses call super.fromJson
 * and super.writeToParcel first, then add their own fields, and their Parcel constructors call
 * super(in). So the byte layout written here is a prefix that each subclass relies on. equals
 * identifies payments by payId alone.
 */
package com.zalmetra.mobileshop.biz.payment.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import text.StringUtils;

import com.zalmetra.component.protocol.Photo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Payment implements Parcelable {

    public String payId;
    public String payCode;
    public String payName;
    public boolean selected;
    public boolean paySupport;
    public Photo payLogo;
    public String payTips;
    /**
     * Starts as an empty list rather than null. fromJson only appends to it, so any cells already
     * present are kept.
     */
    public List<HbFqCell> fqList = new ArrayList<>();

    public Payment() {
    }

    public void fromJson(JSONObject jSONObject) {
        // A null object leaves all fields, fqList included, unchanged.
        if (jSONObject == null) {
            return;
        }

        this.payId = jSONObject.optString("pay_id");
        this.payCode = jSONObject.optString("pay_code");
        this.payName = jSONObject.optString("pay_name");
        // When pay_support is absent the method is treated as supported, because the default is
        // true.
        this.paySupport = jSONObject.optBoolean("pay_support", true);
        // Read as an int flag where only 1 means selected; toJson writes it back as 1 or 0.
        this.selected = jSONObject.optInt("selected") == 1;
        // A fresh Photo is assigned on every call, even when pay_logo is missing; whatever
        // readFromJson makes of a null object decides its contents.
        Photo photo = new Photo();
        photo.readFromJson(jSONObject.optJSONObject("pay_logo"));
        this.payLogo = photo;
        this.payTips = jSONObject.optString("pay_tips");

        JSONArray array = jSONObject.optJSONArray("fq_list");
        // A missing or empty fq_list adds nothing.
        if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                HbFqCell cell = new HbFqCell();
                // A non-object element gives a null here, which HbFqCell.fromJson ignores, so the
                // list still gains an empty cell for it.
                cell.fromJson(array.optJSONObject(i));
                fqList.add(cell);
            }
        }
    }

    /**
     * Only id, code, name, selected, support and logo are written. payTips and fqList are not, so
     * a toJson to fromJson round trip loses them. Putting a null value removes that key in
     * org.json, so a null payLogo or payId simply omits the key.
     */
    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("pay_id", payId);
            object.put("pay_code", payCode);
            object.put("pay_name", payName);
            object.put("selected", selected ? 1 : 0);
            object.put("pay_support", paySupport);
            object.put("pay_logo", payLogo == null ? null : new JSONObject().put("img_small", payLogo.imgSmall)
                    .put("img_middle", payLogo.imgMiddle).put("img_big", payLogo.imgBig));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    @Override
    public boolean equals(Object o) {
        // Two payments are equal only when this payId is non-empty and equals the other's payId; a
        // payment with an empty or null payId is not equal even to itself.
        return o instanceof Payment && !StringUtils.isEmpty(payId) && payId.equals(((Payment) o).payId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write sequence is the prefix every subclass extends. The Parcel constructor must
        // read the same fields in the same order, with payTips after the typed list.
        dest.writeString(this.payId);
        dest.writeString(this.payCode);
        dest.writeString(this.payName);
        dest.writeByte((byte) (this.selected ? 1 : 0));
        dest.writeByte((byte) (this.paySupport ? 1 : 0));
        dest.writeParcelable(this.payLogo, flags);
        dest.writeTypedList(this.fqList);
        dest.writeString(this.payTips);
    }

    protected Payment(Parcel in) {
        this.payId = in.readString();
        this.payCode = in.readString();
        this.payName = in.readString();
        this.selected = in.readByte() != 0;
        this.paySupport = in.readByte() != 0;
        // Photo's class loader is passed so the nested Parcelable can be resolved when the parcel
        // is read.
        this.payLogo = in.readParcelable(Photo.class.getClassLoader());
        // Rebuilds the cells through HbFqCell.CREATOR, replacing the list that the field
        // initializer created.
        this.fqList = in.createTypedArrayList(HbFqCell.CREATOR);
        this.payTips = in.readString();
    }

    public static final Creator<Payment> CREATOR = new Creator<Payment>() {
        @Override
        public Payment createFromParcel(Parcel source) {
            return new Payment(source);
        }

        @Override
        public Payment[] newArray(int size) {
            return new Payment[size];
        }
    };
}
