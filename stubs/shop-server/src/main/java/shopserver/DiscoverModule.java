// Stand-in shop server (stubs/shop-server): Discover.* — the catalog's discovery articles. Shape:
// m.model.DiscoverPresenter (data.discover for protocol.net.discover.Discover.parseJson: title, image,
// avatar, author, time, count, desc, share_info; data.goods_list of simple goods with introduce,
// and for the card form is_collected, shop_action, author_action, for the graphic form cover).
package shopserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

final class DiscoverModule {
    private DiscoverModule() {
    }

    static void register(Map<String, Call.Handler> table) {
        table.put("Discover.getCardDetail", c -> detail(c, false));
        table.put("Discover.getGraphicDetail", c -> detail(c, true));
    }

    /** article_id. The count line tells how many goods the article shows. */
    private static Object detail(Call c, boolean graphic) throws Call.ApiError {
        Map<String, Object> article = Catalog.byId(c.state.catalog.articles, "article_id", c.str("article_id"));
        if (article == null) {
            throw new Call.ApiError(Call.NOT_FOUND, "No such article " + c.opt("article_id"));
        }
        String link = GoodsModule.LINK + "discover?article_id=" + Catalog.str(article, "article_id");
        List<Object> goods = new ArrayList<>();
        for (Map<String, Object> item : Catalog.list(article, "goods")) {
            Catalog.Goods g = c.state.catalog.goods.get(Catalog.str(item, "goods_id"));
            if (g == null) continue;
            Map<String, Object> entry = GoodsModule.simpleGoods(c.state, g, c.user);
            entry.put("introduce", Catalog.str(item, "introduce"));
            if (graphic) {
                entry.put("cover", Catalog.str(item, "cover"));
            } else {
                boolean collected = c.user != null
                        && c.state.favourites.getOrDefault(c.user.id, Collections.emptySet()).contains(g.id);
                entry.put("is_collected", collected ? 1 : 0);
                entry.put("shop_action", GoodsModule.LINK + "brand_detail?brand_id=" + g.brandId);
                entry.put("author_action", link);
            }
            goods.add(entry);
        }
        Map<String, Object> discover = Json.obj("title", Catalog.str(article, "title"),
                "image", Catalog.str(article, "image"), "avatar", Catalog.str(article, "avatar"),
                "author", Catalog.str(article, "author"), "time", Catalog.str(article, "time"),
                "count", goods.size() + " goods", "desc", Catalog.str(article, "desc"), "action", link,
                "share_info", Json.obj("title", Catalog.str(article, "title"), "url", link, "type", "web"));
        return Json.obj("discover", discover, "goods_list", goods);
    }
}
