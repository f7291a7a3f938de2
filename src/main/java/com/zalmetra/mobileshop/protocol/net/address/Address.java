/*
 * Models a saved delivery address with region codes and names, identity-card data, int flags and
 * an optional AirportAddress for the alternative shipping type. fromJson fills it from snake_case
 * keys and nests the shipping_extra_info object into airportInfo, its airport and the two shipping
 * strings. The Parcel constructor and writeToParcel move the same fields between components in one
 * fixed order. The boolean helpers read the int flags, and the two region helpers join province,
 * city and district names into space-separated text.
 */
package com.zalmetra.mobileshop.protocol.net.address;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONObject;

@SuppressWarnings("WeakerAccess")
public class Address implements Parcelable {
    @SuppressWarnings("unused")
    public static final Creator<Address> CREATOR = new Creator<Address>() {
        private static Address[] arrayOf(int size) {
            return new Address[size];
        }

        private static Address fromParcel(Parcel source) {
            return new Address(source);
        }

        @Override
        public final Address[] newArray(int size) {
            return arrayOf(size);
        }

        @Override
        public final Address createFromParcel(Parcel source) {
            return fromParcel(source);
        }
    };
    public AirportAddress airportInfo;
    public String address;
    public String addressId;
    public String city;
    public String consignee;
    public String country;
    public String district;
    private String fullAddress;
    public String idcardBackImgKey;
    public String idcardBackImgUrl;
    public String idcardFrontImgKey;
    public String idcardFrontImgUrl;
    public String mobile;
    public String province;
    public int reserved;
    public String shippingDate;
    public String shippingHours;
    public String zipcode;
    private String cityName;
    private String countryName;
    private String districtName;
    private String idcardName;
    private String idcardNum;
    private int shippingType;
    private String provinceName;
    private int foreignerFlag;
    public int defaultFlag;

    /**
     * Groups four strings in one holder; isIncomplete is true when any of them is null, while
     * empty strings count as present.
     */
    public static final class AddressFields {
        public String first;
        public String second;
        public String third;
        public String fourth;

        public final boolean isIncomplete() {
            if (this.first == null || this.second == null || this.third == null || this.fourth == null) {
                return true;
            }
            return false;
        }
    }

    public Address() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, ints and the nested airportInfo
     * included; a change on one side must be mirrored on the other or every later value is read
     * from the wrong position.
     */
    protected Address(Parcel in) {
        this.addressId = in.readString();
        this.consignee = in.readString();
        this.zipcode = in.readString();
        this.country = in.readString();
        this.countryName = in.readString();
        this.province = in.readString();
        this.provinceName = in.readString();
        this.city = in.readString();
        this.cityName = in.readString();
        this.district = in.readString();
        this.districtName = in.readString();
        this.address = in.readString();
        this.fullAddress = in.readString();
        this.mobile = in.readString();
        this.defaultFlag = in.readInt();
        this.idcardName = in.readString();
        this.idcardNum = in.readString();
        this.idcardFrontImgKey = in.readString();
        this.idcardBackImgKey = in.readString();
        this.idcardFrontImgUrl = in.readString();
        this.idcardBackImgUrl = in.readString();
        this.foreignerFlag = in.readInt();
        this.shippingType = in.readInt();
        // The nested AirportAddress is rebuilt with its own class loader; when null was written,
        // readParcelable returns null here.
        this.airportInfo = in.readParcelable(AirportAddress.class.getClassLoader());
        this.shippingDate = in.readString();
        this.shippingHours = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.addressId);
        dest.writeString(this.consignee);
        dest.writeString(this.zipcode);
        dest.writeString(this.country);
        dest.writeString(this.countryName);
        dest.writeString(this.province);
        dest.writeString(this.provinceName);
        dest.writeString(this.city);
        dest.writeString(this.cityName);
        dest.writeString(this.district);
        dest.writeString(this.districtName);
        dest.writeString(this.address);
        dest.writeString(this.fullAddress);
        dest.writeString(this.mobile);
        dest.writeInt(this.defaultFlag);
        dest.writeString(this.idcardName);
        dest.writeString(this.idcardNum);
        dest.writeString(this.idcardFrontImgKey);
        dest.writeString(this.idcardBackImgKey);
        dest.writeString(this.idcardFrontImgUrl);
        dest.writeString(this.idcardBackImgUrl);
        dest.writeInt(this.foreignerFlag);
        dest.writeInt(this.shippingType);
        dest.writeParcelable(this.airportInfo, flags);
        dest.writeString(this.shippingDate);
        dest.writeString(this.shippingHours);
    }

    public final void fromJson(JSONObject json) {
        // A null object leaves every field unchanged; missing string keys become empty strings and
        // missing ints become 0 through optString and optInt.
        if (json != null) {
            this.addressId = json.optString("address_id");
            this.consignee = json.optString("consignee");
            this.country = json.optString("country");
            this.countryName = json.optString("country_name");
            this.province = json.optString("province");
            this.provinceName = json.optString("province_name");
            this.city = json.optString("city");
            this.cityName = json.optString("city_name");
            this.district = json.optString("district");
            this.districtName = json.optString("district_name");
            this.address = json.optString("address");
            this.fullAddress = json.optString("full_address");
            this.mobile = json.optString("mobile");
            // is_default is kept as an int; isDefault treats only 1 as true, so a missing key (0)
            // or a value such as 2 both mean not default.
            this.defaultFlag = json.optInt("is_default");
            this.idcardName = json.optString("idcard_name");
            this.idcardNum = json.optString("idcard_num");
            this.idcardFrontImgUrl = json.optString("idcard_front_img_url");
            this.idcardBackImgUrl = json.optString("idcard_back_img_url");
            this.idcardFrontImgKey = json.optString("idcard_front_img_key");
            this.idcardBackImgKey = json.optString("idcard_back_img_key");
            this.foreignerFlag = json.optInt("is_foreigner");
            this.zipcode = json.optString("zipcode");
            this.shippingType = json.optInt("shipping_type");
            // The same shipping_extra_info object feeds three readers: AirportAddress.fromJson
            // takes airport_id, flight data and times, Airport.fromJson takes id, name, fee and
            // hours, and the two shipping strings are also copied onto this address. If the object
            // is present but has no keys, Airport.fromJson returns null and airportInfo.airport
            // stays null. Without the object, airportInfo, shippingDate and shippingHours keep
            // whatever values they had before.
            if (json.optJSONObject("shipping_extra_info") != null) {
                this.airportInfo = new AirportAddress();
                this.airportInfo.fromJson(json.optJSONObject("shipping_extra_info"));
                this.airportInfo.airport = Airport.fromJson(json.optJSONObject("shipping_extra_info"));
                this.shippingDate = json.optJSONObject("shipping_extra_info").optString("shipping_date");
                this.shippingHours = json.optJSONObject("shipping_extra_info").optString("shipping_hours");
            }
        }
    }

    public final boolean isDefault() {
        return this.defaultFlag == 1;
    }

    public final boolean isForeigner() {
        return this.foreignerFlag == 1;
    }

    /**
     * TextUtils.isEmpty treats both null and an empty string as no id, so an address parsed
     * without address_id reports false.
     */
    public final boolean hasAddressId() {
        return !TextUtils.isEmpty(this.addressId);
    }

    /**
     * True only for shipping_type 1; a missing key parses as 0 and gives false.
     */
    public final boolean isAirportShipping() {
        return this.shippingType == 1;
    }

    /**
     * Joins province, city, optional district and street with single spaces: names A, B, C and
     * street D give A B C D. districtName is null only when never filled, since fromJson stores
     * empty strings, so an empty district still adds its space and gives A B, two spaces, D.
     */
    public final String getFullRegionAddress() {
        StringBuilder sb = new StringBuilder();
        sb.append(this.provinceName).append(" ").append(this.cityName).append(" ");
        if (this.districtName != null) {
            sb.append(this.districtName).append(" ");
        }
        sb.append(this.address);
        return sb.toString();
    }

    /**
     * Same prefix as getFullRegionAddress without the street, so the result always ends in a
     * space: A, B, C give A B C followed by a blank.
     */
    public final String getRegionName() {
        StringBuilder sb = new StringBuilder();
        sb.append(this.provinceName).append(" ").append(this.cityName).append(" ");
        if (this.districtName != null) {
            sb.append(this.districtName).append(" ");
        }
        return sb.toString();
    }
}
