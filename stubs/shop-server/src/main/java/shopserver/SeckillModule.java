// Stand-in shop server (stubs/shop-server): Seckill.* — the catalog's flash sale: its sessions
// (starting starts_in hours from the server's start, for hours), each with its goods at a sale
// price; a session is upcoming (status 1), on (2) or over (3) by the server clock. Reminders for
// upcoming goods are kept per user. Shapes: SeckillDetail.fromJson (data.seckill_list of
// SeckillGroup.parseJson objects, preferential_list, tint_color), SeckillConfList.Parser (data:
// the sub page's sections by type), SeckillListInfo.parse and PreferentialGoodsList.parse
// (data.list, has_more).
package shopserver;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

final class SeckillModule {
    private SeckillModule() {
    }

    static void register(Map<String, Call.Handler> table) {
        table.put("Seckill.getMultiSeckillList", SeckillModule::multiList);
        table.put("Seckill.secRemaindOptV2", SeckillModule::remind);
        table.put("Seckill.getSeckillConfByPositionId", SeckillModule::conf);
        table.put("Seckill.getSeckillListByPositionId", SeckillModule::sessionGoods);
        table.put("Seckill.getPreferentialGoodsListByPositionId", SeckillModule::preferentialGoods);
    }

    /** A session of the catalog: its id (its start), times and status. */
    static final class Session {
        String id, title;
        long begin, end;
        int status;
        Map<String, Object> conf;
    }

    static List<Session> sessions(State st) {
        List<Session> out = new ArrayList<>();
        long now = BrandModule.now();
        for (Map<String, Object> conf : Catalog.list(st.catalog.seckill, "sessions")) {
            Session s = new Session();
            s.conf = conf;
            s.begin = st.startedAt + (long) (Double.parseDouble(Catalog.str(conf, "starts_in")) * 3600);
            s.id = String.valueOf(s.begin);
            s.title = DateTimeFormatter.ofPattern("HH:mm").withZone(ZoneId.systemDefault()).format(Instant.ofEpochSecond(s.begin));
            s.end = s.begin + (long) (Double.parseDouble(Catalog.str(conf, "hours")) * 3600);
            s.status = now < s.begin ? 1 : now < s.end ? 2 : 3;
            out.add(s);
        }
        return out;
    }

    private static Session session(Call c, String id) throws Call.ApiError {
        for (Session s : sessions(c.state)) {
            if (s.id.equals(id)) return s;
        }
        throw new Call.ApiError(Call.NOT_FOUND, "No such flash sale session " + id);
    }

    private static List<Object> goods(Call c, Session s) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> item : Catalog.list(s.conf, "goods")) {
            Catalog.Goods g = c.state.catalog.goods.get(Catalog.str(item, "goods_id"));
            if (g == null) continue;
            Map<String, Object> sale = BrandModule.saleGoods(c, g, Catalog.cents(Catalog.str(item, "price")), "seckill" + s.id, s.begin, s.end, s.status);
            sale.put("seckill_group_id", s.id);
            sale.put("is_remind", c.user != null && c.state.seckillReminders.getOrDefault(c.user.id, new LinkedHashSet<>()).contains(s.id + ":" + g.id) ? 1 : 0);
            out.add(sale);
        }
        return out;
    }

    private static Map<String, Object> group(Call c, Session s, boolean selected) {
        String title = s.status == 1 ? "Upcoming" : s.status == 2 ? "On sale" : "Over";
        return Json.obj("title_t", s.title, "title_m", title, "status", s.status,
                "start_title", "Starts in", "seckilling_title", "Ends in", "end_title", "This session is over",
                "begin_time", s.begin, "end_time", s.end, "select", selected ? 1 : 0, "position_id", s.id,
                "share", Json.obj("title", Catalog.str(c.state.catalog.seckill, "title"), "link", GoodsModule.LINK + "seckill"),
                "data", goods(c, s));
    }

    /** The session shown first: the one holding goods_id when given, else the one on, else the next. */
    private static Session current(Call c, List<Session> sessions) {
        String goodsId = c.opt("goods_id");
        for (Session s : sessions) {
            for (Map<String, Object> item : Catalog.list(s.conf, "goods")) {
                if (!goodsId.isEmpty() && Catalog.str(item, "goods_id").equals(goodsId)) return s;
            }
        }
        for (Session s : sessions) {
            if (s.status == 2) return s;
        }
        for (Session s : sessions) {
            if (s.status == 1) return s;
        }
        return sessions.isEmpty() ? null : sessions.get(sessions.size() - 1);
    }

    private static List<Object> preferential(Call c) {
        List<Object> out = new ArrayList<>();
        for (Object id : (List<?>) c.state.catalog.seckill.getOrDefault("preferential", new ArrayList<>())) {
            Catalog.Goods g = c.state.catalog.goods.get(String.valueOf(id));
            if (g != null && g.onSale) out.add(GoodsModule.simpleGoods(c.state, g, c.user));
        }
        return out;
    }

    /** seckill_card_id, act_id, goods_id. data: today's sessions and the preferential goods. */
    private static Object multiList(Call c) {
        List<Session> sessions = sessions(c.state);
        Session current = current(c, sessions);
        List<Object> groups = new ArrayList<>();
        for (Session s : sessions) groups.add(group(c, s, s == current));
        return Json.obj("seckill_list", groups, "preferential_list", List.of(Json.obj("data", preferential(c))),
                "tint_color", Catalog.str(c.state.catalog.seckill, "tint_color"));
    }

    /** seckill_group_id, goods_id, act_id, seckill_card_id, type; signed in: reminds of an upcoming goods. */
    private static Object remind(Call c) throws Call.ApiError {
        State.User user = c.signedIn();
        Session s = session(c, c.str("seckill_group_id"));
        String goodsId = c.str("goods_id");
        boolean listed = false;
        for (Map<String, Object> item : Catalog.list(s.conf, "goods")) {
            listed |= Catalog.str(item, "goods_id").equals(goodsId);
        }
        if (!listed) {
            throw new Call.ApiError(Call.NOT_FOUND, "No such goods in the session");
        }
        if (s.status != 1) {
            throw new Call.ApiError(Call.BAD_PARAM, "The session has started");
        }
        c.state.seckillReminders.computeIfAbsent(user.id, k -> new LinkedHashSet<>()).add(s.id + ":" + goodsId);
        return "We will remind you before it starts";
    }

    /** type, seckill_pos_id, preferential_pos_id, goods_ids, seckill_card_id. data: the sub page's sections. */
    private static Object conf(Call c) {
        List<Session> sessions = sessions(c.state);
        Session current = current(c, sessions);
        List<Object> groups = new ArrayList<>();
        for (Session s : sessions) {
            Map<String, Object> g = group(c, s, s == current);
            g.remove("data");
            groups.add(g);
        }
        String type = c.opt("type");
        List<Object> sections = new ArrayList<>();
        sections.add(Json.obj("type", "seckill", "name", Catalog.str(c.state.catalog.seckill, "title"),
                "selected", !type.equals("3") && !type.equals("4") ? 1 : 0, "conf", groups));
        sections.add(Json.obj("type", "preferential", "name", "Discounts", "selected", type.equals("3") ? 1 : 0,
                "position_id", "preferential", "params", Json.obj("goods_ids", new ArrayList<>()), "conf", Json.obj("title", "Discounts")));
        sections.add(Json.obj("type", "flash", "name", "Brand flash sales", "selected", type.equals("4") ? 1 : 0));
        return sections;
    }

    /** position_id (a session), page, count. data {list, has_more}. */
    private static Object sessionGoods(Call c) throws Call.ApiError {
        Session s = session(c, c.str("position_id"));
        return page(c, goods(c, s));
    }

    /** position_id, page, count. data {list, has_more}: the preferential goods. */
    private static Object preferentialGoods(Call c) throws Call.ApiError {
        return page(c, preferential(c));
    }

    private static Object page(Call c, List<Object> all) throws Call.ApiError {
        int page = Math.max(c.intParam("page", 1), 1);
        int count = c.intParam("count", 20);
        List<Object> list = new ArrayList<>(all.subList(Math.min(all.size(), (page - 1) * count), Math.min(all.size(), page * count)));
        return Json.obj("list", list, "has_more", all.size() > page * count ? 1 : 0);
    }
}
