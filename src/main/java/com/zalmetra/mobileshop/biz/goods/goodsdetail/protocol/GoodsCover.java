/*
 * Describes a cover entry: an action string, text content, a middle-size image and a user image
 * URL, read from the JSON keys "action", "content", "img_middle" and "user_imgurl". It is carried
 * as a Parcelable, written and read in the order userImageUrl, middleImage, content, action.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class GoodsCover implements Parcelable {
    public static final Creator<GoodsCover> CREATOR = new Creator<GoodsCover>() {
        @Override
        public GoodsCover createFromParcel(Parcel source) {
            return new GoodsCover(source);
        }

        @Override
        public GoodsCover[] newArray(int size) {
            return new GoodsCover[size];
        }
    };
    public String action;
    public String content;
    public String middleImage;
    public String userImageUrl;

    /**
     * A null json leaves all four fields null, and a missing key yields "".
     */
    public GoodsCover(JSONObject json) {
        if (json != null) {
            this.action = json.optString("action");
            this.content = json.optString("content");
            this.middleImage = json.optString("img_middle");
            this.userImageUrl = json.optString("user_imgurl");
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order differs from the field and JSON order, and the Parcel constructor must
        // follow this one exactly.
        dest.writeString(this.userImageUrl);
        dest.writeString(this.middleImage);
        dest.writeString(this.content);
        dest.writeString(this.action);
    }

    protected GoodsCover(Parcel in) {
        this.userImageUrl = in.readString();
        this.middleImage = in.readString();
        this.content = in.readString();
        this.action = in.readString();
    }
}
