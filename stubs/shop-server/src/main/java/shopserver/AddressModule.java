// Stand-in shop server (stubs/shop-server): Address.* and Region.* — the signed-in user's delivery
// addresses and the region tree of the catalog. Shapes: app.address.AddressApi with
// Address.fromJson (m.biz.address.protocol) and RegionProvince/RegionCity/RegionDistrict.
package shopserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class AddressModule {
    private AddressModule() {
    }

    static void register(Map<String, Call.Handler> table) {
        table.put("Address.getAddressByUser", AddressModule::list);
        table.put("Address.add", AddressModule::add);
        table.put("Address.updateAddress", AddressModule::update);
        table.put("Address.delAddress", AddressModule::delete);
        table.put("Address.setDefaultAddress", AddressModule::setDefault);
        table.put("Region.getProvince", c -> regions(c, "0", "province"));
        table.put("Region.getCity", c -> regions(c, c.str("province_id"), "city"));
        table.put("Region.getDistrict", c -> regions(c, c.str("city_id"), "district"));
    }

    /** data: the array of addresses, the default one first. */
    private static Object list(Call c) throws Call.ApiError {
        List<State.Address> all = c.state.addresses.getOrDefault(c.signedIn().id, new ArrayList<>());
        List<Object> out = new ArrayList<>();
        for (State.Address a : all) {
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
        fill(c, a);
        if (a.isDefault) {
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
                out.add(Json.obj(level + "_id", r.id, level + "_name", r.name, "parent_id", r.parentId, "zipcode", r.zipcode));
            }
        }
        return out;
    }

    /** The fields Address.fromJson reads; orders carry the same fields at their top level. */
    static Map<String, Object> json(State st, State.Address a) {
        String province = regionName(st, a.province);
        String city = regionName(st, a.city);
        String district = regionName(st, a.district);
        return Json.obj("address_id", a.id, "consignee", a.consignee, "mobile", a.mobile,
                "country", a.country, "country_name", "",
                "province", a.province, "province_name", province, "city", a.city, "city_name", city,
                "district", a.district, "district_name", district, "address", a.address,
                "full_address", province + city + district + a.address, "zipcode", a.zipcode,
                "is_default", a.isDefault ? 1 : 0, "is_foreigner", a.foreigner ? 1 : 0, "shipping_type", 1);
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
    }

    private static State.Address find(Call c, String id) throws Call.ApiError {
        for (State.Address a : c.state.addresses.getOrDefault(c.signedIn().id, new ArrayList<>())) {
            if (a.id.equals(id)) return a;
        }
        throw new Call.ApiError(Call.NOT_FOUND, "No such address " + id);
    }

    private static void makeDefault(List<State.Address> all, State.Address chosen) {
        for (State.Address a : all) {
            a.isDefault = a == chosen;
        }
    }
}
