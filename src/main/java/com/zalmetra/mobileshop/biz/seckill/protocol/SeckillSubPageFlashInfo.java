/*
 * Represents a sub-page tab that may carry share data, read from an optional "share" object and
 * written to a Parcel after the base fields.
 */
package com.zalmetra.mobileshop.biz.seckill.protocol;

import android.os.Parcel;

import com.zalmetra.mobileshop.biz.share.protocol.Share;

import org.json.JSONObject;

public class SeckillSubPageFlashInfo extends BaseSeckillSubPageItemInfo {

    public Share share;
    public SeckillSubPageFlashInfo() {
    }

    @Override
    public void fromJson(JSONObject page) {
        super.fromJson(page);
        // Without a "share" object, share keeps its current value, which is null for a new
        // instance.
        JSONObject s = page.optJSONObject("share");
        if (null != s) {
            share = new Share();
            share.fromJson(s);
        }
    }

    // Parcelable
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields are written directly rather than through super.writeToParcel, so they must
        // match the order super(in) reads them.
        dest.writeString(type);
        dest.writeString(name);
        dest.writeByte(selected ? (byte) 1 : (byte) 0);
        // writeParcelable accepts null and readParcelable then returns null, so a tab without
        // share data survives the round trip.
        dest.writeParcelable(share, flags);
    }

    protected SeckillSubPageFlashInfo(Parcel in) {
        super(in);
        share = in.readParcelable(Share.class.getClassLoader());
    }

    public static final Creator<SeckillSubPageFlashInfo> CREATOR = new Creator<SeckillSubPageFlashInfo>() {
        @Override
        public SeckillSubPageFlashInfo createFromParcel(Parcel source) {
            return new SeckillSubPageFlashInfo(source);
        }

        @Override
        public SeckillSubPageFlashInfo[] newArray(int size) {
            return new SeckillSubPageFlashInfo[size];
        }
    };
}
