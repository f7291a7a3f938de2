// Stand-in shop server (stubs/shop-server): Search.post and Search.user — the community search
// (CommunitySearchResultActivity through SearchApi.searchByType/searchPosts): posts whose title,
// text or topic holds the keywords, newest first, and users whose name holds them. Shape:
// result.SearchResult.parse and SearchApi.searchPosts (data {query, post|user {list}, page,
// has_more}); params keywords (body), page (1-based), count.
package shopserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class SearchModule {
    private SearchModule() {
    }

    static void register(Map<String, Call.Handler> table) {
        table.put("Search.post", SearchModule::posts);
        table.put("Search.user", SearchModule::users);
        table.put("Search.order", SearchModule::orders);
    }

    /**
     * The signed-in user's orders whose goods names or order number hold every keyword (body
     * keywords, space-separated), newest first; params page (1-based), count. data: the orders.
     */
    private static Object orders(Call c) throws Call.ApiError {
        State.User user = c.signedIn();
        String[] words = c.str("keywords").toLowerCase(Locale.ROOT).split("\\s+");
        int page = Math.max(c.intParam("page", 1), 1);
        int count = c.intParam("count", 10);
        List<Object> found = new ArrayList<>();
        for (State.Order o : c.state.orders(user.id)) {
            StringBuilder text = new StringBuilder(o.sn.toLowerCase(Locale.ROOT));
            for (State.OrderItem item : o.items) {
                text.append(' ').append(item.name.toLowerCase(Locale.ROOT));
            }
            boolean all = !o.deleted;
            for (String w : words) {
                all &= text.indexOf(w) >= 0;
            }
            if (all) found.add(OrderModule.json(c.state, o));
        }
        return found.subList(Math.min((page - 1) * count, found.size()), Math.min(found.size(), page * count));
    }

    private static Object posts(Call c) throws Call.ApiError {
        String keywords = c.opt("keywords").toLowerCase(Locale.ROOT);
        List<Object> found = new ArrayList<>();
        for (CommunityState.Post p : CommunityModule.posts(c, p -> true)) {
            String topic = Catalog.str(CommunityModule.topic(c, p.topicId), "topic_title");
            if ((p.title + " " + p.content + " " + topic).toLowerCase(Locale.ROOT).contains(keywords)) found.add(p);
        }
        return page(c, "post", found);
    }

    private static Object users(Call c) throws Call.ApiError {
        String keywords = c.opt("keywords").toLowerCase(Locale.ROOT);
        List<Object> found = new ArrayList<>();
        for (State.User u : c.state.users.values()) {
            String name = (String) CommunityModule.userJson(c, u.id).get("display_name");
            if (!keywords.isEmpty() && name.toLowerCase(Locale.ROOT).contains(keywords)) found.add(u);
        }
        return page(c, "user", found);
    }

    private static Object page(Call c, String kind, List<Object> found) throws Call.ApiError {
        int count = c.intParam("count", 20);
        int page = c.intParam("page", 1);
        if (count <= 0 || page < 1) {
            throw new Call.ApiError(Call.BAD_PARAM, "Invalid page");
        }
        int from = Math.min(found.size(), (page - 1) * count);
        int to = Math.min(found.size(), from + count);
        List<Object> list = new ArrayList<>();
        for (Object o : found.subList(from, to)) {
            list.add(o instanceof State.User ? CommunityModule.userJson(c, ((State.User) o).id)
                    : CommunityModule.postJson(c, (CommunityState.Post) o, false));
        }
        return Json.obj("query", Json.obj("origin", c.opt("keywords"), "desc", ""), kind, Json.obj("list", list, "total", found.size()),
                "page", page, "has_more", to < found.size() ? 1 : 0);
    }
}
