/*
 * Holds one marker placed on a diary image, with its shape, position, tags and optional goods, and
 * carries them through a Parcel in a fixed field order.
 */
package com.zalmetra.mobileshop.biz.community.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;

import java.util.List;

/**
 * Description：图片上的anchor
 */

public class DiaryAnchor implements Parcelable {
    public String anchorId;
    public int shapeType = 0;
    public int posX;
    public int posY;
    public List<DiaryTag> tags;
    public SimpleGoods goods;

    public DiaryAnchor() {
        // A new anchor takes the current System.nanoTime() value as its id, while one rebuilt from
        // a Parcel keeps the id that was written.
        anchorId = String.valueOf(System.nanoTime());
    }

    /**
     * Reads fields in the same order writeToParcel writes them.
     */
    protected DiaryAnchor(Parcel in) {
        anchorId = in.readString();
        shapeType = in.readInt();
        posX = in.readInt();
        posY = in.readInt();
        tags = in.createTypedArrayList(DiaryTag.CREATOR);
        this.goods = in.readParcelable(SimpleGoods.class.getClassLoader());
    }

    public static final Creator<DiaryAnchor> CREATOR = new Creator<DiaryAnchor>() {
        @Override
        public DiaryAnchor createFromParcel(Parcel in) {
            return new DiaryAnchor(in);
        }

        @Override
        public DiaryAnchor[] newArray(int size) {
            return new DiaryAnchor[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(anchorId);
        out.writeInt(this.shapeType);
        out.writeInt(this.posX);
        out.writeInt(this.posY);
        out.writeTypedList(this.tags);
        // goods may be null. writeParcelable records the null, and the Parcel constructor reads it
        // back as null.
        out.writeParcelable(goods, 0);
    }
}
