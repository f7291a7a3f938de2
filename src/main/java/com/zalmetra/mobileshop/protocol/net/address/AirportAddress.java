/*
 * Holds the extra shipping details an Address carries for its airport shipping type: ids, flight
 * number, contact way, shipping date and hours, a departure time and a nested Airport. fromJson
 * fills the scalar fields and both departure dates but not airport, which Address sets separately
 * from the same JSON object. The Parcel pair carries the rest between components.
 */
package com.zalmetra.mobileshop.protocol.net.address;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

@SuppressWarnings("WeakerAccess")
public class AirportAddress implements Parcelable {
    @SuppressWarnings("unused")
    public static final Creator<AirportAddress> CREATOR = new Creator<AirportAddress>() {
        private static AirportAddress[] arrayOf(int size) {
            return new AirportAddress[size];
        }

        private static AirportAddress fromParcel(Parcel source) {
            return new AirportAddress(source);
        }

        @Override
        public final AirportAddress[] newArray(int size) {
            return arrayOf(size);
        }

        @Override
        public final AirportAddress createFromParcel(Parcel source) {
            return fromParcel(source);
        }
    };
    public String action;
    public String airportId;
    public Airport airport;
    @Deprecated
    public Date departureTimeLegacy;
    public Date departureTime;
    public String flightNumber;
    public String shippingDate;
    public String shippingHours;
    public String contactWay;

    @Override
    public int describeContents() {
        return 0;
    }

    public AirportAddress() {
    }

    public final void fromJson(JSONObject json) {
        if (json != null) {
            this.airportId = json.optString("airport_id");
            this.flightNumber = json.optString("flight_number");
            this.action = json.optString("action");
            this.shippingDate = json.optString("shipping_date");
            this.shippingHours = json.optString("shipping_hours");
            this.contactWay = json.optString("contact_way");

            // departure_time is in seconds and is scaled to milliseconds, so 1700000000 becomes
            // 1700000000000; a missing key gives 0, the Unix epoch, not a null date.
            long ts = json.optLong("departure_time");
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(ts * 1000);
            // Calendar.getTime returns a new Date on each call, so the two fields hold separate
            // objects for the same instant.
            this.departureTime = calendar.getTime();
            this.departureTimeLegacy = calendar.getTime();
        }
    }

    /**
     * The order must match writeToParcel: flightNumber, departure millis, airport, action,
     * shippingDate, shippingHours, contactWay, airportId. departureTimeLegacy is not parcelled and
     * stays null here.
     */
    protected AirportAddress(Parcel in) {
        this.flightNumber = in.readString();
        // The parcelled long is already in milliseconds, so it becomes a Date directly.
        this.departureTime = new Date(in.readLong());
        this.airport = in.readParcelable(Airport.class.getClassLoader());
        this.action = in.readString();
        this.shippingDate = in.readString();
        this.shippingHours = in.readString();
        this.contactWay = in.readString();
        this.airportId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.flightNumber);
        // Requires departureTime to be set, which fromJson always does.
        dest.writeLong(this.departureTime.getTime());
        dest.writeParcelable(this.airport, flags);
        dest.writeString(this.action);
        dest.writeString(this.shippingDate);
        dest.writeString(this.shippingHours);
        dest.writeString(contactWay);
        dest.writeString(this.airportId);
    }
}
