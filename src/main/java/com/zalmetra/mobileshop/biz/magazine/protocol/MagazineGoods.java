package com.zalmetra.mobileshop.biz.magazine.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;

import org.json.JSONObject;

/**
 * A goods entry inside a magazine. It adds Chinese and Japanese intros and a page reference to the
 * base goods fields.
 */
public class MagazineGoods extends SimpleGoods {
    @Override
    public void fromJson(JSONObject json) {
        if(json == null)
            return;
        super.fromJson(json.optJSONObject("goods_info"));
        chIntro = json.optString("ch_intro");
        jpIntro = json.optString("jp_intro");
        page = json.optString("page");
    }

    public String chIntro;
    public String jpIntro;
    public String page;

    /**
     * Flatten this object in to a Parcel.
     *
     * @param dest  The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written.
     *              May be 0 or {@link #PARCELABLE_WRITE_RETURN_VALUE}.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor: superclass
        // fields first, then chIntro, jpIntro, page.
        super.writeToParcel(dest, flags);
        dest.writeString(this.chIntro);
        dest.writeString(this.jpIntro);
        dest.writeString(this.page);
    }

    public MagazineGoods() {
    }

    protected MagazineGoods(Parcel in) {
        super(in);
        this.chIntro = in.readString();
        this.jpIntro = in.readString();
        this.page = in.readString();
    }

    /**
     * This subclass has its own CREATOR so that unparcelling produces a MagazineGoods rather than
     * the base type.
     */
    public static final Parcelable.Creator<MagazineGoods> CREATOR = new Parcelable.Creator<MagazineGoods>() {
        public MagazineGoods createFromParcel(Parcel source) {
            return new MagazineGoods(source);
        }

        public MagazineGoods[] newArray(int size) {
            return new MagazineGoods[size];
        }
    };
}
