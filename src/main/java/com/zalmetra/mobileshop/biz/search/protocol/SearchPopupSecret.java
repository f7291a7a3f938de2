package com.zalmetra.mobileshop.biz.search.protocol;

import android.os.Parcel;
import android.os.Parcelable;
import org.json.JSONObject;

/**
 * The secret-code popup of a search result (popup type "lottery"). The same keys as the legacy
 * protocol.net.search.SearchPopupSecret, over the current SearchPopup.
 */
public class SearchPopupSecret extends SearchPopup {
    public String action;
    public String img1;
    public String img2;
    public String text1;
    public String text2;
    public String code;

    public SearchPopupSecret() {
    }

    /**
     * A null object leaves every field as it is.
     */
    private void readJson(JSONObject json) {
        if (json == null) {
            return;
        }
        action = json.optString("action");
        img1 = json.optString("img1");
        img2 = json.optString("img2");
        text1 = json.optString("text1");
        text2 = json.optString("text2");
        code = json.optString("code");
    }


    /**
     * The popup's own keys after the base type.
     */
    @Override
    public void parseJson(JSONObject json) {
        if (json == null) {
            return;
        }
        super.parseJson(json);
        readJson(json);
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
        super.writeToParcel(dest, flags);
        dest.writeString(action);
        dest.writeString(img1);
        dest.writeString(img2);
        dest.writeString(text1);
        dest.writeString(text2);
        dest.writeString(code);
    }

    protected SearchPopupSecret(Parcel in) {
        super(in);
        action = in.readString();
        img1 = in.readString();
        img2 = in.readString();
        text1 = in.readString();
        text2 = in.readString();
        code = in.readString();
    }

    public static final Creator<SearchPopupSecret> CREATOR = new Creator<SearchPopupSecret>() {
        @Override
        public SearchPopupSecret createFromParcel(Parcel source) {
            return new SearchPopupSecret(source);
        }

        @Override
        public SearchPopupSecret[] newArray(int size) {
            return new SearchPopupSecret[size];
        }
    };
}
