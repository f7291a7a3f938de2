/*
 * Extends User with a level icon and a level name taken from a nested "user" object. The JSON
 * constructor hands the object to User's constructor. The overriding fromJson first lets User
 * parse, then reads "level_icon" and "level_name" from json.user. The Parcel layout appends
 * levelIcon2 and levelName after User's fields.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalmetra.mobileshop.biz.account.protocol.User;

import org.json.JSONObject;

public class GoodsDetailDiaryUser extends User {
    public static final Creator<GoodsDetailDiaryUser> CREATOR = new Creator<GoodsDetailDiaryUser>() {
        @Override
        public GoodsDetailDiaryUser createFromParcel(Parcel source) {
            return new GoodsDetailDiaryUser(source);
        }

        @Override
        public GoodsDetailDiaryUser[] newArray(int size) {
            return new GoodsDetailDiaryUser[size];
        }
    };
    /**
     * These fields have no initializers, so any values the fromJson override sets during
     * super(json) are not reset once the subclass constructor body runs.
     */
    public String levelIcon2;
    public String levelName;

    public GoodsDetailDiaryUser(JSONObject json) {
        // The level fields are set only through the fromJson override below, so they stay null
        // unless User's constructor calls fromJson.
        super(json);
    }

    @Override
    public void fromJson(JSONObject json) {
        super.fromJson(json);
        if (json != null) {
            JSONObject user = json.optJSONObject("user");
            // Without a "user" object, the level fields keep their previous values rather than
            // being cleared.
            if (user != null) {
                // The JSON key "level_icon" is stored in levelIcon2.
                this.levelIcon2 = user.optString("level_icon");
                this.levelName = user.optString("level_name");
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.levelIcon2);
        dest.writeString(this.levelName);
    }

    protected GoodsDetailDiaryUser(Parcel in) {
        super(in);
        this.levelIcon2 = in.readString();
        this.levelName = in.readString();
    }
}
