/*
 * Represents one named attribute of a goods item, with its content, a second content string taken
 * from "content_jp", and a collapsible flag, built from JSON and carried through a Parcel. The
 * flag arrives in JSON as an integer, while the Parcel stores it as a single byte.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class GoodsAttr implements Parcelable {
    public static final Creator<GoodsAttr> CREATOR = new Creator<GoodsAttr>() {
        @Override
        public GoodsAttr createFromParcel(Parcel source) {
            return new GoodsAttr(source);
        }

        @Override
        public GoodsAttr[] newArray(int size) {
            return new GoodsAttr[size];
        }
    };
    public boolean collapsible;
    public String content;
    public String contentJp;
    public String name;

    public GoodsAttr(JSONObject object) {
        if (object != null) {
            this.name = object.optString("name");
            this.content = object.optString("content");
            // Only the integer 1 counts as collapsible. A value of 0 or 2, or a missing key (for
            // which optInt gives 0), all give false.
            this.collapsible = object.optInt("collapsible") == 1;
            this.contentJp = object.optString("content_jp");
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.content);
        dest.writeString(this.contentJp);
        // The flag is written as one byte, 1 or 0, and the reader below treats any non-zero byte
        // as true.
        dest.writeByte(this.collapsible ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads name, content, contentJp and then the flag, the same order writeToParcel uses.
     */
    protected GoodsAttr(Parcel in) {
        this.name = in.readString();
        this.content = in.readString();
        this.contentJp = in.readString();
        this.collapsible = in.readByte() != (byte) 0;
    }
}
