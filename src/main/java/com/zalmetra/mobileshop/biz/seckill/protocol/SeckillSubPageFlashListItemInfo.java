/*
 * Holds one brand flash sale, with its name, end time, brand fields, link and goods, and carries
 * it through a Parcel. writeToParcel and the Parcel constructor mirror each other field by field.
 * The goods go through SimpleGoods' own parceling.
 */
package com.zalmetra.mobileshop.biz.seckill.protocol;

import android.os.Parcel;
import android.os.Parcelable;
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;
import java.util.ArrayList;
import java.util.List;

/**
 * One brand flash sale of the seckill sub page (list.flash_list); SeckillFlashBuyListInfo fills it.
 */
public class SeckillSubPageFlashListItemInfo implements Parcelable {
    public String name;
    /**
     * The only long among the scalar fields, written with writeLong in second place, so both sides
     * must keep it there.
     */
    public long endTime;
    public String brandId;
    public String image;
    public String brandName;
    public String brandLogo;
    public String action;
    /**
     * Initialised here so the list is never null, and so it already exists when the Parcel
     * constructor fills it.
     */
    public List<SimpleGoods> goodsList = new ArrayList<>();

    public SeckillSubPageFlashListItemInfo() {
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
        dest.writeString(name);
        dest.writeLong(endTime);
        dest.writeString(brandId);
        dest.writeString(image);
        dest.writeString(brandName);
        dest.writeString(brandLogo);
        dest.writeString(action);
        // Writes the list size, then each SimpleGoods through its own writeToParcel, so
        // SimpleGoods.CREATOR must read back exactly what SimpleGoods writes.
        dest.writeTypedList(goodsList);
    }

    protected SeckillSubPageFlashListItemInfo(Parcel in) {
        name = in.readString();
        endTime = in.readLong();
        brandId = in.readString();
        image = in.readString();
        brandName = in.readString();
        brandLogo = in.readString();
        action = in.readString();
        // Fills the existing goodsList, which the field initializer has set to an empty ArrayList
        // before this constructor body runs.
        in.readTypedList(goodsList, SimpleGoods.CREATOR);
    }

    public static final Creator<SeckillSubPageFlashListItemInfo> CREATOR = new Creator<SeckillSubPageFlashListItemInfo>() {
        @Override
        public SeckillSubPageFlashListItemInfo createFromParcel(Parcel source) {
            return new SeckillSubPageFlashListItemInfo(source);
        }

        @Override
        public SeckillSubPageFlashListItemInfo[] newArray(int size) {
            return new SeckillSubPageFlashListItemInfo[size];
        }
    };
}
