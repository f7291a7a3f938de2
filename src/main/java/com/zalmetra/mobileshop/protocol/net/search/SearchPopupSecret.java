package com.zalmetra.mobileshop.protocol.net.search;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 口令弹窗数据
 */
public class SearchPopupSecret extends SearchPopup implements Parcelable {
    public String img1;
    public String img2;
    public String text1;
    public String text2;
    public String code;

    /**
     * Only set by parse or the parcel constructor; there is no accessor here.
     */
    private String action;

    public SearchPopupSecret() {
    }

    /**
     * Read order must mirror writeToParcel: parent fields, then action, img1, img2, text1, text2,
     * code.
     */
    protected SearchPopupSecret(Parcel in) {
        super(in);
        this.action = in.readString();
        this.img1 = in.readString();
        this.img2 = in.readString();
        this.text1 = in.readString();
        this.text2 = in.readString();
        this.code = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeString(this.action);
        dest.writeString(this.img1);
        dest.writeString(this.img2);
        dest.writeString(this.text1);
        dest.writeString(this.text2);
        dest.writeString(this.code);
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
    public final void parse(JSONObject o) {
        super.parse(o);
        if (o == null) {
            return;
        }
        this.action = o.optString("action");
        this.img1 = o.optString("img1");
        this.img2 = o.optString("img2");
        this.text1 = o.optString("text1");
        this.text2 = o.optString("text2");
        this.code = o.optString("code");
    }

}
