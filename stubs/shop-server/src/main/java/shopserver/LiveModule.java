// Stand-in shop server (stubs/shop-server): Live.* — the live rooms of the catalog: the room, its
// goods, the signed-in viewers who joined and the clicks on its coupon task. Shapes: couponapi.LiveApi
// (getStudioByRoomId reads data {live_studio, live_config {brand, goods_list, layout, jscode}, share,
// started_task [{task_config}]}; goodsList reads data as an array of SimpleGoods, each with its add_cart_action link; critCoupon reads
// data {total_count, max_click}). The coupon task runs for its duration from the server's start.
package shopserver;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

final class LiveModule {
    private LiveModule() {
    }

    static void register(Map<String, Call.Handler> table) {
        table.put("Live.getStudioByRoomId", LiveModule::studio);
        table.put("Live.goodsList", c -> goods(c, room(c)));
        table.put("Live.userJoin", LiveModule::join);
        table.put("Live.critCoupon", c -> addClicks(c, "increment", true));
        table.put("Live.combo", c -> addClicks(c, "combo", false));
    }

    private static Map<String, Object> room(Call c) throws Call.ApiError {
        String id = c.str("room_id");
        for (Map<String, Object> r : c.state.catalog.liveRooms) {
            if (id.equals(Catalog.str(r, "room_id"))) return r;
        }
        throw new Call.ApiError(Call.NOT_FOUND, "No such live room " + id);
    }

    private static List<Object> goods(Call c, Map<String, Object> room) {
        List<Object> out = new ArrayList<>();
        for (Object gid : (List<?>) room.getOrDefault("goods_ids", new ArrayList<>())) {
            Catalog.Goods g = c.state.catalog.goods.get(String.valueOf(gid));
            if (g == null) continue;
            Map<String, Object> item = GoodsModule.simpleGoods(c.state, g, c.user);
            // the room's add-cart button opens this link (the SKU popup of the goods)
            item.put("add_cart_action", GoodsModule.LINK + "add_to_cart?goods_id=" + g.id + "&house_id=" + g.houseId);
            out.add(item);
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> task(Call c, Map<String, Object> room) throws Call.ApiError {
        Map<String, Object> task = (Map<String, Object>) room.get("coupon_task");
        if (task == null || !Catalog.str(task, "task_id").equals(c.str("task_id"))) {
            throw new Call.ApiError(Call.NOT_FOUND, "No such task " + c.opt("task_id"));
        }
        return task;
    }

    /** params room_id. */
    @SuppressWarnings("unchecked")
    private static Object studio(Call c) throws Call.ApiError {
        Map<String, Object> room = room(c);
        String id = Catalog.str(room, "room_id");
        Map<String, Object> studio = Json.obj("room_id", id, "room_name", Catalog.str(room, "room_name"),
                "live_src_url", Catalog.str(room, "live_src_url"), "room_abstract", Catalog.str(room, "room_abstract"),
                "is_playing", Boolean.TRUE.equals(room.get("is_playing")) ? 1 : 0,
                "online_users", c.state.liveViewers.getOrDefault(id, new LinkedHashSet<>()).size());
        Map<String, Object> config = Json.obj("goods_list", goods(c, room), "layout", room.get("layout"), "jscode", "");
        Catalog.Brand b = c.state.catalog.brands.get(Catalog.str(room, "brand_id"));
        if (b != null) {
            config.put("brand", Json.obj("brand_id", b.id, "brand_name", b.name, "brand_logo", b.logo, "brand_desc", b.desc));
        }
        List<Object> tasks = new ArrayList<>();
        Map<String, Object> task = (Map<String, Object>) room.get("coupon_task");
        if (task != null) {
            String taskId = Catalog.str(task, "task_id");
            long duration = Long.parseLong(Catalog.str(task, "duration"));
            tasks.add(Json.obj("task_config", Json.obj("task_id", taskId, "title", Catalog.str(task, "title"),
                    "desc", Catalog.str(task, "desc"), "max_click", task.get("max_click"), "duration", duration,
                    "total_count", c.state.taskClicks.getOrDefault(id + "/" + taskId, 0),
                    "expire_at", c.state.startedAt + duration)));
        }
        return Json.obj("live_studio", studio, "live_config", config, "started_task", tasks,
                "share", Json.obj("title", Catalog.str(room, "room_name"), "desc", Catalog.str(room, "room_abstract"),
                        "link", GoodsModule.LINK + "live?room_id=" + id));
    }

    /** params room_id: the signed-in user joins the room's viewers. */
    private static Object join(Call c) throws Call.ApiError {
        State.User user = c.signedIn();
        c.state.liveViewers.computeIfAbsent(Catalog.str(room(c), "room_id"), k -> new LinkedHashSet<>()).add(user.id);
        return Json.obj("online_users", c.state.liveViewers.get(c.opt("room_id")).size());
    }

    /**
     * params room_id, task_id and the clicks under {@code param}: increment for Live.critCoupon (the
     * taps since the app's last poll, CouponCountdown), which add up to the task's max_click; a
     * burst's combo for Live.combo (ComboView, the same taps shown as a combo), which counts none again.
     */
    private static Object addClicks(Call c, String param, boolean counts) throws Call.ApiError {
        Map<String, Object> room = room(c);
        Map<String, Object> task = task(c, room);
        int clicks = c.intParam(param, 0);
        if (clicks < 0) {
            throw new Call.ApiError(Call.BAD_PARAM, "Invalid parameter " + param);
        }
        int max = Integer.parseInt(Catalog.str(task, "max_click"));
        String key = Catalog.str(room, "room_id") + "/" + Catalog.str(task, "task_id");
        int total = Math.min(max, c.state.taskClicks.getOrDefault(key, 0) + (counts ? clicks : 0));
        c.state.taskClicks.put(key, total);
        return Json.obj("total_count", total, "max_click", max);
    }
}
