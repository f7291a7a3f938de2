/*
 * Extends SimpleGoods with three strings for a magazine page listing, parsed from JSON where the
 * shared goods data sits in a nested object. Parcel writing and reading both handle the superclass
 * part first, so the three strings always follow the SimpleGoods payload in the stream.
 */
package com.zalmetra.mobileshop.protocol.net.magazine;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalmetra.mobileshop.protocol.net.goods.SimpleGoods;

import org.json.JSONObject;

public class MagazineGoods extends SimpleGoods {
    public String chIntro;
    public String jpIntro;
    public String page;

    @Override
    public final void fromJson(JSONObject json) {
        if (json == null) {
            return;
        }

        // The superclass receives only the nested "goods_info" object, while chIntro, jpIntro and
        // page come from the outer object. If "goods_info" is absent, optJSONObject yields null
        // and that null is what the superclass gets.
        super.fromJson(json.optJSONObject("goods_info"));
        this.chIntro = json.optString("ch_intro");
        this.jpIntro = json.optString("jp_intro");
        this.page = json.optString("page");
    }


    // Parcel interface

    public MagazineGoods() {
    }

    public static final Parcelable.Creator<MagazineGoods> CREATOR = new Parcelable.Creator<MagazineGoods>() {
        private static MagazineGoods internalCreator(Parcel in) {
            return new MagazineGoods(in);
        }

        @Override
        public final MagazineGoods createFromParcel(Parcel source) {
            return internalCreator(source);
        }

        private static MagazineGoods[] internalArrayCreator(int size) {
            return new MagazineGoods[size];
        }

        @Override
        public final MagazineGoods[] newArray(int size) {
            return internalArrayCreator(size);
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.chIntro);
        dest.writeString(this.jpIntro);
        dest.writeString(this.page);
    }

    protected MagazineGoods(Parcel in) {
        super(in);
        this.chIntro = in.readString();
        this.jpIntro = in.readString();
        this.page = in.readString();
    }
}
