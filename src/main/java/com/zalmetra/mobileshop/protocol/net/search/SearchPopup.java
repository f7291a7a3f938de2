/*
 * A search popup that records its type string. fromJson picks SearchPopupSecret or SearchPopupCard
 * by that type and returns null for any other type. The Parcel methods carry title and type in the
 * same order.
 */
package com.zalmetra.mobileshop.protocol.net.search;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class SearchPopup implements Parcelable {

    public String title;
    /**
     * Set by parse from "type" and read through getType.
     */
    private String type;

    public SearchPopup() {
    }

    /**
     * Reads title and then type, matching writeToParcel.
     */
    protected SearchPopup(Parcel in) {
        title = in.readString();
        type = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SearchPopup> CREATOR = new Creator<SearchPopup>() {
        @Override
        public SearchPopup createFromParcel(Parcel in) {
            return new SearchPopup(in);
        }

        @Override
        public SearchPopup[] newArray(int size) {
            return new SearchPopup[size];
        }
    };

    /**
     * "lottery" builds a SearchPopupSecret and "act828" builds a SearchPopupCard. Any other type,
     * including a missing one (""), returns null.
     */
    public static SearchPopup fromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        String type = jsonObject.optString("type");
        SearchPopup popup = null;
        if (PopupType.lotteryType.equals(type)) {
            popup = new SearchPopupSecret();
            popup.parse(jsonObject);
        } else if (PopupType.act828Type.equals(type)) {
            popup = new SearchPopupCard();
            popup.parse(jsonObject);
        }
        return popup;
    }

    /**
     * A null object leaves type unchanged.
     */
    public void parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        this.type = jsonObject.optString("type");
    }

    public final String getType() {
        return this.type;
    }

    /**
     * The fields are static and not final, so fromJson compares against whatever values they hold
     * at call time.
     */
    public static final class PopupType {
        public static String lotteryType = "lottery";
        public static String act828Type = "act828";
    }
}
