/*
 * Wraps the shop's address, region and airport self-service API calls. Each method builds an
 * ApiRequest that names a server method, fills in its parameters, may attach a loading dialog, and
 * hands the request to enqueue2. The anonymous parseResponse turns the JSON "data" member into
 * Address, Region or AirportSelfServiceTime objects and passes them to deliverResult. Region
 * lookups chain: provinces by country, then cities by province_id, then districts by city_id, or
 * all three at once by zipcode. The only shared state is the context and the optional dialog held
 * by BaseModel. The ID card upload instead calls prepareSync and then execute2, and invokes the
 * callback itself.
 */
package com.zalmetra.mobileshop.biz.address;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.zalmetra.component.network.transmission.ApiRequest;
import com.zalmetra.component.network.transmission.BaseModel;
import com.zalmetra.component.protocol.ApiResult;
import app.ui.progress.LoadingDialog;
import com.zalmetra.component.ui.view.BannerView;
import com.zalmetra.mobileshop.biz.address.protocol.Address;
import com.zalmetra.mobileshop.biz.address.protocol.Region;
import com.zalmetra.mobileshop.biz.address.protocol.RegionCity;
import com.zalmetra.mobileshop.biz.address.protocol.RegionDistrict;
import com.zalmetra.mobileshop.biz.address.protocol.RegionProvince;
import com.zalmetra.mobileshop.biz.order.protocol.AirportSelfServiceTime;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Relies on the inherited context and dialog fields; a non-null dialog is reused by the methods
 * that check it, and the others always build a fresh LoadingDialog from context.
 */
public class AddressModel extends BaseModel {
    public AddressModel(Context context) {
        super(context);
    }

    /**
     * with_loading decides whether any dialog is attached at all, and oid, when non-empty, is sent
     * as house_id. The result keeps the server's array order and is an empty list, not null, when
     * "data" is missing or not an array.
     */
    public final void getAddressList(boolean with_loading, String oid, BannerView.Callback<List<Address>> requestListener) {
        ApiRequest<List<Address>> request = new ApiRequest<List<Address>>("Address.getAddressByUser", requestListener) {
            @Override
            public final void parseResponse(JSONObject obj, ApiResult o) {
                List<Address> addressList = new ArrayList<>();
                JSONArray addressArray = obj.optJSONArray("data");
                if (addressArray != null) {
                    for (int i = 0; i < addressArray.length(); i++) {
                        // optJSONObject yields null for an element that is not an object, and that
                        // value goes to parseJson unchanged, so each array slot still produces
                        // exactly one Address.
                        JSONObject addrObj = addressArray.optJSONObject(i);
                        Address address = new Address();
                        address.parseJson(addrObj);
                        addressList.add(address);
                    }
                }
                deliverResult(addressList, false);
            }
        };
        // Prefers the shared dialog so several requests can show the same one; without it a new
        // LoadingDialog is tied to context for this request only.
        if (with_loading) {
            if (dialog != null) {
                request.setLoadingDialog(dialog);
            } else {
                request.setLoadingDialog(new LoadingDialog(context));
            }
        }
        if (!TextUtils.isEmpty(oid)) {
            request.addParam("house_id", oid);
        }
        // Sent on every call, so the server is always asked for the full address form.
        request.addParam("is_full_addr", "1");
        enqueue2(request);
    }

    /**
     * Delegates to getAddressList with with_loading false and a null oid, so no dialog is attached
     * and no house_id parameter is sent.
     */
    public final void getAllAddresses(boolean showLoading, BannerView.Callback<List<Address>> requestListener) {
        getAddressList(false, null, requestListener);
    }

    /**
     * Creates an address and reports the new address_id string from the response. phone must be
     * non-null because it is trimmed before sending, which throws on null.
     */
    public final void addAddress(String name, String phone, String address, String post, String country, String province, String city, String district, String idcard1, String idcard2, boolean is_default, BannerView.Callback<String> requestListener) {
        ApiRequest<String> request = new ApiRequest<String>("Address.add", requestListener) {
            @Override
            public final void parseResponse(JSONObject obj, ApiResult o) {
                // Expects "data" to be an object; if it is absent, optJSONObject returns null and
                // the optString call throws. A missing address_id yields an empty string.
                deliverResult(obj.optJSONObject("data").optString("address_id"), false);
            }
        };
        request.addParam("district", (Object) district);
        request.addParam("consignee", (Object) name);
        request.addParam("mobile", (Object) phone.trim());
        // idcard_num is always sent as an empty string, and is_foreigner is always sent as "0".
        request.addParam("idcard_num", (Object) "");
        request.addParam("country", (Object) country);
        request.addParam("province", (Object) province);
        request.addParam("city", (Object) city);
        request.addParam("postcode", (Object) post);
        request.addParam("address", (Object) address);
        // The boolean becomes the string "1" for true and "0" for false.
        request.addParam("is_default", (Object) (is_default ? "1" : "0"));
        request.addParam("is_foreigner", (Object) "0");

        // Image keys that are null or empty are left out of the request entirely rather than sent
        // blank.
        if (!TextUtils.isEmpty(idcard1)) request.addParam("idcard_img_front_key", (Object) idcard1);
        if (!TextUtils.isEmpty(idcard2)) request.addParam("idcard_img_back_key", (Object) idcard2);

        if (dialog != null) {
            request.setLoadingDialog(dialog);
        } else {
            request.setLoadingDialog(new LoadingDialog(context));
        }
        enqueue2(request);
    }

    /**
     * Sends the same fields as addAddress plus address_id. It reports true whenever parseResponse
     * runs and reads nothing from the response body.
     */
    public final void updateAddress(String id, String name, String phone, String address, String post, String country, String province, String city, String district, String idcard1, String idcard2, boolean is_default, BannerView.Callback<Boolean> requestListener) {
        ApiRequest<Boolean> request = new ApiRequest<Boolean>("Address.updateAddress", requestListener) {
            @Override
            public final void parseResponse(JSONObject obj, ApiResult o) {
                deliverResult(true, false);
            }
        };
        request.addParam("address_id", id);
        request.addParam("consignee", (Object) name);
        // Trimmed as in addAddress, so phone must not be null here either.
        request.addParam("mobile", (Object) phone.trim());
        request.addParam("idcard_num", (Object) "");
        request.addParam("country", (Object) country);
        request.addParam("province", (Object) province);
        request.addParam("city", (Object) city);
        request.addParam("district", (Object) district);
        request.addParam("address", (Object) address);
        request.addParam("postcode", (Object) post);
        request.addParam("is_default", (Object) (is_default ? "1" : "0"));
        if (!TextUtils.isEmpty(idcard1)) request.addParam("idcard_img_front_key", (Object) idcard1);
        if (!TextUtils.isEmpty(idcard2)) request.addParam("idcard_img_back_key", (Object) idcard2);
        request.addParam("is_foreigner", (Object) "0");
        if (dialog != null) {
            request.setLoadingDialog(dialog);
        } else {
            request.setLoadingDialog(new LoadingDialog(context));
        }
        enqueue2(request);
    }

    /**
     * Always creates its own LoadingDialog and ignores the shared dialog, unlike addAddress and
     * updateAddress.
     */
    public final void setDefaultAddress(String lAddressId, BannerView.Callback<Boolean> requestListener) {
        ApiRequest<Boolean> request = new ApiRequest<Boolean>("Address.setDefaultAddress", requestListener) {
            @Override
            public final void parseResponse(JSONObject obj, ApiResult o) {
                deliverResult(true, false);
            }
        };
        request.addParam("address_id", (Object) lAddressId);
        request.setLoadingDialog(new LoadingDialog(context));
        enqueue2(request);
    }

    /**
     * Same pattern as setDefaultAddress: a fresh dialog, a single address_id parameter, and true
     * on any parsed response.
     */
    public final void deleteAddress(String lAddressId, BannerView.Callback<Boolean> requestListener) {
        ApiRequest<Boolean> request = new ApiRequest<Boolean>("Address.delAddress", requestListener) {
            @Override
            public final void parseResponse(JSONObject obj, ApiResult o) {
                deliverResult(true, false);
            }
        };
        request.addParam("address_id", (Object) lAddressId);
        request.setLoadingDialog(new LoadingDialog(context));
        enqueue2(request);
    }

    /**
     * oid is sent as the country parameter. Every element becomes a RegionProvince, typed as
     * Region in the list. With no "data" array the list is empty.
     */
    public final void getProvinces(String oid, BannerView.Callback<List<Region>> requestListener) {
        ApiRequest<List<Region>> request = new ApiRequest<List<Region>>("Region.getProvince", requestListener) {
            @Override
            public final void parseResponse(JSONObject obj, ApiResult o) {
                List<Region> result = new ArrayList<>();
                JSONArray array = obj.optJSONArray("data");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject provinceObj = array.optJSONObject(i);
                        Region region = new RegionProvince();
                        region.parseJson(provinceObj);
                        result.add(region);
                    }
                }
                deliverResult(result, false);
            }
        };
        request.addParam("country", oid);
        enqueue2(request);
    }

    /**
     * Second step of the region chain: pid is sent as province_id, and each element becomes a
     * RegionCity.
     */
    public final void getCities(String pid, BannerView.Callback<List<Region>> requestListener) {
        ApiRequest<List<Region>> request = new ApiRequest<List<Region>>("Region.getCity", requestListener) {
            @Override
            public final void parseResponse(JSONObject obj, ApiResult o) {
                List<Region> result = new ArrayList<>();
                JSONArray array = obj.optJSONArray("data");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject provinceObj = array.optJSONObject(i);
                        Region region = new RegionCity();
                        region.parseJson(provinceObj);
                        result.add(region);
                    }
                }
                deliverResult(result, false);
            }
        };
        request.addParam("province_id", pid);
        enqueue2(request);
    }

    /**
     * Last step of the chain: cid is sent as city_id, and each element becomes a RegionDistrict.
     * No dialog is attached to any of the three region lookups.
     */
    public final void getDistricts(String cid, BannerView.Callback<List<Region>> requestListener) {
        ApiRequest<List<Region>> request = new ApiRequest<List<Region>>("Region.getDistrict", requestListener) {
            @Override
            public final void parseResponse(JSONObject obj, ApiResult o) {
                List<Region> result = new ArrayList<>();
                JSONArray array = obj.optJSONArray("data");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject provinceObj = array.optJSONObject(i);
                        Region region = new RegionDistrict();
                        region.parseJson(provinceObj);
                        result.add(region);
                    }
                }
                deliverResult(result, false);
            }
        };
        request.addParam("city_id", cid);
        enqueue2(request);
    }

    /**
     * Resolves a zipcode to one province, one city and one district in a single call. If "data" is
     * absent, deliverResult is never called from this parser.
     */
    public final void getRegionsByZipcode(String zipcode, BannerView.Callback<Region[]> callback) {
        ApiRequest<Region[]> request = new ApiRequest<Region[]>("Region.getAddrssByZipcode", callback) {
            @Override
            public final void parseResponse(JSONObject obj, ApiResult o) {
                // The province, city and district objects are each required; if any is missing,
                // the optString call on the null object throws.
                JSONObject pcdObj = obj.optJSONObject("data");
                if (pcdObj != null) {
                    JSONObject pObj = pcdObj.optJSONObject("province");
                    Region province = new RegionProvince();
                    province.parseJson(pObj);
                    // regionName and regionId are set again from region_name and region_id after
                    // parseJson, so these two fields always come from those keys. A missing key
                    // gives an empty string.
                    province.regionName = pObj.optString("region_name");
                    province.regionId = pObj.optString("region_id");

                    JSONObject cObj = pcdObj.optJSONObject("city");
                    Region city = new RegionCity();
                    city.parseJson(cObj);
                    city.regionName = cObj.optString("region_name");
                    city.regionId = cObj.optString("region_id");

                    JSONObject dObj = pcdObj.optJSONObject("district");
                    Region district = new RegionDistrict();
                    district.parseJson(dObj);
                    district.regionName = dObj.optString("region_name");
                    district.regionId = dObj.optString("region_id");

                    // Array order is fixed: index 0 province, 1 city, 2 district.
                    deliverResult(new Region[] {province, city, district}, false);
                }
            }
        };
        request.addParam("zipcode", zipcode);
        enqueue2(request);
    }

    /**
     * Creates an airport self-service address and reports the new address_id, read the same way as
     * in addAddress. contact_way is optional and omitted when empty. departure_time is sent boxed
     * as a Long, and shipping_hour goes out under the key shipping_hours.
     */
    public final void addSelfServiceAddress(String consignee, String contact_way, String airport_id, String flight_number, long departure_time, String shipping_date, String shipping_hour, BannerView.Callback<String> callback) {
        ApiRequest<String> request = new ApiRequest<String>("Address.addSelfServiceV2", callback) {
            @Override
            public final void parseResponse(JSONObject o, ApiResult warning) {
                deliverResult(o.optJSONObject("data").optString("address_id"), false);
            }
        };
        request.addParam("consignee", (Object) consignee);
        if(!TextUtils.isEmpty(contact_way)) {
            request.addParam("contact_way", (Object) contact_way);
        }
        request.addParam("airport_id", (Object) airport_id);
        request.addParam("flight_number", (Object) flight_number);
        request.addParam("departure_time", Long.valueOf(departure_time));
        request.addParam("shipping_date", (Object) shipping_date);
        request.addParam("shipping_hours", (Object) shipping_hour);
        request.setLoadingDialog(new LoadingDialog(context));
        enqueue2(request);
    }

    /**
     * Same parameters as addSelfServiceAddress plus address_id, reporting true on any parsed
     * response.
     */
    public final void updateSelfServiceAddress(String address_id, String consignee, String contact_way, String airport_id, String flight_number, long departure_time, String shipping_date, String shipping_hour, BannerView.Callback<Boolean> callback) {
        ApiRequest<Boolean> request = new ApiRequest<Boolean>("Address.updateSelfServiceV2", callback) {
            @Override
            public final void parseResponse(JSONObject o, ApiResult warning) {
                deliverResult(true, false);
            }
        };
        request.addParam("address_id", address_id);
        request.addParam("consignee", (Object) consignee);
        if(!TextUtils.isEmpty(contact_way)) {
            request.addParam("contact_way", (Object) contact_way);
        }
        request.addParam("airport_id", (Object) airport_id);
        request.addParam("flight_number", (Object) flight_number);
        request.addParam("departure_time", Long.valueOf(departure_time));
        request.addParam("shipping_date", (Object) shipping_date);
        request.addParam("shipping_hours", (Object) shipping_hour);
        request.setLoadingDialog(new LoadingDialog(context));
        enqueue2(request);
    }

    /**
     * Calls the same server method as getAddressList, but with shipping_type 1 and no dialog. It
     * returns only the first address, or null when "data" is missing or empty.
     */
    public final void applyDialog(BannerView.Callback<Address> callback) {
        ApiRequest<Address> request = new ApiRequest<Address>("Address.getAddressByUser", callback) {
            @Override
            public final void parseResponse(JSONObject o, ApiResult warning) {
                Address address = null;
                JSONArray addrArray = o.optJSONArray("data");
                if(addrArray != null) {
                    if(addrArray.length() > 0) {
                        JSONObject addrObj = addrArray.optJSONObject(0);
                        address = new Address();
                        address.parseJson(addrObj);
                    }
                }
                deliverResult(address, false);
            }
        };
        // shipping_type is passed as the int 1, while is_full_addr is passed as the string "1".
        request.addParam("shipping_type", 1);
        request.addParam("is_full_addr", "1");
        enqueue2(request);
    }

    /**
     * Changes only the shipping date and hours of an existing address, using the shared dialog
     * when one is set.
     */
    public final void updateExpressTime(String address_id, String date, String hours, BannerView.Callback<Boolean> callback) {
        ApiRequest<Boolean> request = new ApiRequest<Boolean>("Address.updateExpressTime", callback) {
            @Override
            public final void parseResponse(JSONObject o, ApiResult warning) {
                deliverResult(true, false);
            }
        };
        if (dialog != null) {
            request.setLoadingDialog(dialog);
        } else {
            request.setLoadingDialog(new LoadingDialog(context));
        }
        request.addParam("address_id", address_id);
        request.addParam("shipping_date", (Object) date);
        request.addParam("shipping_hours", (Object) hours);
        enqueue2(request);
    }

    // Uploads synchronously and reports the returned image key and URL to the callback.
    public final void uploadIdCardImage(BannerView.Callback<Pair<String, String>> callback, File id_card) {
        ApiRequest<Pair<String, String>> request = new ApiRequest<Pair<String, String>>("Address.uploadIDCardImage", callback) {
            @Override
            public final void parseResponse(JSONObject jsonObject, ApiResult warning) {
            }
        };
        // prepareSync comes before execute2. The request is fully configured before it is
        // executed.
        prepareSync();
        request.addParam("ext", (Object) "jpg");
        request.addParam("file", id_card);
        // pair.second is cast to a JSONObject, so execute2 must return the response object in that
        // slot. A missing imgkey or imgurl becomes an empty string.
        Pair pair = execute2(request);
        String imgkey = ((JSONObject)(pair.second)).optString("imgkey");
        String imgurl = ((JSONObject)(pair.second)).optString("imgurl");
        // The callback runs on the calling thread, with the server method name as its first
        // argument and a (key, url) pair as the result.
        callback.onSuccess("Address.uploadIDCardImage", new Pair<>(imgkey, imgurl));
    }

    /**
     * flightTime is sent as a long under departure_time. The returned times keep the server's
     * order, and the list is empty when "data" is absent.
     */
    public final void getAirportSelfServiceTimes(String airportId, long flightTime, BannerView.Callback<List<AirportSelfServiceTime>> callback) {
        ApiRequest<List<AirportSelfServiceTime>> request = new ApiRequest<List<AirportSelfServiceTime>>("Address.getAirportSelfServiceTimes", callback) {
            @Override
            public final void parseResponse(JSONObject o, ApiResult warning) {
                JSONArray shippingTimeArray = o.optJSONArray("data");
                List<AirportSelfServiceTime> attachments = new ArrayList<>();
                if(shippingTimeArray != null) {
                    // The length is read once, since the array is not changed inside the loop.
                    int shippingTimeSz = shippingTimeArray.length();
                    for(int i = 0; i < shippingTimeSz; i++) {
                        AirportSelfServiceTime time = new AirportSelfServiceTime();
                        time.parseJson(shippingTimeArray.optJSONObject(i));
                        attachments.add(time);
                    }
                }
                deliverResult(attachments, false);
            }
        };
        request.addParam("airport_id", airportId);
        request.addParam("departure_time", flightTime);
        enqueue2(request);
    }
}
