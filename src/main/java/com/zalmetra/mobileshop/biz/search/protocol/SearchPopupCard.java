/*
 * Holds a card popup's extra strings on top of the SearchPopup fields. parseJson fills them from
 * JSON after the parent reads its own keys. writeToParcel and the Parcel constructor, reached
 * through CREATOR, carry them across an Android Parcel. Both paths handle the parent's part first,
 * so the parent's data always comes before these four strings.
 */
package com.zalmetra.mobileshop.biz.search.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * Card-style search popup, adding image, serial and rule action fields to SearchPopup.
 */
public class SearchPopupCard extends SearchPopup implements Parcelable {
    public String img;
    public String serial;
    public String ruleAction;

    /**
     * Declared last but written and read first of this class's fields in the parcel.
     */
    public String action;

    public SearchPopupCard() {
    }

    /**
     * Reads fields in the exact order writeToParcel writes them, parent fields first; reordering
     * either side misreads every later field.
     */
    protected SearchPopupCard(Parcel in) {
        super(in);
        this.action = in.readString();
        this.img = in.readString();
        this.serial = in.readString();
        this.ruleAction = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeString(this.action);
        dest.writeString(this.img);
        dest.writeString(this.serial);
        dest.writeString(this.ruleAction);
    }

    @Override
    public int describeContents() {
        return 0;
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

    @Override
    public final void parseJson(JSONObject o) {
        // The parent gets the object before the null check, so it also sees a null; in that case
        // this class's fields keep their current values.
        super.parseJson(o);
        if (o == null) {
            return;
        }
        // A missing key gives an empty string here, not null.
        this.action = o.optString("action");
        this.img = o.optString("img");
        this.serial = o.optString("serial");
        this.ruleAction = o.optString("rule_action");
    }

}
