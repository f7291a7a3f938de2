/*
 * Holds one shipping address with optional ID-card and airport-delivery details, filled from a
 * server JSON object by fromJson and passed between Android components as a Parcelable. fromJson
 * reads the flat address fields. Only when a shipping_extra_info object is present does it also
 * build an AirportAddress with its Airport and copy the shipping date and hours onto this object.
 * writeToParcel and the Parcel constructor must keep the same field order, and the nested
 * AirportAddress travels through its own CREATOR. The nested AddressArea and IdCardInfo hold
 * region ids and ID-card data and report whether any part is null.
 */
package com.zalmetra.mobileshop.biz.address.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;

import org.json.JSONObject;

/**
 * 地址信息
 */
public class Address implements Parcelable {

    /**
     * Like type, position is neither read by fromJson nor written to the parcel, so a copy read
     * back from a Parcel has 0 for both.
     */
    public int position;

    /**
     * 1 = the address chosen for the order whose address is being changed (set by the address list
     * when the order's address changes; not sent by the server).
     */
    public int type;

    /**
     * 地址ID
     */
    public String addressId;

    /**
     * 收货人
     */
    public String consignee;
    /**
     * 邮编
     */
    public String zipcode;
    /**
     * 国家ID
     */
    public String country;
    /**
     * 国家名字
     */
    public String countryName;
    /**
     * 省ID
     */
    public String province;
    /**
     * 省名字
     */
    public String provinceName;
    /**
     * 城市ID
     */
    public String city;
    /**
     * 城市名字
     */
    public String cityName;
    /**
     * 区县ID
     */
    public String district;
    /**
     * 区县名字
     */
    public String districtName;
    /**
     * 详细地址
     */
    public String address;
    /**
     * 完整地址
     */
    public String fullAddress;
    /**
     * 手机号
     */
    public String mobile;
    /**
     * 是否默认地址
     */
    public int isDefault;

    /**
     * 身份证姓名
     */
    public String idcardName;
    /**
     * 身份证号
     */
    public String idcardNum;
    /**
     * 身份证正面图片 key
     */
    public String idcardFrontImgKey;
    /**
     * 身份证反面图片 key
     */
    public String idcardBackImgKey;
    /**
     * 身份证正面图片地址
     */
    public String idcardFrontImgUrl;
    /**
     * 身份证反面图片地址
     */
    public String idcardBackImgUrl;

    /**
     * 是否外籍地址
     */
    public int isForeigner;

    /**
     * 配送方式
     */
    public int shippingType;

    /**
     * shipping_extra_info
     */
    public AirportAddress airportInfo;

    /**
     * 配送日期
     */
    public String shippingDate;
    /**
     * 配送时间
     */
    public String shippingHours;

    public Address() {
    }

    /**
     * Missing keys do not throw, because optString and optInt fall back to defaults; the int
     * fields such as isDefault, isForeigner and shippingType become 0. A null argument returns at
     * once and leaves every field unchanged.
     */
    public void fromJson(JSONObject jsonObject) {
        if (jsonObject == null)
            return;

        this.addressId = jsonObject.optString("address_id");
        this.consignee = jsonObject.optString("consignee");
        this.country = jsonObject.optString("country");
        this.countryName = jsonObject.optString("country_name");
        this.province = jsonObject.optString("province");
        this.provinceName = jsonObject.optString("province_name");
        this.city = jsonObject.optString("city");
        this.cityName = jsonObject.optString("city_name");
        this.district = jsonObject.optString("district");
        this.districtName = jsonObject.optString("district_name");
        this.address = jsonObject.optString("address");
        this.fullAddress = jsonObject.optString("full_address");
        this.mobile = jsonObject.optString("mobile");
        this.isDefault = jsonObject.optInt("is_default");
        this.idcardName = jsonObject.optString("idcard_name");
        this.idcardNum = jsonObject.optString("idcard_num");
        this.idcardFrontImgUrl = jsonObject.optString("idcard_front_img_url");
        this.idcardBackImgUrl = jsonObject.optString("idcard_back_img_url");
        this.idcardFrontImgKey = jsonObject.optString("idcard_front_img_key");
        this.idcardBackImgKey = jsonObject.optString("idcard_back_img_key");
        this.isForeigner = jsonObject.optInt("is_foreigner");
        this.zipcode = jsonObject.optString("zipcode");

        this.shippingType = jsonObject.optInt("shipping_type");
        // airportInfo, shippingDate and shippingHours are assigned only when this nested object
        // exists; otherwise they keep whatever values they already had.
        JSONObject shippingExtraJson = jsonObject.optJSONObject("shipping_extra_info");
        if (shippingExtraJson != null) {
            // airport address
            AirportAddress airportAddress = new AirportAddress();
            this.airportInfo = airportAddress;
            airportAddress.airportId = shippingExtraJson.optString("airport_id");
            airportAddress.flightNumber = shippingExtraJson.optString("flight_number");
            airportAddress.action = shippingExtraJson.optString("action");
            airportAddress.shippingDate = shippingExtraJson.optString("shipping_date");
            airportAddress.shippingHours = shippingExtraJson.optString("shipping_hours");
            airportAddress.contactWay = shippingExtraJson.optString("contact_way");

            // departure time
            long departureTime = shippingExtraJson.optLong("departure_time");
            // departure_time arrives in seconds and is multiplied by 1000 for Calendar, so 90
            // becomes 90000 ms; a missing key gives 0.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(departureTime * 1000);
            // Calendar.getTime returns a new Date on each call, so departureTime and the
            // deprecated field are separate objects holding the same instant.
            airportAddress.departureTime = calendar.getTime();
            // 兼容已废弃字段
            airportAddress.departureDateDeprecated = calendar.getTime();
            // Airport.fromJson is given the same extra-info object, not a nested one, so it reads
            // its keys at the same level as airport_id.
            this.airportInfo.airport = Airport.fromJson(shippingExtraJson);

            // The shipping date and hours are read from the same keys as airportInfo's copies, so
            // both places hold equal values after parsing.
            this.shippingDate = shippingExtraJson.optString("shipping_date");
            this.shippingHours = shippingExtraJson.optString("shipping_hours");
        }
    }

    /**
     * Joins province, city, the optional district and the detail address with single spaces, so P,
     * C, D and A give "P C D A". A null district drops both that part and its space.
     */
    public String getSummaryAddress() {
        StringBuilder builder = new StringBuilder();
        builder.append(this.provinceName).append(" ")
                .append(this.cityName).append(" ");
        if (this.districtName != null) {
            builder.append(this.districtName).append(" ");
        }

        builder.append(this.address);

        return builder.toString();
    }

    /**
     *
     * @param appendSpace 是否在地址文字中间添加空格
     * @return 地址文字
     */
    public String getRegionText(boolean appendSpace) {
        // appendSpace only controls the spaces after province and after city, while a non-null
        // district is always followed by a space. With P, C and D, true gives "P C D " and false
        // gives "PCD ".
        StringBuilder builder = new StringBuilder();
        builder.append(this.provinceName);
        if (appendSpace) {
            builder.append(" ");
        }
        builder.append(this.cityName);
        if (appendSpace) {
            builder.append(" ");
        }
        if (this.districtName != null) {
            builder.append(districtName).append(" ");
        }

        return builder.toString();
    }

    /**
     * 是否是机场配送
     *
     * @return true for 机场配送
     */
    public boolean isAirportShipping() {
        // The value tested is the shipping_type that fromJson read, and a missing key there reads
        // as 0, which is not airport delivery.
        return this.shippingType == 1;
    }

    public boolean isForeignerAddress() {
        // Only the value 1 counts as foreign; 0, which a missing key yields, and every other value
        // count as not foreign.
        return this.isForeigner == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the parcel layout, and the Parcel constructor reads in exactly
        // this sequence, so adding or moving a field means changing both places.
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
        dest.writeInt(this.isDefault);
        dest.writeString(this.idcardName);
        dest.writeString(this.idcardNum);
        dest.writeString(this.idcardFrontImgKey);
        dest.writeString(this.idcardBackImgKey);
        dest.writeString(this.idcardFrontImgUrl);
        dest.writeString(this.idcardBackImgUrl);
        dest.writeInt(this.isForeigner);
        dest.writeInt(shippingType);
        // writeParcelable records the class along with the object, which lets a null airportInfo
        // be written and come back as null.
        dest.writeParcelable(airportInfo, flags);
        dest.writeString(shippingDate);
        dest.writeString(shippingHours);
    }

    /**
     * Reads fields in the order writeToParcel wrote them; any mismatch would shift every later
     * value into the wrong field.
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
        this.isDefault = in.readInt();
        this.idcardName = in.readString();
        this.idcardNum = in.readString();
        this.idcardFrontImgKey = in.readString();
        this.idcardBackImgKey = in.readString();
        this.idcardFrontImgUrl = in.readString();
        this.idcardBackImgUrl = in.readString();
        this.isForeigner = in.readInt();
        this.shippingType = in.readInt();
        // The AirportAddress class loader is passed so the nested Parcelable's class can be
        // resolved while reading.
        this.airportInfo = in.readParcelable(AirportAddress.class.getClassLoader());
        this.shippingDate = in.readString();
        this.shippingHours = in.readString();
    }

    /**
     * Android uses this CREATOR to rebuild Address objects and arrays from a Parcel through the
     * protected constructor.
     */
    public static final Creator<Address> CREATOR = new Creator<Address>() {
        @Override
        public Address createFromParcel(Parcel source) {
            return new Address(source);
        }

        @Override
        public Address[] newArray(int size) {
            return new Address[size];
        }
    };

    /**
     * 所选地区：国家、省、市、区的 id
     */
    public static class AddressArea {
        public String countryId;
        public String provinceId;
        public String cityId;
        public String districtId;

        /** Whether any of the four parts is still missing (as the legacy AddressFields). */
        public boolean isIncomplete() {
            // Only null counts as missing, so an empty id string passes as present.
            return countryId == null || provinceId == null || cityId == null || districtId == null;
        }
    }

    /**
     * 身份证信息
     */
    public static class IdCardInfo {
        /**
         * 身份证正面图片 key
         */
        public String idcardFrontImgKey;
        /**
         * 身份证反面图片 key
         */
        public String idcardBackImgKey;

        /**
         * 身份证真实姓名
         */
        public String idcardName;
        /**
         * 身份证号
         */
        public String idcardNum;

        public IdCardInfo() {
        }

        /**
         * @return 身份证信息是否不完整，包括 身份证姓名，编号，正反面图片
         */
        public boolean isIncomplete() {
            // As with AddressArea, only null fields count as missing; empty strings pass.
            return idcardName == null || idcardNum == null || idcardFrontImgKey == null || idcardBackImgKey == null;
        }
    }
}
