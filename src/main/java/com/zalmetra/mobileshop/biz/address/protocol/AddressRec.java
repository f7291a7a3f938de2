package com.zalmetra.mobileshop.biz.address.protocol;


/**
 * An address recognised in pasted text (Address.analysisShearPlate); AddressApi fills it.
 */
public class AddressRec {
    public String name;
    public String phone;
    public String provinceId;
    public String province;
    public String cityId;
    public String city;
    public String districtId;
    public String district;
    public String address;

    public AddressRec() {
    }
}
