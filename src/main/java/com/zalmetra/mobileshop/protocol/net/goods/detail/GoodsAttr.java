package com.zalmetra.mobileshop.protocol.net.goods.detail;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * Holds one named attribute of a goods item, with its text content and a collapsible flag. The
 * public constructor parses JSON through parseJson. The Parcel constructor and writeToParcel carry
 * the name, the content, then the flag encoded as a byte.
 */
public class GoodsAttr implements Parcelable {
    public String name;
    public String content;
    public boolean collapsible;

    /**
     * A null object leaves the strings null and collapsible false.
     */
    public GoodsAttr(JSONObject jsonObject) {
        parseJson(jsonObject);
    }

    private void parseJson(JSONObject obj) {
        if (obj != null) {
            this.name = obj.optString("name");
            this.content = obj.optString("content");
            // Only the integer 1 sets collapsible. A value of 0, a missing key, or any other
            // number such as 2 gives false.
            this.collapsible = obj.optInt("collapsible") == 1;
        }
    }

    protected GoodsAttr(Parcel in) {
        this.name = in.readString();
        this.content = in.readString();
        this.collapsible = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.content);
        // The flag is encoded as a byte of 1 or 0. The constructor treats any nonzero byte as
        // true.
        dest.writeByte((byte) (this.collapsible ? 1 : 0));
    }

    public static final Creator<GoodsAttr> CREATOR = new Creator<GoodsAttr>() {
        private static GoodsAttr create(Parcel parcel) {
            return new GoodsAttr(parcel);
        }

        private static GoodsAttr[] createArray(int i) {
            return new GoodsAttr[i];
        }

        @Override
        public final GoodsAttr createFromParcel(Parcel source) {
            return create(source);
        }

        @Override
        public final GoodsAttr[] newArray(int size) {
            return createArray(size);
        }
    };
}
