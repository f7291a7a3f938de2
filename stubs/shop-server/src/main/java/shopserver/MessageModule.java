// Stand-in shop server (stubs/shop-server): Message.* — the signed-in user's messages, computed
// from the catalog and the state: system notices (the catalog's system_messages, type 1), shipped
// orders (category express), refunds (category service), new fans (type 11), comments on the
// user's posts (12), likes of them (13), replies to the user's comments (15), favourites in stock
// and new goods of followed brands. A message is read once one of the setRead calls covers it
// (AccountState.readMessages). Shapes: message2.MessageApi with messagecenter.CategoryItem and
// the entity/messagemodel message classes; a list page starts after the message whose id is pos.
// Also the push switches of the signed-in user (pushsettings.PushSettingManager): the kinds are
// the catalog's services.push_settings, and each user's status of a kind (0 on, 1 off; on until
// turned off) is kept.
package shopserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class MessageModule {
    private static final String LINK = GoodsModule.LINK;
    private static final int PAGE = 20;
    private static final String[] CATEGORIES = {"system", "express", "service"};
    private static final int[] COMMUNITY_TYPES = {11, 12, 13, 15};

    private MessageModule() {
    }

    static void register(Map<String, Call.Handler> table) {
        table.put("Message.getMessageCenter", MessageModule::center);
        table.put("Message.getNewMessage", MessageModule::newMessage);
        table.put("Message.getCommunityListType", c -> communityRows(c, c.signedIn()));
        table.put("Message.getListByCategroy", MessageModule::byCategory);
        table.put("Message.getSystemByUserId", c -> Json.obj("list", page(c, messages(c, c.signedIn(), "1"))));
        table.put("Message.getListByTypeV2", c -> Json.obj("list", page(c, messages(c, c.signedIn(), c.str("type")))));
        table.put("Message.getGoodsArriveListByUserId", MessageModule::arrivals);
        table.put("Message.getGoodsNewListByUserId", MessageModule::newGoods);
        table.put("Message.setReadAll", c -> read(c, all(c, c.signedIn())));
        table.put("Message.setReadByCategory", c -> read(c, byCategory(c, c.signedIn(), c.str("category"))));
        table.put("Message.setReadByType", c -> read(c, messages(c, c.signedIn(), c.str("type"))));
        table.put("Message.setReadByMessageId", MessageModule::readOne);
        table.put("Message.getPushSetting", MessageModule::getPushSetting);
        table.put("Message.setPushSetting", MessageModule::setPushSetting);
    }

    /** One message: its id, when, and its fields as the lists read them. */
    private static Map<String, Object> message(String id, String time, String title, String content, String link) {
        return Json.obj("id", id, "time", time, "date", time, "update_time", time, "title", title, "name", title,
                "content", content, "describe", content, "link", link);
    }

    /** The messages of a type ("1", "11", "12", "13", "14", "15") or a category, newest first. */
    private static List<Map<String, Object>> messages(Call c, State.User user, String type) {
        List<Map<String, Object>> out = new ArrayList<>();
        State st = c.state;
        switch (type) {
            case "1":
            case "system": {
                String started = ExpressModule.time(st.startedAt);
                List<Map<String, Object>> notices = st.catalog.systemMessages;
                for (int i = notices.size() - 1; i >= 0; i--) {
                    Map<String, Object> n = notices.get(i);
                    out.add(message("sys-" + i, started, Catalog.str(n, "title"), Catalog.str(n, "content"), Catalog.str(n, "link")));
                }
                break;
            }
            case "express":
                for (State.Order o : st.orders(user.id)) {
                    if (!o.deleted && o.shippedAt > 0) {
                        out.add(message("exp-" + o.id, ExpressModule.time(o.shippedAt), "Your order has shipped",
                                "Order " + o.sn + ": " + ExpressModule.latest(st, o), LINK + "order_detail?order_id=" + o.id));
                    }
                }
                break;
            case "service":
                for (State.Order o : st.orders(user.id)) {
                    if (!o.deleted && o.refundReason != null) {
                        out.add(message("ref-" + o.id, ExpressModule.time(o.created), "Order refunded",
                                "Order " + o.sn + " is refunded: " + o.refundReason, LINK + "order_detail?order_id=" + o.id));
                    }
                }
                break;
            case "11":
                for (Map.Entry<String, Set<String>> e : st.community.follows.entrySet()) {
                    if (e.getValue().contains(user.id)) {
                        Map<String, Object> m = message("fan-" + e.getKey(), "", "New fan", "", LINK + "forum_user?user_id=" + e.getKey());
                        m.put("user", CommunityModule.userJson(c, e.getKey()));
                        out.add(0, m);
                    }
                }
                break;
            case "12":
            case "15":
                for (CommunityState.Comment m : st.community.comments.values()) {
                    CommunityState.Post p = st.community.posts.get(m.postId);
                    boolean mine = type.equals("12") ? p != null && p.userId.equals(user.id) && m.replyUserId == null
                            : user.id.equals(m.replyUserId);
                    if (p != null && mine && !m.userId.equals(user.id)) {
                        out.add(0, post(c, message("cmt-" + m.id, m.ctime, "New comment", m.content, postLink(p)), p, m.userId));
                    }
                }
                break;
            case "13":
                for (CommunityState.Post p : st.community.posts.values()) {
                    if (p.userId.equals(user.id)) {
                        for (String digger : p.diggers) {
                            if (!digger.equals(user.id)) {
                                out.add(0, post(c, message("dig-" + p.id + "-" + digger, p.ctime, "New like", "", postLink(p)), p, digger));
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
        return out;
    }

    private static String postLink(CommunityState.Post p) {
        return LINK + "forum_topic_post?post_id=" + p.id;
    }

    private static Map<String, Object> post(Call c, Map<String, Object> m, CommunityState.Post p, String userId) {
        m.put("diary_image", p.images.isEmpty() ? "" : p.images.get(0));
        m.put("user", CommunityModule.userJson(c, userId));
        return m;
    }

    private static List<Map<String, Object>> byCategory(Call c, State.User user, String category) {
        if (category.equals("community")) {
            List<Map<String, Object>> out = new ArrayList<>();
            for (int type : COMMUNITY_TYPES) {
                out.addAll(messages(c, user, String.valueOf(type)));
            }
            return out;
        }
        return messages(c, user, category);
    }

    private static List<Map<String, Object>> all(Call c, State.User user) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (String category : CATEGORIES) {
            out.addAll(messages(c, user, category));
        }
        out.addAll(byCategory(c, user, "community"));
        return out;
    }

    private static int unread(Call c, State.User user, List<Map<String, Object>> messages) {
        Set<String> read = c.state.account.readMessages.getOrDefault(user.id, Collections.emptySet());
        int n = 0;
        for (Map<String, Object> m : messages) {
            if (!read.contains(String.valueOf(m.get("id")))) n++;
        }
        return n;
    }

    /** How many of the user's messages are unread (the count the app shows on its message icon). */
    static int unread(Call c, State.User user) {
        return unread(c, user, all(c, user));
    }

    /**
     * data {message_count: the unread messages, message_list: the center's rows} (PageCardApi's
     * NewMessageCountRequest, MessageApi.getNewMessage); a visitor has none.
     */
    @SuppressWarnings("unchecked")
    private static Object newMessage(Call c) throws Call.ApiError {
        if (c.user == null) {
            return Json.obj("message_count", 0, "message_list", new ArrayList<>());
        }
        return Json.obj("message_count", unread(c, c.user), "message_list", ((Map<String, Object>) center(c)).get("category_message"));
    }

    /** A row of the center or of the community list: its latest message and how many are unread. */
    private static Map<String, Object> row(Call c, State.User user, String type, String name, List<Map<String, Object>> messages, String link) {
        Map<String, Object> latest = messages.isEmpty() ? null : messages.get(0);
        String line = latest == null ? "No messages" : String.valueOf(latest.get("title"));
        String time = latest == null ? "" : String.valueOf(latest.get("time"));
        int unread = unread(c, user, messages);
        return Json.obj("type", type, "name", name, "title", name, "describe", line, "content", line, "update_time", time,
                "time", time, "unread_count", unread, "link", link, "image_url", "");
    }

    /** data {category_message: a row per category, message_list}. */
    private static Object center(Call c) throws Call.ApiError {
        State.User user = c.signedIn();
        List<Object> rows = new ArrayList<>();
        rows.add(row(c, user, "system", "System notices", messages(c, user, "system"), ""));
        rows.add(row(c, user, "express", "Shipping", messages(c, user, "express"), ""));
        rows.add(row(c, user, "service", "Customer service", messages(c, user, "service"), ""));
        rows.add(row(c, user, "community", "Community", byCategory(c, user, "community"), ""));
        return Json.obj("category_message", rows, "message_list", new ArrayList<>());
    }

    /** data: a row per community type, each opening its list. */
    private static List<Object> communityRows(Call c, State.User user) {
        String[] names = {"New fans", "Comments", "Likes", "Replies"};
        List<Object> out = new ArrayList<>();
        for (int k = 0; k < COMMUNITY_TYPES.length; k++) {
            String type = String.valueOf(COMMUNITY_TYPES[k]);
            out.add(row(c, user, "", names[k], messages(c, user, type), LINK + "message_list?type=" + type));
        }
        return out;
    }

    /** params category, pos. data {pos, list}. */
    private static Object byCategory(Call c) throws Call.ApiError {
        State.User user = c.signedIn();
        String category = c.str("category");
        if (!List.of("system", "express", "service", "community").contains(category)) {
            throw new Call.ApiError(Call.BAD_PARAM, "No such category " + category);
        }
        List<Map<String, Object>> list = category.equals("community")
                ? new ArrayList<Map<String, Object>>() : page(c, messages(c, user, category));
        if (category.equals("community")) {
            for (Object row : communityRows(c, user)) {
                @SuppressWarnings("unchecked")
                Map<String, Object> m = (Map<String, Object>) row;
                list.add(m);
            }
        }
        return Json.obj("pos", list.isEmpty() ? "" : String.valueOf(list.get(list.size() - 1).get("id")), "list", list);
    }

    /** The page after the message whose id is param pos ("", "0" or an unknown id: the first). */
    private static List<Map<String, Object>> page(Call c, List<Map<String, Object>> messages) {
        String pos = c.opt("pos");
        int start = 0;
        for (int k = 0; k < messages.size(); k++) {
            if (String.valueOf(messages.get(k).get("id")).equals(pos)) start = k + 1;
        }
        List<Map<String, Object>> out = new ArrayList<>(messages.subList(start, Math.min(messages.size(), start + PAGE)));
        for (Map<String, Object> m : out) {
            m.put("next_id", m.get("id"));
        }
        return out;
    }

    /** param pos: the user's favourites that are in stock. */
    private static Object arrivals(Call c) throws Call.ApiError {
        State.User user = c.signedIn();
        List<Map<String, Object>> list = new ArrayList<>();
        for (String goodsId : c.state.favourites.getOrDefault(user.id, Collections.emptySet())) {
            Catalog.Goods g = c.state.catalog.goods.get(goodsId);
            if (g != null && c.state.buyable(g, 1)) {
                Map<String, Object> m = message("arr-" + goodsId, "", g.name, "In stock", LINK + "goods_detail?goods_id=" + goodsId);
                m.put("goods", GoodsModule.simpleGoods(c.state, g, user));
                list.add(0, m);
            }
        }
        return Json.obj("list", page(c, list));
    }

    /** param pos: the goods on sale of the brands the user follows, in one group of today. */
    private static Object newGoods(Call c) throws Call.ApiError {
        State.User user = c.signedIn();
        Set<String> brands = c.state.followedBrands.getOrDefault(user.id, Collections.emptySet());
        List<Object> goods = new ArrayList<>();
        if (c.opt("pos").isEmpty() || c.opt("pos").equals("0")) {
            for (Catalog.Goods g : c.state.catalog.goods.values()) {
                if (g.onSale && brands.contains(g.brandId)) {
                    Map<String, Object> row = GoodsModule.simpleGoods(c.state, g, user);
                    row.put("id", "new-" + g.id);
                    goods.add(row);
                }
            }
        }
        List<Object> groups = new ArrayList<>();
        if (!goods.isEmpty()) {
            groups.add(Json.obj("on_sell_day", ExpressModule.time(c.state.startedAt).substring(0, 10), "goods_list", goods));
        }
        return Json.obj("list", groups);
    }

    private static Object read(Call c, List<Map<String, Object>> messages) {
        Set<String> read = c.state.account.readMessages.computeIfAbsent(c.user.id, k -> new java.util.LinkedHashSet<>());
        for (Map<String, Object> m : messages) {
            read.add(String.valueOf(m.get("id")));
        }
        return Json.obj();
    }

    /** params message_id, type. */
    private static Object readOne(Call c) throws Call.ApiError {
        State.User user = c.signedIn();
        String id = c.str("message_id");
        for (Map<String, Object> m : all(c, user)) {
            if (id.equals(m.get("id"))) {
                return read(c, List.of(m));
            }
        }
        throw new Call.ApiError(Call.NOT_FOUND, "No such message " + id);
    }

    /** data [{type, title, status}]. */
    private static Object getPushSetting(Call c) throws Call.ApiError {
        State.User user = c.signedIn();
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> kind : ServiceState.settings(c.state, "push_settings")) {
            int type = Integer.parseInt(Catalog.str(kind, "type"));
            list.add(Json.obj("type", type, "title", Catalog.str(kind, "title"),
                    "status", c.state.services.pushSettings.getOrDefault(user.id, new HashMap<>()).getOrDefault(type, 0)));
        }
        return list;
    }

    /** params type (a kind of services.push_settings), status 0|1. The app reads no data. */
    private static Object setPushSetting(Call c) throws Call.ApiError {
        State.User user = c.signedIn();
        int type = c.intParam("type");
        int status = c.intParam("status");
        if (ServiceState.find(c.state, "push_settings", "type", String.valueOf(type)) == null) {
            throw new Call.ApiError(Call.NOT_FOUND, "Unknown push setting " + type);
        }
        if (status != 0 && status != 1) {
            throw new Call.ApiError(Call.BAD_PARAM, "Invalid parameter status");
        }
        c.state.services.pushSettings.computeIfAbsent(user.id, k -> new HashMap<>()).put(type, status);
        return Json.obj();
    }
}
