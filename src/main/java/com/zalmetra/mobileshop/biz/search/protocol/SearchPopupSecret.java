/*
 * Holds a code popup's image, text and code strings on top of the SearchPopup fields. parseJson
 * maps generic server keys onto named fields after the parent reads its own keys. writeToParcel
 * and the Parcel constructor, reached through CREATOR, carry the data across an Android Parcel.
 * The parent's part always comes first on both paths.
 */
package com.zalmetra.mobileshop.biz.search.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 口令弹窗数据
 */
public class SearchPopupSecret extends SearchPopup implements Parcelable {
    public String topImageUrl;
    public String avatarUrl;
    public String name;
    public String desc;
    public String secretId;

    public String action;

    public SearchPopupSecret() {
    }

    /**
     * Read order must mirror writeToParcel: parent fields, then action, topImageUrl, avatarUrl,
     * name, desc, secretId.
     */
    protected SearchPopupSecret(Parcel in) {
        super(in);
        this.action = in.readString();
        this.topImageUrl = in.readString();
        this.avatarUrl = in.readString();
        this.name = in.readString();
        this.desc = in.readString();
        this.secretId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeString(this.action);
        dest.writeString(this.topImageUrl);
        dest.writeString(this.avatarUrl);
        dest.writeString(this.name);
        dest.writeString(this.desc);
        dest.writeString(this.secretId);
    }

    @Override
    public int describeContents() {
        return 0;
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

    @Override
    public final void parseJson(JSONObject o) {
        // The parent is called before the null check, so it also receives a null; this class's
        // fields then stay as they were.
        super.parseJson(o);
        if (o == null) {
            return;
        }
        this.action = o.optString("action");
        // Server keys are positional: img1 fills topImageUrl, img2 fills avatarUrl, text1 fills
        // name, text2 fills desc and code fills secretId. A missing key yields an empty string.
        this.topImageUrl = o.optString("img1");
        this.avatarUrl = o.optString("img2");
        this.name = o.optString("text1");
        this.desc = o.optString("text2");
        this.secretId = o.optString("code");
    }

}
