package com.zalmetra.mobileshop.biz.search.protocol;

import android.os.Parcel;
import android.os.Parcelable;
import org.json.JSONObject;

/**
 * The secret-secretId popup of a search result (popup type "lottery"). The same keys as the legacy
 * protocol.net.search.SearchPopupSecret, over the current SearchPopup.
 */
public class SearchPopupSecret extends SearchPopup {
    public String action;
    public String topImageUrl;
    public String avatarUrl;
    public String name;
    public String desc;
    public String secretId;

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
        topImageUrl = json.optString("img1");
        avatarUrl = json.optString("img2");
        name = json.optString("text1");
        desc = json.optString("text2");
        secretId = json.optString("code");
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
        dest.writeString(topImageUrl);
        dest.writeString(avatarUrl);
        dest.writeString(name);
        dest.writeString(desc);
        dest.writeString(secretId);
    }

    protected SearchPopupSecret(Parcel in) {
        super(in);
        action = in.readString();
        topImageUrl = in.readString();
        avatarUrl = in.readString();
        name = in.readString();
        desc = in.readString();
        secretId = in.readString();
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
