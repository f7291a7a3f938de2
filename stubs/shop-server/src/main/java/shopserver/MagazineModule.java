// Stand-in shop server (stubs/shop-server): Magazine.* — the catalog's magazines, each issue's
// goods with their page and notes. Shape: Magazine.parseJson (data.title, issue, cover_url,
// description, goods_list of MagazineGoods.fromJson objects: goods_info, page, ch_intro, jp_intro).
package shopserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class MagazineModule {
    private MagazineModule() {
    }

    static void register(Map<String, Call.Handler> table) {
        table.put("Magazine.getMagazineGoodsList", MagazineModule::goodsList);
    }

    /** magazine_id, goods_id (the goods the user came from: listed first). */
    private static Object goodsList(Call c) throws Call.ApiError {
        Map<String, Object> magazine = Catalog.byId(c.state.catalog.magazines, "magazine_id", c.str("magazine_id"));
        if (magazine == null) {
            throw new Call.ApiError(Call.NOT_FOUND, "No such magazine " + c.opt("magazine_id"));
        }
        List<Object> goods = new ArrayList<>();
        for (Map<String, Object> item : Catalog.list(magazine, "goods")) {
            Catalog.Goods g = c.state.catalog.goods.get(Catalog.str(item, "goods_id"));
            if (g == null) continue;
            Map<String, Object> entry = Json.obj("goods_info", GoodsModule.listGoods(c.state, g, c.user),
                    "page", Catalog.str(item, "page"), "ch_intro", Catalog.str(item, "ch_intro"), "jp_intro", Catalog.str(item, "jp_intro"));
            if (g.id.equals(c.opt("goods_id"))) goods.add(0, entry); else goods.add(entry);
        }
        return Json.obj("title", Catalog.str(magazine, "title"), "issue", Catalog.str(magazine, "issue"),
                "cover_url", Catalog.str(magazine, "cover"), "description", Catalog.str(magazine, "description"), "goods_list", goods);
    }
}
