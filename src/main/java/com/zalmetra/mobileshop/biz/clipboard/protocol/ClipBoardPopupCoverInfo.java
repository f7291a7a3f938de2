/*
 * Holds the content of a popup reached from clipboard text and carries it between components as a
 * Parcelable. parse fills the fields from a JSON object, taking the advert images and texts from a
 * nested ad_info object and the code from a nested exchange_val object. writeToParcel and the
 * Parcel constructor must keep the same field order, and CREATOR lets Android rebuild the object
 * from a Parcel.
 */
package com.zalmetra.mobileshop.biz.clipboard.protocol;

import android.os.Parcel;
import android.os.Parcelable;
import org.json.JSONObject;

/**
 * The popup a clipboard text leads to (Index.getByShearPlate): background and button images, button
 * texts, type and link, the advert texts and the exchange code. parse reads the keys ClipboardCoverApi
 * reads.
 */
public class ClipBoardPopupCoverInfo implements Parcelable {
    public String bgImgUrl;
    public String btnImgUrl;
    public String buttonName;
    public String cancelButtonName;
    public int type;
    public String action;
    public String adImg1;
    public String adImg2;
    public String adText1;
    public String adText2;
    public String exchangeCode;

    public ClipBoardPopupCoverInfo() {
    }

    /**
     * A null object leaves every field as it is.
     */
    public void parse(JSONObject json) {
        if (json == null) {
            return;
        }
        // Missing keys give empty strings through optString, not null.
        bgImgUrl = json.optString("bg_imgurl");
        btnImgUrl = json.optString("btn_imgurl");
        buttonName = json.optString("button_name");
        cancelButtonName = json.optString("cancel_button_name");
        // A missing or non-numeric type reads as 0.
        type = json.optInt("type", 0);
        action = json.optString("action");
        JSONObject adInfo = json.optJSONObject("ad_info");
        // Without ad_info the four advert fields keep whatever they held, which is null on a new
        // object.
        if (adInfo != null) {
            adImg1 = adInfo.optString("img1");
            adImg2 = adInfo.optString("img2");
            adText1 = adInfo.optString("text1");
            adText2 = adInfo.optString("text2");
        }
        JSONObject exchange = json.optJSONObject("exchange_val");
        // Likewise a missing exchange_val leaves exchangeCode unchanged.
        if (exchange != null) {
            exchangeCode = exchange.optString("code");
        }
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special contents flag is reported.
        return 0;
    }

    /**
     * The Parcel constructor reads the fields back in this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null strings are allowed: Parcel.writeString accepts null and readString gives it back
        // as null.
        dest.writeString(bgImgUrl);
        dest.writeString(btnImgUrl);
        dest.writeString(buttonName);
        dest.writeString(cancelButtonName);
        dest.writeInt(type);
        dest.writeString(action);
        dest.writeString(adImg1);
        dest.writeString(adImg2);
        dest.writeString(adText1);
        dest.writeString(adText2);
        dest.writeString(exchangeCode);
    }

    /**
     * Reads in writeToParcel's order; a mismatch would shift every later field into the wrong
     * member.
     */
    protected ClipBoardPopupCoverInfo(Parcel in) {
        bgImgUrl = in.readString();
        btnImgUrl = in.readString();
        buttonName = in.readString();
        cancelButtonName = in.readString();
        type = in.readInt();
        action = in.readString();
        adImg1 = in.readString();
        adImg2 = in.readString();
        adText1 = in.readString();
        adText2 = in.readString();
        exchangeCode = in.readString();
    }

    /**
     * Parcelable requires this static CREATOR for Android to rebuild instances and arrays.
     */
    public static final Creator<ClipBoardPopupCoverInfo> CREATOR = new Creator<ClipBoardPopupCoverInfo>() {
        @Override
        public ClipBoardPopupCoverInfo createFromParcel(Parcel source) {
            return new ClipBoardPopupCoverInfo(source);
        }

        @Override
        public ClipBoardPopupCoverInfo[] newArray(int size) {
            return new ClipBoardPopupCoverInfo[size];
        }
    };
}
