package com.zalmetra.mobileshop.biz.search.protocol;

import android.os.Parcel;
import android.os.Parcelable;
import org.json.JSONObject;

/**
 * The collect card of the 828 search activity (Search.act828): card image, QR code, nickname, date,
 * serial and link. The keys of the legacy protocol.net.search.Search828 (a final Kotlin class with
 * private setters, so it is not extended).
 */
public class Search828 implements Parcelable {
    public String image;
    public String qrcode;
    public String nickname;
    public String date;
    public String serial;
    public String action;

    public Search828() {
    }

    /**
     * A null object leaves every field as it is.
     */
    public void parse(JSONObject json) {
        if (json == null) {
            return;
        }
        image = json.optString("img");
        qrcode = json.optString("qrcode");
        nickname = json.optString("nickname");
        date = json.optString("date");
        serial = json.optString("serial");
        action = json.optString("action");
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
        dest.writeString(image);
        dest.writeString(qrcode);
        dest.writeString(nickname);
        dest.writeString(date);
        dest.writeString(serial);
        dest.writeString(action);
    }

    protected Search828(Parcel in) {
        image = in.readString();
        qrcode = in.readString();
        nickname = in.readString();
        date = in.readString();
        serial = in.readString();
        action = in.readString();
    }

    public static final Creator<Search828> CREATOR = new Creator<Search828>() {
        @Override
        public Search828 createFromParcel(Parcel source) {
            return new Search828(source);
        }

        @Override
        public Search828[] newArray(int size) {
            return new Search828[size];
        }
    };
}
