/*
 * Holds a cover card: a user image URL, text content, an action string, and a private middle-image
 * string. The public constructor parses JSON through parseJson. The Parcel constructor and
 * writeToParcel move all four strings in the order userImgUrl, imgMiddle, content, action.
 */
package com.zalmetra.mobileshop.protocol.net.goods.detail;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class GoodsCover implements Parcelable {
    public String userImgUrl;
    public String content;
    public String action;
    /**
     * Private, yet it is parsed from "img_middle" and carried through the Parcel as the second
     * field.
     */
    private String imgMiddle;

    /**
     * A null object leaves all four fields null.
     */
    public GoodsCover(JSONObject jsonObject) {
        parseJson(jsonObject);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order differs from the order parseJson reads the fields. Only its match with the
        // Parcel constructor matters.
        dest.writeString(this.userImgUrl);
        dest.writeString(this.imgMiddle);
        dest.writeString(this.content);
        dest.writeString(this.action);
    }

    protected GoodsCover(Parcel in) {
        this.userImgUrl = in.readString();
        this.imgMiddle = in.readString();
        this.content = in.readString();
        this.action = in.readString();
    }

    public static final Creator<GoodsCover> CREATOR = new Creator<GoodsCover>() {
        private static GoodsCover create(Parcel parcel) {
            return new GoodsCover(parcel);
        }

        private static GoodsCover[] createArray(int i) {
            return new GoodsCover[i];
        }

        @Override
        public final GoodsCover createFromParcel(Parcel source) {
            return create(source);
        }

        @Override
        public final GoodsCover[] newArray(int size) {
            return createArray(size);
        }
    };

    private void parseJson(JSONObject obj) {
        if (obj != null) {
            this.action = obj.optString("action");
            this.content = obj.optString("content");
            this.imgMiddle = obj.optString("img_middle");
            // The JSON key is "user_imgurl". A missing key gives an empty string.
            this.userImgUrl = obj.optString("user_imgurl");
        }
    }
}
