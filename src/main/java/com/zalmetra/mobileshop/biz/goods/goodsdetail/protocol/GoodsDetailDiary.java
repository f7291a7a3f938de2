/*
 * Extends Diary with a user, a background color and content text, all taken from the same JSON
 * object that is passed to Diary's constructor. The nested user is built from that whole object
 * rather than from a sub-object. The Parcel layout is Diary's fields followed by user, bgColor and
 * content, and the Parcel constructor reads them back in that order after super(in).
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalmetra.component.protocol.UIColor;
import com.zalmetra.mobileshop.biz.community.protocol.Diary;

import org.json.JSONObject;

public class GoodsDetailDiary extends Diary {
    public static final Creator<GoodsDetailDiary> CREATOR = new Creator<GoodsDetailDiary>() {
        @Override
        public GoodsDetailDiary createFromParcel(Parcel source) {
            return new GoodsDetailDiary(source);
        }

        @Override
        public GoodsDetailDiary[] newArray(int size) {
            return new GoodsDetailDiary[size];
        }
    };
    public UIColor bgColor;
    public String content;
    public GoodsDetailDiaryUser user;

    /**
     * Expects a non-null json, since optString is called on it directly.
     */
    public GoodsDetailDiary(JSONObject json) {
        super(json);
        // Passes the full diary JSON, and GoodsDetailDiaryUser picks its level fields out of the
        // nested "user" object itself.
        this.user = new GoodsDetailDiaryUser(json);
        // "bg_color" arrives as a string, which UIColor.parse converts into a color object.
        this.bgColor = UIColor.parse(json.optString("bg_color"));
        this.content = json.optString("content");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.user, flags);
        dest.writeParcelable(this.bgColor, flags);
        dest.writeString(this.content);
    }

    protected GoodsDetailDiary(Parcel in) {
        super(in);
        // Each nested Parcelable is read with its own class's loader so that its CREATOR can be
        // found.
        this.user = (GoodsDetailDiaryUser) in.readParcelable(GoodsDetailDiaryUser.class.getClassLoader());
        this.bgColor = (UIColor) in.readParcelable(UIColor.class.getClassLoader());
        this.content = in.readString();
    }
}
