// Stand-in shop server (stubs/shop-server): Express.* — the track of a package, computed from
// its order: placed, shipped with its courier, received. Shape: ExpressInfo.parseFromJson
// (express_name, express_id, status, express_list of MessageEntry {name, ico, action, time, info},
// the newest first).
package shopserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

final class ExpressModule {
    private ExpressModule() {
    }

    static void register(Map<String, Call.Handler> table) {
        table.put("Express.invoiceInfo", ExpressModule::invoiceInfo);
    }

    /** params invoice_id (the order id), package_no, order_sn. */
    private static Object invoiceInfo(Call c) throws Call.ApiError {
        State.Order o = OrderModule.bySn(c);
        if (!o.id.equals(c.opt("invoice_id"))) {
            throw new Call.ApiError(Call.NOT_FOUND, "No such package " + c.opt("invoice_id"));
        }
        Map<String, Object> courier = Catalog.byId(c.state.catalog.couriers, "shipping_key", o.courierKey);
        List<Object> track = new ArrayList<>();
        for (String[] step : steps(o)) {
            track.add(0, Json.obj("name", step[0], "ico", "", "action", "", "time", step[1], "info", step[0]));
        }
        return Json.obj("express_name", courier == null ? "" : Catalog.str(courier, "shipping_name"),
                "express_id", o.status >= State.ORDER_SHIPPED && o.shippedAt > 0 ? o.sn + "-1" : "", "icon", "",
                "status", steps(o).get(steps(o).size() - 1)[0], "express_list", track);
    }

    /** The steps of the order's package, oldest first: {text, time}. */
    private static List<String[]> steps(State.Order o) {
        List<String[]> steps = new ArrayList<>();
        steps.add(new String[] {"Order placed", time(o.created)});
        if (o.shippedAt > 0) {
            steps.add(new String[] {"Shipped from the warehouse", time(o.shippedAt)});
        }
        if (o.shippedAt > 0 && (o.status == State.ORDER_RECEIVED || o.status == State.ORDER_DONE)) {
            steps.add(new String[] {"Delivered", time(o.shippedAt)});
        }
        return steps;
    }

    /** The newest step's text. */
    static String latest(State st, State.Order o) {
        List<String[]> steps = steps(o);
        return steps.get(steps.size() - 1)[0];
    }

    static String time(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(seconds * 1000));
    }
}
