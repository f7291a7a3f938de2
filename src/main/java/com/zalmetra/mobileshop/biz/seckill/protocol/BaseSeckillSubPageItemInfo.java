/*
 * Base for the seckill sub-page tabs: it holds a type, name and selected flag, fills them from
 * JSON and writes them to a Parcel first, so subclasses read them back through the protected
 * Parcel constructor before their own fields.
 */
package com.zalmetra.mobileshop.biz.seckill.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 秒杀分页基类
 */
public abstract class BaseSeckillSubPageItemInfo implements Parcelable {
    public String type; // 类型
    public String name; // 名称
    public boolean selected; // 是否选中

    public BaseSeckillSubPageItemInfo() {
        type = "";
        name = "";
        selected = false;
    }

    public void fromJson(JSONObject json) {
        if (json == null) {
            return;
        }

        this.type = json.optString("type");
        this.name = json.optString("name");
        // Only the integer 1 selects; a missing key reads as 0 and leaves selected false.
        this.selected = json.optInt("selected") == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        dest.writeString(this.name);
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
    }

    protected BaseSeckillSubPageItemInfo(Parcel in) {
        this.type = in.readString();
        this.name = in.readString();
        this.selected = in.readByte() != 0;
    }
}
