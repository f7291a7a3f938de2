package com.zalmetra.mobileshop.biz.search.protocol;

import android.os.Parcel;
import android.os.Parcelable;
import org.json.JSONObject;

/**
 * The card popup of a search result (popup type "act828"). The same keys as the legacy
 * protocol.net.search.SearchPopupCard, over the current SearchPopup.
 */
public class SearchPopupCard extends SearchPopup {
    public String action;
    public String img;
    public String serial;
    public String ruleAction;

    public SearchPopupCard() {
    }

    /**
     * A null object leaves every field as it is.
     */
    private void readJson(JSONObject json) {
        if (json == null) {
            return;
        }
        action = json.optString("action");
        img = json.optString("img");
        serial = json.optString("serial");
        ruleAction = json.optString("rule_action");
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
        dest.writeString(img);
        dest.writeString(serial);
        dest.writeString(ruleAction);
    }

    protected SearchPopupCard(Parcel in) {
        super(in);
        action = in.readString();
        img = in.readString();
        serial = in.readString();
        ruleAction = in.readString();
    }

    public static final Creator<SearchPopupCard> CREATOR = new Creator<SearchPopupCard>() {
        @Override
        public SearchPopupCard createFromParcel(Parcel source) {
            return new SearchPopupCard(source);
        }

        @Override
        public SearchPopupCard[] newArray(int size) {
            return new SearchPopupCard[size];
        }
    };
}
