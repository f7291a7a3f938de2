/*
 * Describes an on-sale sub-page tab: a position id, goods ids joined into one string, titles, an
 * end time and optional share data, parsed from JSON and carried through a Parcel. The constructor
 * starts every field at an empty or zero value, so only share can be null before parsing.
 */
package com.zalmetra.mobileshop.biz.seckill.protocol;

import android.os.Parcel;

import com.zalmetra.mobileshop.biz.share.protocol.Share;

import org.json.JSONArray;
import org.json.JSONObject;

public class SeckillSubPageOnSaleInfo extends BaseSeckillSubPageItemInfo {
    public String positionId;
    public String goodsIds;
    public String title;
    public String subTitle1;
    public String subTitle2;
    public long endTime;
    public Share share;

    public SeckillSubPageOnSaleInfo() {
        positionId = "";
        goodsIds = "";
        title = "";
        subTitle1 = "";
        subTitle2 = "";
        endTime = 0;
        share = null;
    }

    @Override
    public void fromJson(JSONObject page) {
        super.fromJson(page);
        positionId = page.optString("position_id", "");
        // Requires "params" with a "goods_ids" array, since optJSONObject returns null for an
        // absent key and the chained call would then throw. Ids are joined with ':' and empty
        // entries are kept: ["101","","103"] gives "101::103", and an empty array gives "".
        JSONArray ids = page.optJSONObject("params").optJSONArray("goods_ids");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < ids.length(); ++i) {
            sb.append(ids.optString(i));
            if (i != ids.length() - 1)
                sb.append(':');
        }
        goodsIds = sb.toString();

        // "conf" must be present for the same reason; missing strings inside it become "" and a
        // missing end_time becomes 0.
        JSONObject conf = page.optJSONObject("conf");
        title = conf.optString("title", "");
        subTitle1 = conf.optString("sub_title_1", "");
        subTitle2 =conf.optString("sub_title_2", "");
        endTime = conf.optLong("end_time", 0);
        JSONObject s = conf.optJSONObject("share");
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
        // Base fields are written directly, so their order must match super(in); the remaining
        // fields follow in the order the Parcel constructor reads them.
        dest.writeString(type);
        dest.writeString(name);
        dest.writeByte(selected ? (byte) 1 : (byte) 0);
        dest.writeString(positionId);
        dest.writeString(goodsIds);
        dest.writeString(title);
        dest.writeString(subTitle1);
        dest.writeString(subTitle2);
        dest.writeLong(endTime);
        dest.writeParcelable(share, flags);
    }

    protected SeckillSubPageOnSaleInfo(Parcel in) {
        super(in);
        positionId = in.readString();
        goodsIds = in.readString();
        title = in.readString();
        subTitle1 = in.readString();
        subTitle2 = in.readString();
        endTime = in.readLong();
        share = in.readParcelable(Share.class.getClassLoader());
    }

    public static final Creator<SeckillSubPageOnSaleInfo> CREATOR = new Creator<SeckillSubPageOnSaleInfo>() {
        @Override
        public SeckillSubPageOnSaleInfo createFromParcel(Parcel source) {
            return new SeckillSubPageOnSaleInfo(source);
        }

        @Override
        public SeckillSubPageOnSaleInfo[] newArray(int size) {
            return new SeckillSubPageOnSaleInfo[size];
        }
    };
}
