package com.zalmetra.mobileshop.biz.secretcode.protocol;

import android.os.Parcel;
import android.os.Parcelable;
import com.zalmetra.mobileshop.biz.order.protocol.Bonus;
import org.json.JSONArray;
import org.json.JSONObject;
import java.util.ArrayList;
import java.util.List;

/**
 * A secret code exchanged for coupons: count, amount, validity, link and the coupons. The keys of the
 * legacy protocol.net.secret_code.ExchangeResultBonusInfo, over the current Bonus.
 */
public class ExchangeResultBonusInfo implements Parcelable {
    public int count;
    public String price;
    public String expireDays;
    public String action;
    /** Title of the whole pack, shown instead of a coupon's own desc when there are several. */
    public String desc;
    public List<Bonus> bonusList = new ArrayList<>();

    public ExchangeResultBonusInfo() {
    }

    /**
     * A null object leaves every field as it is.
     */
    public void parseJson(JSONObject json) {
        if (json == null) {
            return;
        }
        count = json.optInt("count");
        price = json.optString("price");
        expireDays = json.optString("expire_days");
        action = json.optString("action");
        desc = json.optString("desc");
        bonusList.clear();
        JSONArray bonusListArray = json.optJSONArray("list");
        if (bonusListArray != null) {
            for (int i = 0; i < bonusListArray.length(); i++) {
                Bonus item = new Bonus();
                item.parseJson(bonusListArray.optJSONObject(i));
                bonusList.add(item);
            }
        }
    }

    /**
     * Null for a null object.
     */
    public static ExchangeResultBonusInfo fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        ExchangeResultBonusInfo result = new ExchangeResultBonusInfo();
        result.parseJson(json);
        return result;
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
        dest.writeInt(count);
        dest.writeString(price);
        dest.writeString(expireDays);
        dest.writeString(action);
        dest.writeString(desc);
        dest.writeTypedList(bonusList);
    }

    protected ExchangeResultBonusInfo(Parcel in) {
        count = in.readInt();
        price = in.readString();
        expireDays = in.readString();
        action = in.readString();
        desc = in.readString();
        in.readTypedList(bonusList, Bonus.CREATOR);
    }

    public static final Creator<ExchangeResultBonusInfo> CREATOR = new Creator<ExchangeResultBonusInfo>() {
        @Override
        public ExchangeResultBonusInfo createFromParcel(Parcel source) {
            return new ExchangeResultBonusInfo(source);
        }

        @Override
        public ExchangeResultBonusInfo[] newArray(int size) {
            return new ExchangeResultBonusInfo[size];
        }
    };
}
