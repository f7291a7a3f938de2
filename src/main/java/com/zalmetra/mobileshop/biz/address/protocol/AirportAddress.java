/*
 * Carries the airport-delivery details of an Address: flight, departure time, the nested Airport,
 * delivery date and hours, and contact way. Address.fromJson builds it, and it is parceled inside
 * Address.
 */
package com.zalmetra.mobileshop.biz.address.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * 机场信息
 */
public class AirportAddress implements Parcelable {
    /**
     * 机场编号
     */
    public String airportId;

    /**
     * 航班号
     */
    public String flightNumber;

    /**
     * 动作
     */
    public String action;

    /**
     * 起飞时间
     */
    public Date departureTime;

    /**
     * 配送日期
     */
    public String shippingDate;

    /**
     * 配送时间
     */
    public String shippingHours;

    /**
     * 联系方式
     */
    public String contactWay;

    /**
     *  起飞日期
     */
    @Deprecated
    public Date departureDateDeprecated;

    public Airport airport;

    public AirportAddress() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the order the Parcel constructor reads. departureTime is stored as epoch
        // milliseconds, so it must be non-null here. departureDateDeprecated is not written, so it
        // is null after reading.
        dest.writeString(this.flightNumber);
        dest.writeLong(this.departureTime.getTime());
        dest.writeParcelable(this.airport, flags);
        dest.writeString(this.action);
        dest.writeString(this.shippingDate);
        dest.writeString(this.shippingHours);
        dest.writeString(this.contactWay);
        dest.writeString(this.airportId);
    }

    protected AirportAddress(Parcel in) {
        this.flightNumber = in.readString();
        this.departureTime = new Date(in.readLong());
        // airport is read with Airport's class loader so its class can be resolved.
        this.airport = in.readParcelable(Airport.class.getClassLoader());
        this.action = in.readString();
        this.shippingDate = in.readString();
        this.shippingHours = in.readString();
        this.contactWay = in.readString();
        this.airportId = in.readString();
    }

    public static final Creator<AirportAddress> CREATOR = new Creator<AirportAddress>() {
        @Override
        public AirportAddress createFromParcel(Parcel source) {
            return new AirportAddress(source);
        }

        @Override
        public AirportAddress[] newArray(int size) {
            return new AirportAddress[size];
        }
    };

}
