/*
 * Wraps the shop's address and region endpoints. Each public method builds an ApiRequest named
 * after a remote method, attaches its inputs as params or extras, and may attach a LoadingDialog.
 * Every method except the ID-card upload then hands the request to enqueue2, and its onParsed
 * turns the response's "data" into model objects passed on through notifySuccess. The upload runs
 * through execute2 and calls its callback directly. The region lookups chain: province IDs from
 * getProvinces feed getCities, and city IDs from that feed getDistricts. Some methods reuse the
 * inherited dialog when it is set; the rest always build a new LoadingDialog from context.
 */
package app.address;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.zalmetra.component.network.transmission.ApiClient;
import com.zalmetra.component.network.transmission.ApiRequest;
import com.zalmetra.mobileshop.biz.address.protocol.Address;
import com.zalmetra.mobileshop.biz.address.protocol.AddressRec;
import com.zalmetra.mobileshop.biz.address.protocol.Region;
import com.zalmetra.mobileshop.biz.address.protocol.RegionCity;
import com.zalmetra.mobileshop.biz.address.protocol.RegionDistrict;
import com.zalmetra.mobileshop.biz.address.protocol.RegionProvince;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.model2.DeliveryDay;
import app.net.callback.TaskCallback;
import app.ui.progress.LoadingDialog;
import notice.RequestError;

public class AddressApi extends ApiClient {

    public AddressApi(Context context) {
        super(context);
    }

    /**
     * Lists the regions of a country as RegionProvince objects. The list is empty, not null, when
     * the response has no "data" array.
     */
    public void getProvinces(String country, TaskCallback<List<Region>> callback) {
        ApiRequest<List<Region>> apiRequest = new ApiRequest<List<Region>>(
                "Region.getProvince", callback) {
            @Override
            public void onParsed(JSONObject json, boolean fromCache, RequestError error) {
                ArrayList<Region> provinces = new ArrayList<>();
                JSONArray data = json.optJSONArray("data");
                if (data != null) {
                    for (int i=0; i<data.length(); i++) {
                        JSONObject j = data.optJSONObject(i);
                        // optJSONObject yields null for an array item that is not an object, and
                        // that null is passed to fromJson as is.
                        RegionProvince province = new RegionProvince();
                        province.fromJson(j);
                        provinces.add(province);
                    }
                }
                // The parsed fromCache flag is handed on, so the callback learns whether this list
                // came from a cached response.
                notifySuccess(provinces, fromCache);
            }
        };

        apiRequest.putParam("country", country);
        this.enqueue2(apiRequest);
    }

    /**
     * Parses the same way as getProvinces, keyed by a province ID, and turns each item into a
     * RegionCity.
     */
    public void getCities(String provinceID, TaskCallback<List<Region>> callback) {
        ApiRequest<List<Region>> apiRequest = new ApiRequest<List<Region>>(
                "Region.getCity", callback) {
            @Override
            public void onParsed(JSONObject json, boolean fromCache, RequestError error) {
                ArrayList<Region> cities = new ArrayList<>();
                JSONArray data = json.optJSONArray("data");
                if (data != null) {
                    for (int i=0; i<data.length(); i++) {
                        JSONObject j = data.optJSONObject(i);
                        RegionCity city = new RegionCity();
                        city.fromJson(j);
                        cities.add(city);
                    }
                }

                notifySuccess(cities, fromCache);
            }
        };

        apiRequest.putParam("province_id", provinceID);
        this.enqueue2(apiRequest);
    }

    /**
     * Same pattern again, keyed by a city ID, with each item becoming a RegionDistrict.
     */
    public void getDistricts(String cityID, TaskCallback<List<Region>> callback) {
        ApiRequest<List<Region>> apiRequest = new ApiRequest<List<Region>>(
                "Region.getDistrict", callback) {
            @Override
            public void onParsed(JSONObject json, boolean fromCache, RequestError error) {
                ArrayList<Region> districts = new ArrayList<>();
                JSONArray data = json.optJSONArray("data");
                if (data != null) {
                    for (int i=0; i< data.length(); i++) {
                        JSONObject j = data.optJSONObject(i);
                        RegionDistrict district = new RegionDistrict();
                        district.fromJson(j);
                        districts.add(district);
                    }
                }
                notifySuccess(districts, fromCache);
            }
        };

        apiRequest.putParam("city_id", cityID);
        this.enqueue2(apiRequest);
    }

    /**
     * Fetches the user's addresses with is_full_addr set to "1". houseId is sent as house_id only
     * when non-empty, so null and "" both send no filter.
     */
    public void getAddresses(boolean showLoading, String houseId, TaskCallback<List<Address>> callback) {
        ApiRequest<List<Address>> apiRequest = new ApiRequest<List<Address>>(
                "Address.getAddressByUser", callback) {
            @Override
            public void onParsed(JSONObject json, boolean fromCache, RequestError error) {
                ArrayList<Address> addresses = new ArrayList<Address>();
                JSONArray data = json.optJSONArray("data");
                if (data != null) {
                    for (int i=0; i<data.length(); i++) {
                        JSONObject j = data.optJSONObject(i);
                        Address address = new Address();
                        address.fromJson(j);
                        addresses.add(address);
                    }
                }

                notifySuccess(addresses, fromCache);
            }
        };


        // The client's dialog is reused when set, otherwise a new non-cancelable LoadingDialog is
        // made. With showLoading false, no dialog is attached.
        if (showLoading) {
            if (dialog != null) {
                apiRequest.setDialog(dialog);
            } else {
                apiRequest.setDialog(new LoadingDialog(context, false));
            }
        }

        if (!TextUtils.isEmpty(houseId)) {
            apiRequest.putParam("house_id", houseId);
        }
        apiRequest.putParam("is_full_addr", "1");
        this.enqueue2(apiRequest);
    }

    /**
     * Calls the same endpoint as getAddresses, but with shipping_type 1 and no house_id. Only the
     * first array element is parsed, and the callback gets null when "data" is missing or empty.
     */
    public void getDefaultAddress(boolean showLoading, TaskCallback<Address> callback) {
        ApiRequest<Address> apiRequest = new ApiRequest<Address>(
                "Address.getAddressByUser", callback) {
            @Override
            public void onParsed(JSONObject json, boolean fromCache, RequestError error) {
                JSONArray data = json.optJSONArray("data");
                Address address = null;
                if (data != null && data.length() > 0) {
                    JSONObject j = data.optJSONObject(0);
                    address = new Address();
                    address.fromJson(j);
                }

                notifySuccess(address, fromCache);
            }
        };

        if (showLoading) {
            if (dialog != null) {
                apiRequest.setDialog(dialog);
            } else {
                apiRequest.setDialog(new LoadingDialog(context, false));
            }
        }

        // shipping_type goes through addParam as an int, while the other inputs here use putParam
        // with strings.
        apiRequest.addParam("shipping_type", 1);
        apiRequest.putParam("is_full_addr", "1");
        this.enqueue2(apiRequest);
    }

    /**
     * Creates an address, and the callback receives the new address_id string. phone must be
     * non-null because it is trimmed before sending.
     */
    public void addAddress(String name, String phone, String address, String zipcode, String country, String province, String city, String district, String idcardFront, String idcardBack, boolean setDefault, boolean isForeigner, TaskCallback<String> callback) {
        ApiRequest<String> apiRequest = new ApiRequest<String>(
                "Address.add", callback) {
            @Override
            public void onParsed(JSONObject json, boolean fromCache, RequestError error) {
                json = json.optJSONObject("data");
                // The result is always reported with fromCache false, whatever the parsed flag
                // says.
                notifySuccess(json.optString("address_id"), false);
            }
        };

        apiRequest.putExtra("consignee", name);
        apiRequest.putExtra("mobile", phone.trim());
        // idcard_num is always sent as an empty string; only the image keys below carry ID-card
        // data.
        apiRequest.putExtra("idcard_num", "");
        apiRequest.putExtra("country", country);
        apiRequest.putExtra("province", province);
        apiRequest.putExtra("city", city);
        apiRequest.putExtra("district", district);
        apiRequest.putExtra("zipcode", zipcode);
        apiRequest.putExtra("address", address);
        // Booleans travel as the strings "1" and "0", as is_foreigner does below.
        apiRequest.putExtra("is_default", setDefault ? "1" : "0");
        apiRequest.putExtra("is_foreigner", isForeigner ? "1" : "0");

        // Image keys, such as the imgkey that uploadIdCardImage delivers, are added only when
        // non-empty, so null or "" leaves the field out of the request.
        if (!TextUtils.isEmpty(idcardFront)) {
            apiRequest.putExtra("idcard_img_front_key", idcardFront);
        }
        if (!TextUtils.isEmpty(idcardBack)) {
            apiRequest.putExtra("idcard_img_back_key", idcardBack);
        }

        // This request always shows a dialog, unlike the read methods, which leave the choice to
        // showLoading.
        if (dialog != null) {
            apiRequest.setDialog(dialog);
        } else {
            apiRequest.setDialog(new LoadingDialog(context, false));
        }
        this.enqueue2(apiRequest);
    }

    /**
     * Sends free text as "content" and turns the reply into an AddressRec holding a name, phone,
     * region IDs and names, and the street part. The callback always gets an object; its fields
     * stay unset when "data" or the nested "address" object is absent.
     */
    public void analysisShearPlate(String text, boolean showLoading, TaskCallback<AddressRec> callback) {
        ApiRequest<AddressRec> apiRequest = new ApiRequest<AddressRec>(
                "Address.analysisShearPlate", callback) {
            @Override
            public void onParsed(JSONObject json, boolean fromCache, RequestError error) {
                JSONObject data = json.optJSONObject("data");
                AddressRec address = new AddressRec();
                if (data != null) {
                    // optString gives "" for a missing key, so a partial reply still fills every
                    // field read here.
                    address.name = data.optString("name");
                    address.phone = data.optString("phone");
                    // data is reassigned to the nested object. name and phone come from the outer
                    // object, so they must be read before this line.
                    data = data.optJSONObject("address");
                    if (data != null) {
                        address.provinceId = data.optString("province_id");
                        address.province = data.optString("province");
                        address.cityId = data.optString("city_id");
                        address.city = data.optString("city");
                        address.districtId = data.optString("district_id");
                        address.district = data.optString("district");
                        address.address = data.optString("address");
                    }
                }
                notifySuccess(address, false);
            }
        };
        apiRequest.putExtra("content", text);
        // A new LoadingDialog is created each time, without checking the client's dialog field.
        if (showLoading) {
            apiRequest.setDialog(new LoadingDialog(context, false));
        }
        this.enqueue2(apiRequest);
    }

    /**
     * Uploads a JPEG ID-card image and returns the pair (imgkey, imgurl). The code waits for
     * execute2 to return a result, then calls onResult directly on the calling thread with the
     * method name and fromCache false.
     */
    public void uploadIdCardImage(TaskCallback<Pair<String, String>> taskCallback, File file) {
        ApiRequest<Pair<String, String>> apiRequest = new ApiRequest<Pair<String, String>>("Address.uploadIDCardImage", taskCallback) {
            @Override
            public void onParsed(JSONObject json, boolean fromCache, RequestError error) {
            }
        };
        // The write timeout is set on this client object rather than on the request, before
        // execute2 runs.
        this.setWriteTimeout(300);
        apiRequest.putExtra("ext", "jpg");
        apiRequest.putExtra("file", file);
        Pair result = this.execute2(apiRequest);
        // A failed upload has no response JSON; its error, if any, went to onMessage.
        if (result == null || result.second == null) {
            return;
        }
        // The second element of the result holds the response JSON. A reply without imgkey still
        // reaches the callback, with an empty key.
        String imgKey = ((JSONObject) result.second).optString("imgkey");
        String imgUrl = ((JSONObject) result.second).optString("imgurl");

        Pair<String, String> pair = new Pair<String, String>(imgKey, imgUrl);
        taskCallback.onResult("Address.uploadIDCardImage", false, pair);
    }

    /**
     * Updates an existing address. address_id goes as a param and the fields as extras, matching
     * addAddress. phone must be non-null because it is trimmed, and the callback receives true
     * once the reply parses.
     */
    public void updateAddress(String addressID, String name, String phone, String address, String zipCode, String country, String province, String city, String district, String idcardFront, String idcardBack, boolean setDefault, boolean isForeigner, TaskCallback<Boolean> taskCallback) {
        ApiRequest<Boolean> apiRequest = new ApiRequest<Boolean>("Address.updateAddress", taskCallback) {
            @Override
            public void onParsed(JSONObject json, boolean fromCache, RequestError error) {
                notifySuccess(true, fromCache);
            }
        };
        apiRequest.putParam("address_id", addressID);
        apiRequest.putExtra("consignee", name);
        apiRequest.putExtra("mobile", phone.trim());
        apiRequest.putExtra("idcard_num", "");
        apiRequest.putExtra("country", country);
        apiRequest.putExtra("province", province);
        apiRequest.putExtra("city", city);
        apiRequest.putExtra("district", district);
        apiRequest.putExtra("address", address);
        apiRequest.putExtra("zipcode", zipCode);
        apiRequest.putExtra("is_default", setDefault ? "1" : "0");
        if (!TextUtils.isEmpty(idcardFront)) {
            apiRequest.putExtra("idcard_img_front_key", idcardFront);
        }
        if (!TextUtils.isEmpty(idcardBack)) {
            apiRequest.putExtra("idcard_img_back_key", idcardBack);
        }
        apiRequest.putExtra("is_foreigner", isForeigner ? "1" : "0");

        if (dialog != null) {
            apiRequest.setDialog(dialog);
        } else {
            apiRequest.setDialog(new LoadingDialog(context, false));
        }

        this.enqueue2(apiRequest);
    }

    /**
     * Deletes an address. Here address_id is sent as an extra, whereas updateAddress sends it as a
     * param, and a fresh dialog is always shown.
     */
    public void deleteAddress(String addressID, TaskCallback<Boolean> callback) {
        ApiRequest<Boolean> apiRequest = new ApiRequest<Boolean>(
                "Address.delAddress", callback) {
            @Override
            public void onParsed(JSONObject json, boolean fromCache, RequestError error) {
                notifySuccess(true, fromCache);
            }
        };
        apiRequest.putExtra("address_id", addressID);
        apiRequest.setDialog(new LoadingDialog(context, false));
        this.enqueue2(apiRequest);
    }

    /**
     * Follows the same shape as deleteAddress: address_id as an extra and a fresh dialog, with
     * true delivered once the reply parses.
     */
    public void setDefaultAddress(String addressID, TaskCallback<Boolean> callback) {
        ApiRequest<Boolean> apiRequest = new ApiRequest<Boolean>(
                "Address.setDefaultAddress", callback) {
            @Override
            public void onParsed(JSONObject json, boolean fromCache, RequestError error) {
                notifySuccess(true, fromCache);
            }
        };
        apiRequest.putExtra("address_id", addressID);
        apiRequest.setDialog(new LoadingDialog(context, false));
        this.enqueue2(apiRequest);
    }

    /**
     * Updates an airport self-service address: consignee, airport, flight, departure time and
     * shipping slot. contact_way is sent only when phone is non-empty, and the callback gets true
     * with fromCache false.
     */
    public void updateSelfServiceAddress(String addressId, String name, String phone, String airport, String flightNumber, long flightTime, String departureDate,
                                         String departureTime, TaskCallback<Boolean> callback) {
        ApiRequest<Boolean> apiRequest = new ApiRequest<Boolean>(
                "Address.updateSelfServiceV2", callback) {
            @Override
            public void onParsed(JSONObject json, boolean fromCache, RequestError error) {
                notifySuccess(true, false);
            }
        };

        apiRequest.putParam("address_id", addressId);
        apiRequest.putExtra("consignee", name);
        if (!TextUtils.isEmpty(phone)) {
            apiRequest.putExtra("contact_way", phone);
        }
        apiRequest.putExtra("airport_id", airport);
        apiRequest.putExtra("flight_number", flightNumber);
        // flightTime is sent as departure_time; here the long goes in as an extra, while
        // getAirportSelfServiceTimes converts its value to a string first.
        apiRequest.putExtra("departure_time", flightTime);
        apiRequest.putExtra("shipping_date", departureDate);
        apiRequest.putExtra("shipping_hours", departureTime);

        apiRequest.setDialog(new LoadingDialog(context, false));
        this.enqueue2(apiRequest);
    }

    /**
     * Changes only the shipping date and hours of an address. hasLoading picks the dialog the same
     * way showLoading does in the read methods.
     */
    public void updateExpressTime(String addressID, String date, String hours, boolean hasLoading, TaskCallback<Boolean> callback) {
        ApiRequest<Boolean> apiRequest = new ApiRequest<Boolean>(
                "Address.updateExpressTime", callback) {
            @Override
            public void onParsed(JSONObject json, boolean fromCache, RequestError error) {
                notifySuccess(true, fromCache);
            }
        };

        if (hasLoading) {
            if (dialog != null) {
                apiRequest.setDialog(dialog);
            } else {
                apiRequest.setDialog(new LoadingDialog(context, false));
            }
        }

        apiRequest.putParam("address_id", addressID);
        apiRequest.putExtra("shipping_date", date);
        apiRequest.putExtra("shipping_hours", hours);
        this.enqueue2(apiRequest);
    }

    /**
     * Creates an airport self-service address with the same extras as updateSelfServiceAddress but
     * without address_id. The callback receives the new address_id.
     */
    public void addSelfServiceAddress(String name, String phone, String airport, String flightNumber, long flightTime, String departureDate,
                                          String departureTime, TaskCallback<String> callback) {
        ApiRequest<String> apiRequest = new ApiRequest<String>(
                "Address.addSelfServiceV2", callback) {
            @Override
            public void onParsed(JSONObject json, boolean fromCache, RequestError error) {
                json = json.optJSONObject("data");

                notifySuccess(json.optString("address_id"), fromCache);
            }
        };

        apiRequest.putExtra("consignee", name);
        if (!TextUtils.isEmpty(phone)) {
            apiRequest.putExtra("contact_way", phone);
        }
        apiRequest.putExtra("airport_id", airport);
        apiRequest.putExtra("flight_number", flightNumber);
        apiRequest.putExtra("departure_time", flightTime);
        apiRequest.putExtra("shipping_date", departureDate);
        apiRequest.putExtra("shipping_hours", departureTime);

        apiRequest.setDialog(new LoadingDialog(context, false));
        this.enqueue2(apiRequest);
    }

    /**
     * Lists the delivery days for an airport and timeStampMS. The list is empty when the reply has
     * no "data" array.
     */
    public void getAirportSelfServiceTimes(String airportID, long timeStampMS, TaskCallback<List<DeliveryDay>> callback) {
        ApiRequest<List<DeliveryDay>> apiRequest = new ApiRequest<List<DeliveryDay>>(
                "Address.getAirportSelfServiceTimes", callback) {
            @Override
            public void onParsed(JSONObject json, boolean fromCache, RequestError error) {
                JSONArray data = json.optJSONArray("data");
                ArrayList<DeliveryDay> days = new ArrayList<DeliveryDay>();
                if (data != null) {
                    int len = data.length();
                    for (int i=0; i<len; i++) {
                        DeliveryDay day = new DeliveryDay();
                        day.fromJson(data.optJSONObject(i));
                        days.add(day);
                    }
                }

                notifySuccess(days, fromCache);
            }
        };
        apiRequest.putParam("airport_id", airportID);
        // The long is sent as its plain decimal string, as in the other departure_time requests.
        apiRequest.putParam("departure_time", String.valueOf(timeStampMS));
        this.enqueue2(apiRequest);
    }

    /**
     * Resolves a zipcode to its province, city and district in one call, delivered as a
     * three-element array in that order.
     */
    public void getRegionByZipcode(String zipcode, TaskCallback<Region[]> taskCallback) {
        ApiRequest apiRequest = new ApiRequest<Region[]>("Region.getAddrssByZipcode", taskCallback) {
            @Override
            public void onParsed(JSONObject json, boolean fromCache, RequestError error) {
                JSONObject data = json.optJSONObject("data");
                if (data != null) {
                    JSONObject j = data.optJSONObject("province");
                    RegionProvince province = new RegionProvince();
                    // fromJson runs first, then name and id are overwritten from region_name and
                    // region_id, so those two keys win over whatever fromJson set. The city and
                    // district below follow the same order.
                    province.fromJson(j);
                    province.name = j.optString("region_name");
                    province.id = j.optString("region_id");
                    j = data.optJSONObject("city");
                    RegionCity city = new RegionCity();
                    city.fromJson(j);
                    city.name = j.optString("region_name");
                    city.id = j.optString("region_id");
                    j = data.optJSONObject("district");
                    RegionDistrict district = new RegionDistrict();
                    district.fromJson(j);
                    district.name = j.optString("region_name");
                    district.id = j.optString("region_id");
                    notifySuccess(new Region[]{province, city, district}, fromCache);
                }
            }
        };
        apiRequest.putParam("zipcode", zipcode);
        this.enqueue2(apiRequest);
    }
}
