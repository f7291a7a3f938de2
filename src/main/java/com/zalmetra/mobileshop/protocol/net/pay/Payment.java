/*
 * Describes one payment method (id, code, name, selection and support flags, and a logo). It can
 * be parsed from JSON, written back to JSON under the same keys, and passed as a Parcelable.
 * Subclasses extend both the parcel format and fromJson by calling the base version first.
 * Equality and hashing rest on payId alone.
 */
package com.zalmetra.mobileshop.protocol.net.pay;

import android.os.Parcel;
import android.os.Parcelable;

import anetwork.channel.h.CommonUtils;

import com.zalmetra.mobileshop.protocol.net.common.Photo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付信息
 */

public class Payment implements Parcelable {

    // 支付方式id
    public String payId;
    // 支付方式编码
    private String payCode;
    // 支付方法名称
    public String payName;
    // 是否被选中
    public boolean selected;
    // true: 支持支付
    public boolean paySupport;
    // 支付方式Logo
    public Photo payLogo;

    public Payment() {
    }

    /**
     * Field order must match writeToParcel, since subclasses read their own fields right after
     * these.
     */
    protected Payment(Parcel in) {
        payId = in.readString();
        payCode = in.readString();
        payName = in.readString();
        selected = in.readByte() != 0;
        paySupport = in.readByte() != 0;
        payLogo = in.readParcelable(Photo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(payId);
        dest.writeString(payCode);
        dest.writeString(payName);
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeByte((byte) (paySupport ? 1 : 0));
        dest.writeParcelable(payLogo, flags);
    }

    public static final Creator<Payment> CREATOR = new Creator<Payment>() {
        @Override
        public Payment createFromParcel(Parcel in) {
            return new Payment(in);
        }

        @Override
        public Payment[] newArray(int size) {
            return new Payment[size];
        }
    };

    public void fromJson(JSONObject jPayment) {
        if (jPayment != null) {
            this.payId = jPayment.optString("pay_id");
            this.payCode = jPayment.optString("pay_code");
            this.payName = jPayment.optString("pay_name");
            // pay_support defaults to true when the key is absent, while selected is true only for
            // the integer 1.
            this.paySupport = jPayment.optBoolean("pay_support", true);
            this.selected = jPayment.optInt("selected") == 1;

            // A Photo is created and assigned whether or not pay_logo is present, so after a
            // successful parse payLogo is not null.
            Photo photo = new Photo();
            photo.parseJson(jPayment.optJSONObject("pay_logo"));
            this.payLogo = photo;
        }
    }

    public final JSONObject toJson() {
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("pay_id", this.payId);
            jobj.put("pay_code", this.payCode);
            jobj.put("pay_name", this.payName);
            // selected goes out as 1 or 0, matching how fromJson reads it back, while pay_support
            // is written as a boolean.
            jobj.put("selected", this.selected ? 1 : 0);
            jobj.put("pay_support", this.paySupport);
            // With no logo, putting null removes the pay_logo key rather than writing a JSON null.
            jobj.put("pay_logo", this.payLogo == null ? null : new JSONObject().put("img_small", this.payLogo.imgSmall)
                    .put("img_middle", this.payLogo.imgMiddle).put("img_big", this.payLogo.imgBig));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jobj;
    }

    @Override
    public boolean equals(Object obj) {
        // Two payments are equal when the other object is a Payment and their payId strings match.
        // That comparison runs only after the CommonUtils.isEmpty test on this payId returns
        // false.
        return obj instanceof Payment && !CommonUtils.isEmpty((CharSequence) this.payId) && this.payId.equals(((Payment) obj).payId);

    }

    @Override
    public int hashCode() {
        return this.payId == null ? 0 : this.payId.hashCode();
    }
}
