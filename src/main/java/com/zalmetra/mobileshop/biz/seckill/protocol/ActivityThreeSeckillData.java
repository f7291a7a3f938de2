/*
 * Parcelable holder for one seckill page's header, timing, colours, rule link, share text and
 * goods list, so the page data can be passed between Android components. The Parcel constructor
 * and writeToParcel must keep the same field order, since Parcel values are read back by position,
 * not by name.
 */
package com.zalmetra.mobileshop.biz.seckill.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalmetra.component.protocol.UIColor;

import java.util.ArrayList;

/**
 * 用来存储秒杀三页面的数据
 */
public class ActivityThreeSeckillData implements Parcelable {
    public String title; // 页标
    public String banner; // banner图
    public String subtitle; // 副标题
    public int type;
    public long serverTime;
    public long countdown; // 倒计时
    public long beginTime;
    public long endTime;
    public String beginText; // 开始时间
    public String endText;
    public UIColor startColor; // 页面渐变色的开始色
    public UIColor endColor; // 页面渐变色的结束色
    public String ruleUrl; // 获取规则的url
    public String shareText; // 用于分享的text
    public int pageCount; // 分页的页数合计
    /**
     * Created empty so the Parcel constructor can append into it with readList.
     */
    public ArrayList<SeckillGoods> goods = new ArrayList<>(); // 商品列表


    public ActivityThreeSeckillData() {

    }

    /**
     * Reads field by field in writeToParcel's order; a field added to one method but not the other
     * shifts every later value.
     */
    public ActivityThreeSeckillData(Parcel in) {
        title = in.readString();
        subtitle = in.readString();
        type = in.readInt();
        beginText = in.readString();
        endText = in.readString();
        banner = in.readString();
        beginTime = in.readLong();
        endTime = in.readLong();
        serverTime = in.readLong();
        countdown = in.readLong();
        shareText = in.readString();

        pageCount = in.readInt();
        // The UIColor class loader lets readParcelable find the colour's creator; a null colour
        // written by writeParcelable comes back as null.
        startColor = in.readParcelable(UIColor.class.getClassLoader());
        endColor = in.readParcelable(UIColor.class.getClassLoader());
        ruleUrl = in.readString();
        // Elements written by writeList are rebuilt with the SeckillGoods class loader and
        // appended to the existing list.
        in.readList(goods, SeckillGoods.class.getClassLoader());
    }

    /**
     * Used by Android to rebuild instances through the Parcel constructor.
     */
    public static final Creator<ActivityThreeSeckillData> CREATOR = new Creator<ActivityThreeSeckillData>() {
        @Override
        public ActivityThreeSeckillData createFromParcel(Parcel in) {
            return new ActivityThreeSeckillData(in);
        }

        @Override
        public ActivityThreeSeckillData[] newArray(int size) {
            return new ActivityThreeSeckillData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order: title, subtitle, type, the two texts, banner, the four longs, shareText, pageCount,
     * both colors, ruleUrl, goods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(subtitle);
        dest.writeInt(type);
        dest.writeString(beginText);
        dest.writeString(endText);

        dest.writeString(banner);
        dest.writeLong(beginTime);
        dest.writeLong(endTime);
        dest.writeLong(serverTime);
        dest.writeLong(countdown);

        dest.writeString(shareText);
        dest.writeInt(pageCount);
        dest.writeParcelable(startColor, flags);
        dest.writeParcelable(endColor, flags);
        dest.writeString(ruleUrl);
        dest.writeList(goods);
    }
}
