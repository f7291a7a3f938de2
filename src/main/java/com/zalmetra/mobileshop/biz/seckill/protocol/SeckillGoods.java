/*
 * Seckill goods record that extends the base goods with timing, group, status, remaining stock,
 * remind and display fields. fromSeckillJson fills the base fields through SimpleGoods.fromJson
 * and then the seckill keys; writeToParcel and the Parcel constructor handle the base part first
 * and then the added fields in one shared order.
 */
package com.zalmetra.mobileshop.biz.seckill.protocol;

import android.os.Parcel;

import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;

import org.json.JSONArray;
import org.json.JSONObject;

public class SeckillGoods extends SimpleGoods {
    public int status;
    public boolean recommend;

    public long beginTime; // 开始时间
    public long endTime; // 结束时间
    public String discountAmount; // 折扣
    public String groupId; // 所属的场次
    public String date; // 所属的商品日期
    public String limitDesc; // 限购提示
    /**
     * Fixed at three slots; fromSeckillJson fills at most three and leaves untouched slots as they
     * were, null for a new object.
     */
    public String[] goodsShowNames = new String[3];

    public int remainPercent;
    public String secDesc;
    public boolean remindSet;

    /**
     * Not read from JSON here; it only travels through the parcel.
     */
    public boolean extraFlag;

    public boolean predict;

    public SeckillGoods() {
        recommend = false;
        limitDesc = "";
    }

    public void fromSeckillJson(JSONObject json) {
        // A null object returns before the base fields are read, so the whole item keeps its
        // defaults.
        if (json == null) {
            return;
        }

        super.fromJson(json);
        this.remainPercent = json.optInt("remain_per");
        this.secDesc = json.optString("sec_desc");
        // Only is_remind equal to 1 marks the reminder as set; the same rule applies to is_predict
        // and recommend below.
        this.remindSet = json.optInt("is_remind") == 1;

        this.groupId = json.optString("seckill_group_id");
        this.status = json.optInt("status");
        this.beginTime = json.optLong("begin_time");
        this.endTime = json.optLong("end_time");
        this.discountAmount = json.optString("discount_amount");
        JSONArray goodsShowNameArray = json.optJSONArray("goods_show_name");
        if (goodsShowNameArray != null) {
            // Example: a goods_show_name array of five names fills slots 0 to 2 and drops the
            // rest; an array of one fills only slot 0.
            for (int i = 0; i < goodsShowNameArray.length() && i < this.goodsShowNames.length; ++i) {
                String s = goodsShowNameArray.optString(i);
                if (s == null) {
                    s = "";
                }
                this.goodsShowNames[i] = s;
            }
        }
        this.date = json.optString("date");
        this.predict = json.optInt("is_predict") == 1;
        this.recommend = json.optInt("recommend") == 1;
        this.limitDesc = json.optString("limit_desc", "");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields go first because the Parcel constructor calls super(in) before reading
        // anything here; each write below has a matching read at the same position.
        super.writeToParcel(dest, flags);

        dest.writeStringArray(this.goodsShowNames);
        dest.writeInt(this.remainPercent);
        dest.writeString(this.secDesc);
        dest.writeByte((byte) (remindSet ? 1 : 0));

        dest.writeString(this.groupId);
        dest.writeInt(this.status);
        dest.writeLong(this.beginTime);
        dest.writeLong(this.endTime);
        dest.writeString(this.discountAmount);

        dest.writeByte((byte) (extraFlag ? 1 : 0));
        dest.writeString(this.date);
        dest.writeByte((byte) (predict ? 1 : 0));
        dest.writeByte((byte) (recommend ? 1 : 0));
        dest.writeString(this.limitDesc);
    }

    protected SeckillGoods(Parcel in) {
        super(in);

        this.recommend = false;
        this.limitDesc = "";

        this.goodsShowNames = in.createStringArray();
        this.remainPercent = in.readInt();
        this.secDesc = in.readString();
        this.remindSet = in.readByte() != 0;


        this.groupId = in.readString();
        this.status = in.readInt();
        this.beginTime = in.readLong();
        this.endTime = in.readLong();
        this.discountAmount = in.readString();

        this.extraFlag = in.readByte() != 0;
        this.date = in.readString();
        this.predict = in.readByte() != 0;
        this.recommend = in.readByte() != 0;
        this.limitDesc = in.readString();
    }

    /**
     * Declared with the SimpleGoods type but returns SeckillGoods, so a parcel read through it
     * yields the subclass with all the seckill fields.
     */
    public static final Creator<SimpleGoods> CREATOR = new Creator<SimpleGoods>() {
        @Override
        public SeckillGoods createFromParcel(Parcel in) {
            return new SeckillGoods(in);
        }

        @Override
        public SeckillGoods[] newArray(int size) {
            return new SeckillGoods[size];
        }
    };
}
