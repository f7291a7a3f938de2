/*
 * Holds an order's duty-free pickup card as twelve string fields. parse fills them from a JSON
 * object, and the card moves between Android components as a Parcelable. parse reads one key per
 * field, and writeToParcel writes the same twelve fields in a fixed order. The Parcel constructor,
 * reached through CREATOR, reads them back in that order.
 */
package com.zalmetra.mobileshop.biz.dutyfree.protocol;

import android.os.Parcel;
import android.os.Parcelable;
import org.json.JSONObject;

/**
 * The duty-free airport pickup card of an order (Order.getDutyfreeOrderCardInfoByOrderId): airport,
 * flight, pickup time, counter and map.
 */
public class DutyFreeCardInfo implements Parcelable {
    public String airportId;
    public String flightNumber;
    /**
     * Times and dates stay as the strings sent in the JSON; nothing here parses or checks them.
     */
    public String departureTime;
    public String shippingDate;
    public String shippingHours;
    public String action;
    public String name;
    public String nameJp;
    public String counter;
    public String counterJp;
    public String mapImgUrl;
    public String expressNo;

    /**
     * Leaves every field null until parse runs or a caller sets the public fields directly.
     */
    public DutyFreeCardInfo() {
    }

    /**
     * A null object leaves every field as it is.
     */
    public void parse(JSONObject json) {
        if (json == null) {
            return;
        }
        // optString gives an empty string for a missing key, so after a non-null parse no field is
        // null. A second call overwrites every field.
        airportId = json.optString("airport_id");
        flightNumber = json.optString("flight_number");
        departureTime = json.optString("departure_time");
        shippingDate = json.optString("shipping_date");
        shippingHours = json.optString("shipping_hours");
        action = json.optString("action");
        name = json.optString("name");
        nameJp = json.optString("name_jp");
        counter = json.optString("counter");
        counterJp = json.optString("counter_jp");
        mapImgUrl = json.optString("map_img_url");
        expressNo = json.optString("express_no");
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
        // Fields may still be null here; Parcel writes a null marker, and readString returns null
        // for it.
        dest.writeString(airportId);
        dest.writeString(flightNumber);
        dest.writeString(departureTime);
        dest.writeString(shippingDate);
        dest.writeString(shippingHours);
        dest.writeString(action);
        dest.writeString(name);
        dest.writeString(nameJp);
        dest.writeString(counter);
        dest.writeString(counterJp);
        dest.writeString(mapImgUrl);
        dest.writeString(expressNo);
    }

    /**
     * Must read the same types in the same order as writeToParcel; one read out of step shifts
     * every later field.
     */
    protected DutyFreeCardInfo(Parcel in) {
        airportId = in.readString();
        flightNumber = in.readString();
        departureTime = in.readString();
        shippingDate = in.readString();
        shippingHours = in.readString();
        action = in.readString();
        name = in.readString();
        nameJp = in.readString();
        counter = in.readString();
        counterJp = in.readString();
        mapImgUrl = in.readString();
        expressNo = in.readString();
    }

    public static final Creator<DutyFreeCardInfo> CREATOR = new Creator<DutyFreeCardInfo>() {
        @Override
        public DutyFreeCardInfo createFromParcel(Parcel source) {
            return new DutyFreeCardInfo(source);
        }

        @Override
        public DutyFreeCardInfo[] newArray(int size) {
            return new DutyFreeCardInfo[size];
        }
    };
}
