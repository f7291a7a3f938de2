/*
 * Holds a goods version's display data and carries it through a Parcel: name, description, colour,
 * icon, tip, three tag lists and an optional extra discount. The fields are public, and this class
 * has no JSON parsing of its own.
 */
package com.zalmetra.mobileshop.biz.goods.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalmetra.component.protocol.UIColor;

import java.util.ArrayList;

public class GoodsVersionExt implements Parcelable {
    public String versionName;
    public String versionDesc;
    public UIColor versionColor;
    public String versionIcon;
    public String versionTip;
    /**
     * The three lists start empty rather than null because the Parcel constructor appends into
     * them with readList, which needs an existing list.
     */
    public ArrayList<GoodsTag> tags = new ArrayList<>();
    public ArrayList<GoodsTag> subTags = new ArrayList<>();
    public ArrayList<GoodsTag> extraTags = new ArrayList<>();
    public GoodsExtraDiscount extraDiscount;

    public GoodsVersionExt() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.versionName);
        dest.writeString(this.versionDesc);
        dest.writeParcelable(this.versionColor, flags);
        dest.writeString(this.versionIcon);
        dest.writeString(this.versionTip);
        // writeList stores each element together with its class, and the reader resolves GoodsTag
        // through its class loader. The order tags, subTags, extraTags must match the reads, and
        // so must extraDiscount's place at the end.
        dest.writeList(this.tags);
        dest.writeList(this.subTags);
        dest.writeList(this.extraTags);
        dest.writeParcelable(extraDiscount, flags);
    }

    protected GoodsVersionExt(Parcel in) {
        this.versionName = in.readString();
        this.versionDesc = in.readString();
        this.versionColor = in.readParcelable(UIColor.class.getClassLoader());
        this.versionIcon = in.readString();
        this.versionTip = in.readString();
        in.readList(this.tags, GoodsTag.class.getClassLoader());
        in.readList(this.subTags, GoodsTag.class.getClassLoader());
        in.readList(this.extraTags, GoodsTag.class.getClassLoader());
        this.extraDiscount = in.readParcelable(GoodsExtraDiscount.class.getClassLoader());
    }

    public static final Parcelable.Creator<GoodsVersionExt> CREATOR = new Parcelable.Creator<GoodsVersionExt>() {
        @Override
        public GoodsVersionExt createFromParcel(Parcel source) {
            return new GoodsVersionExt(source);
        }

        @Override
        public GoodsVersionExt[] newArray(int size) {
            return new GoodsVersionExt[size];
        }
    };
}
