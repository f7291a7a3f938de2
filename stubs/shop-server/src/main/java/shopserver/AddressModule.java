// Stand-in shop server (stubs/shop-server): Address.* and Region.* — the signed-in user's delivery
// addresses and the region tree of the catalog. Shapes: app.address.AddressApi with
// Address.fromJson (m.biz.address.protocol) and RegionProvince/RegionCity/RegionDistrict. A
// duty-free pick-up address (shipping_type 1) names an airport of the catalog, a flight and the
// pick-up slot; a delivery address has shipping_type 0.
package shopserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Serves the address, region and airport pick-up calls of the shop server from the in-memory
 * State. register maps each call name to a handler, and each handler reads its params through Call
 * and returns the response data or throws Call.ApiError. Addresses are kept per signed-in user in
 * state.addresses; makeDefault marks the default, and a user's first address becomes it. Region
 * calls walk catalog.regions by parentId, with "0" as the parent of provinces. json is the one
 * place where an address becomes response fields.
 */
final class AddressModule {
    private AddressModule() {
    }

    static void register(Map<String, Call.Handler> table) {
        table.put("Address.getAddressByUser", AddressModule::list);
        table.put("Address.add", AddressModule::add);
        table.put("Address.updateAddress", AddressModule::update);
        table.put("Address.delAddress", AddressModule::delete);
        table.put("Address.setDefaultAddress", AddressModule::setDefault);
        // Provinces are the regions whose parentId is "0"; cities and districts are filtered by
        // the parent id the app sends.
        table.put("Region.getProvince", c -> regions(c, "0", "province"));
        table.put("Region.getCity", c -> regions(c, c.str("province_id"), "city"));
        table.put("Region.getDistrict", c -> regions(c, c.str("city_id"), "district"));
        table.put("Region.getAddrssByZipcode", AddressModule::byZipcode);
        table.put("Address.analysisShearPlate", AddressModule::analyse);
        table.put("Address.uploadIDCardImage", AddressModule::uploadIdCard);
        table.put("Address.getAirportSelfServiceTimes", AddressModule::pickUpTimes);
        table.put("Address.addSelfServiceV2", c -> savePickUp(c, null));
        // find runs before savePickUp, so an unknown address_id is answered with NOT_FOUND and
        // nothing is saved.
        table.put("Address.updateSelfServiceV2", c -> savePickUp(c, find(c, c.str("address_id"))));
    }

    /** param zipcode. data {province, city, district}, each {region_id, region_name}. */
    private static Object byZipcode(Call c) throws Call.ApiError {
        String zipcode = c.str("zipcode");
        // Any region whose zipcode matches is taken, provided it has both a parent and a
        // grandparent in the catalog. A matching province or city lacks one of them and is
        // skipped, so the first district in iteration order wins.
        for (Catalog.Region district : c.state.catalog.regions.values()) {
            if (zipcode.equals(district.zipcode)) {
                Catalog.Region city = c.state.catalog.regions.get(district.parentId);
                Catalog.Region province = city == null ? null : c.state.catalog.regions.get(city.parentId);
                if (province != null) {
                    return Json.obj("province", region(province), "city", region(city), "district", region(district));
                }
            }
        }
        // Reached when no match has two ancestors as well as when no region has the postcode.
        throw new Call.ApiError(Call.NOT_FOUND, "No region has the postcode " + zipcode);
    }

    private static Map<String, Object> region(Catalog.Region r) {
        return Json.obj("region_id", r.id, "region_name", r.name, "zipcode", r.zipcode);
    }

    /**
     * extra content: a pasted address. The phone number is its run of digits, the name the text
     * before it, the regions those of the catalog it names, the street what remains. data {name,
     * phone, address {province_id, province, city_id, city, district_id, district, address}}.
     */
    private static Object analyse(Call c) throws Call.ApiError {
        String text = c.str("content");
        // The phone number is the first run of 6 to 15 digits, with an optional leading plus.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\+?\\d{6,15}").matcher(text);
        String phone = "", name = "";
        String rest = text;
        if (m.find()) {
            phone = m.group();
            // For "Name, 0123456 rest" the name is "Name": the trailing ", " before the digits is
            // stripped.
            name = text.substring(0, m.start()).replaceAll("[,;:\\s]+$", "").trim();
            rest = text.substring(m.end());
        }
        Map<String, Object> address = Json.obj();
        String parentId = "0";
        // Each level is searched only among the children of the region matched at the level above.
        // The first region in iteration order whose name appears in the text is taken. Its name is
        // then cut from the text once, matched literally through Pattern.quote, so that it does
        // not end up in the street.
        for (String level : new String[] {"province", "city", "district"}) {
            for (Catalog.Region r : c.state.catalog.regions.values()) {
                if (r.parentId.equals(parentId) && rest.contains(r.name)) {
                    address.put(level + "_id", r.id);
                    address.put(level, r.name);
                    rest = rest.replaceFirst(java.util.regex.Pattern.quote(r.name), "");
                    parentId = r.id;
                    break;
                }
            }
        }
        address.put("address", rest.replaceAll("^[,;:\\s]+", "").trim());
        // "address" is always put, so a size of 1 means that no region matched. The call fails
        // only when there is neither a region nor a phone number.
        if (phone.isEmpty() && address.size() == 1) {
            throw new Call.ApiError(Call.NOT_FOUND, "No address found in the text");
        }
        return Json.obj("name", name, "phone", phone, "address", address);
    }

    /** extras ext, file (the image). data {imgkey, imgurl}. */
    private static Object uploadIdCard(Call c) throws Call.ApiError {
        c.signedIn();
        String url = UserModule.upload(c, "idcard");
        // The key is the file name between the last slash and the last dot, so
        // ".../idcard/abc.jpg" gives "abc".
        String key = url.substring(url.lastIndexOf('/') + 1, url.lastIndexOf('.'));
        return Json.obj("imgkey", key, "imgurl", url);
    }

    /**
     * shipping_hours must equal one of these strings exactly, because savePickUp checks it with
     * contains.
     */
    private static final String[] SLOTS = {"10:00-12:00", "14:00-16:00", "18:00-20:00"};

    /**
     * params airport_id, departure_time (the flight's departure, epoch milliseconds). data: the
     * pick-up days, the day before the flight and its day, each [{date, date_text, times}].
     */
    private static Object pickUpTimes(Call c) throws Call.ApiError {
        // This runs only to throw NOT_FOUND for an unknown airport; its result is not used.
        airport(c, c.str("airport_id"));
        // Parsing as a double first also accepts a value sent as "1.7E12" or with a fraction,
        // which is then cut to whole milliseconds.
        long departure = (long) Double.parseDouble(c.str("departure_time"));
        List<Object> days = new ArrayList<>();
        // The first day is exactly 86,400,000 ms (24 hours) before departure. Both dates are
        // formatted in the JVM's default time zone, and Locale.ROOT fixes the weekday names that
        // "EEE" gives.
        for (long day : new long[] {departure - 24L * 3600 * 1000, departure}) {
            Date date = new Date(day);
            days.add(Json.obj("date", new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(date),
                    "date_text", new SimpleDateFormat("MM-dd EEE", Locale.ROOT).format(date), "times", List.of(SLOTS)));
        }
        return days;
    }

    private static Map<String, Object> airport(Call c, String id) throws Call.ApiError {
        Map<String, Object> a = Catalog.byId(c.state.catalog.airports, "id", id);
        if (a == null) {
            throw new Call.ApiError(Call.NOT_FOUND, "No such airport " + id);
        }
        return a;
    }

    /**
     * extras consignee, contact_way, airport_id, flight_number, departure_time (epoch seconds),
     * shipping_date, shipping_hours (one of the slots). data {address_id} for a new address.
     */
    private static Object savePickUp(Call c, State.Address edited) throws Call.ApiError {
        // Every check runs before any field is written: the airport, the departure and the slot. A
        // failed check, including a NumberFormatException from a departure that is not a whole
        // number, therefore leaves an edited address as it was.
        List<State.Address> all = c.state.addresses.computeIfAbsent(c.signedIn().id, k -> new ArrayList<>());
        String consignee = c.str("consignee");
        String airportId = c.str("airport_id");
        airport(c, airportId);
        String flight = c.str("flight_number");
        long departure = Long.parseLong(c.str("departure_time"));
        String hours = c.str("shipping_hours");
        if (!List.of(SLOTS).contains(hours)) {
            throw new Call.ApiError(Call.BAD_PARAM, "No pick-up at " + hours);
        }
        State.Address a = edited == null ? new State.Address() : edited;
        a.consignee = consignee;
        a.contactWay = c.opt("contact_way");
        // mobile is given the contact way so that json's "mobile" field is filled for a pick-up
        // address too.
        a.mobile = a.contactWay;
        a.airportId = airportId;
        a.flightNumber = flight;
        a.departureTime = departure;
        a.shippingDate = c.str("shipping_date");
        a.shippingHours = hours;
        a.shippingType = 1;
        if (edited == null) {
            a.id = c.state.newId();
            // A new pick-up address has no region or street. An edit keeps whatever these fields
            // held before.
            a.country = a.province = a.city = a.district = a.address = a.zipcode = "";
            all.add(a);
            // Only a user's first address becomes the default here; otherwise an edit or a new
            // pick-up address does not change which one is the default.
            if (all.size() == 1) makeDefault(all, a);
            return Json.obj("address_id", a.id);
        }
        return Json.obj();
    }

    /** data: the array of addresses, the default one first. */
    private static Object list(Call c) throws Call.ApiError {
        List<State.Address> all = c.state.addresses.getOrDefault(c.signedIn().id, new ArrayList<>());
        List<Object> out = new ArrayList<>();
        for (State.Address a : all) {
            // Inserting the default at index 0 puts it ahead of all the others while the rest keep
            // their stored order.
            if (a.isDefault) out.add(0, json(c.state, a));
            else out.add(json(c.state, a));
        }
        return out;
    }

    /** extras consignee, mobile, country, province, city, district, address, zipcode, is_default, is_foreigner. data {address_id}. */
    private static Object add(Call c) throws Call.ApiError {
        List<State.Address> all = c.state.addresses.computeIfAbsent(c.signedIn().id, k -> new ArrayList<>());
        State.Address a = new State.Address();
        a.id = c.state.newId();
        // fill may throw on a bad mobile number; it runs before the address joins the list, so a
        // refused add stores nothing.
        fill(c, a);
        all.add(a);
        if (a.isDefault || all.size() == 1) {
            makeDefault(all, a);
        }
        return Json.obj("address_id", a.id);
    }

    /** param address_id, extras as Address.add. */
    private static Object update(Call c) throws Call.ApiError {
        State.Address a = find(c, c.str("address_id"));
        boolean wasDefault = a.isDefault;
        // fill also sets shippingType to 0, so editing a pick-up address through this call turns
        // it into a delivery address.
        fill(c, a);
        // fill set isDefault from is_default. When that is 1, makeDefault clears the flag on the
        // others. Otherwise the old flag is put back, so an edit cannot leave the user without a
        // default.
        if (a.isDefault) {
            // find has already found the address in this user's list, so the get cannot return
            // null.
            makeDefault(c.state.addresses.get(c.user.id), a);
        } else {
            a.isDefault = wasDefault;
        }
        return Json.obj();
    }

    /** extra address_id. The next address becomes the default when the default one goes. */
    private static Object delete(Call c) throws Call.ApiError {
        State.Address a = find(c, c.str("address_id"));
        List<State.Address> all = c.state.addresses.get(c.user.id);
        all.remove(a);
        if (a.isDefault && !all.isEmpty()) {
            // After a default address is removed, the address now at the front of the list becomes
            // the default.
            all.get(0).isDefault = true;
        }
        return Json.obj();
    }

    /** extra address_id. */
    private static Object setDefault(Call c) throws Call.ApiError {
        State.Address a = find(c, c.str("address_id"));
        makeDefault(c.state.addresses.get(c.user.id), a);
        return Json.obj();
    }

    /** data: array of {province_id|city_id|district_id, ..._name, parent_id, zipcode}. */
    private static Object regions(Call c, String parentId, String level) {
        List<Object> out = new ArrayList<>();
        for (Catalog.Region r : c.state.catalog.regions.values()) {
            if (r.parentId.equals(parentId)) {
                // The key names follow the level, for example {"city_id", "city_name", ...} for
                // Region.getCity.
                out.add(Json.obj(level + "_id", r.id, level + "_name", r.name, "parent_id", r.parentId, "zipcode", r.zipcode));
            }
        }
        return out;
    }

    /** The fields Address.fromJson reads; orders carry the same fields at their top level. */
    static Map<String, Object> json(State st, State.Address a) {
        // Ids that are not in the catalog give an empty name, for example the empty region fields
        // of a pick-up address.
        String province = regionName(st, a.province);
        String city = regionName(st, a.city);
        String district = regionName(st, a.district);
        Map<String, Object> d = Json.obj("address_id", a.id, "consignee", a.consignee, "mobile", a.mobile,
                "country", a.country, "country_name", "",
                "province", a.province, "province_name", province, "city", a.city, "city_name", city,
                "district", a.district, "district_name", district, "address", a.address,
                "full_address", province + city + district + a.address, "zipcode", a.zipcode,
                "is_default", a.isDefault ? 1 : 0, "is_foreigner", a.foreigner ? 1 : 0, "shipping_type", a.shippingType);
        if (a.shippingType == 1) {
            Map<String, Object> airport = Catalog.byId(st.catalog.airports, "id", a.airportId);
            Map<String, Object> extra = Json.obj("airport_id", a.airportId, "flight_number", a.flightNumber,
                    "departure_time", a.departureTime, "shipping_date", a.shippingDate, "shipping_hours", a.shippingHours,
                    "contact_way", a.contactWay, "action", "");
            // The airport's own fields are added only when the airport is still in the catalog;
            // otherwise the extra info carries just the saved flight and slot.
            if (airport != null) {
                for (String key : new String[] {"name", "counter", "zipcode", "shop_hours", "shipping_fee"}) {
                    extra.put(key, Catalog.str(airport, key));
                }
                extra.put("id", a.airportId);
            }
            d.put("shipping_extra_info", extra);
        }
        return d;
    }

    private static String regionName(State st, String id) {
        Catalog.Region r = st.catalog.regions.get(id);
        return r == null ? "" : r.name;
    }

    /** Checks every field before it changes any, so a refused edit leaves the address as it was. */
    private static void fill(Call c, State.Address a) throws Call.ApiError {
        String consignee = c.str("consignee");
        String mobile = c.str("mobile");
        String address = c.str("address");
        if (!mobile.matches("\\+?[0-9]{6,15}")) {
            throw new Call.ApiError(Call.BAD_PARAM, "Invalid mobile number");
        }
        a.consignee = consignee;
        a.mobile = mobile;
        a.address = address;
        a.country = c.opt("country");
        a.province = c.opt("province");
        a.city = c.opt("city");
        a.district = c.opt("district");
        a.zipcode = c.opt("zipcode");
        a.isDefault = "1".equals(c.opt("is_default"));
        a.foreigner = "1".equals(c.opt("is_foreigner"));
        a.shippingType = 0;
    }

    private static State.Address find(Call c, String id) throws Call.ApiError {
        // Only the signed-in user's addresses are searched, so the id of another user's address
        // gives NOT_FOUND.
        for (State.Address a : c.state.addresses.getOrDefault(c.signedIn().id, new ArrayList<>())) {
            if (a.id.equals(id)) return a;
        }
        throw new Call.ApiError(Call.NOT_FOUND, "No such address " + id);
    }

    private static void makeDefault(List<State.Address> all, State.Address chosen) {
        for (State.Address a : all) {
            // Each address in the list ends up with isDefault false except the chosen one.
            a.isDefault = a == chosen;
        }
    }
}
