package com.zalmetra.mobileshop.biz.seckill.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalmetra.component.protocol.UIColor;

import java.util.ArrayList;
import java.util.List;

/**
 * Seckill detail: title, discount, theme color and description, plus the current groups and their
 * goods.
 */
public class SeckillDetail implements Parcelable {
    public String title;
    public float discount;
    public UIColor color;
    public String desc;
    /**
     * Both lists start empty, so callers can iterate before any data is loaded.
     */
    public List<SeckillGroup> groups = new ArrayList<>(); // 当前秒杀的场次
    public List<SeckillGoods> goods = new ArrayList<>(); // 当前秒杀的商品

    public SeckillDetail() {}

    protected SeckillDetail(Parcel in) {}

    public static final Creator<SeckillDetail> CREATOR = new Creator<SeckillDetail>() {
        @Override
        public SeckillDetail createFromParcel(Parcel in) {
            return new SeckillDetail(in);
        }

        @Override
        public SeckillDetail[] newArray(int size) {
            return new SeckillDetail[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

}
