// Stand-in shop server (stubs/shop-server): Category.* beyond the full tree (GoodsModule): the
// category tab's navigation and the category rank boards. Shapes: CategoryProtocol.loadCategoryNav
// (data.list of CategoryItem.parse objects), SelectedApi.getChildCats (data: [{cat_id, cat_name,
// top_alias, type}]) and SelectedApi.getCatSelected (data: a RecommendBlock.parse object). A
// category's board ranks its goods by the units sold in the state's orders, then catalog order.
package shopserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class CategoryModule {
    private CategoryModule() {
    }

    static void register(Map<String, Call.Handler> table) {
        table.put("Category.getCatsNav", GoodsModule::allCategories);
        table.put("Category.getChildCats", CategoryModule::childCats);
        table.put("Category.getCatSelected", CategoryModule::catSelected);
    }

    static Catalog.Category category(Call c, String id) throws Call.ApiError {
        Catalog.Category cat = c.state.catalog.categories.get(id);
        if (cat == null) {
            throw new Call.ApiError(Call.NOT_FOUND, "No such category " + id);
        }
        return cat;
    }

    /** cat_id, type. data: the sub-categories, each a board of the list page named by top_alias. */
    private static Object childCats(Call c) throws Call.ApiError {
        Catalog.Category parent = category(c, c.str("cat_id"));
        List<Object> out = new ArrayList<>();
        for (Catalog.Category child : c.state.catalog.categories.values()) {
            if (child.parentId.equals(parent.id)) {
                out.add(Json.obj("cat_id", child.id, "cat_name", child.name, "top_alias", parent.name + " rank", "type", c.opt("type")));
            }
        }
        return out;
    }

    /** cat_id, type. data: the category's board, its goods best-selling first. */
    private static Object catSelected(Call c) throws Call.ApiError {
        Catalog.Category cat = category(c, c.str("cat_id"));
        List<Object> goods = new ArrayList<>();
        for (Catalog.Goods g : ranked(c.state, cat.id)) {
            goods.add(GoodsModule.simpleGoods(c.state, g, c.user));
        }
        return Json.obj("title", cat.name + " rank", "bg_img", cat.icon, "goods_list", goods);
    }

    /** The goods on sale under the category, by units sold (state orders), then catalog order. */
    static List<Catalog.Goods> ranked(State st, String catId) {
        List<Catalog.Goods> list = new ArrayList<>();
        for (Catalog.Goods g : st.catalog.goods.values()) {
            if (g.onSale && st.catalog.isUnder(g.catId, catId)) list.add(g);
        }
        list.sort(Comparator.comparingInt((Catalog.Goods g) -> -sold(st, g.id)));
        return list;
    }

    static int sold(State st, String goodsId) {
        int n = 0;
        for (State.Order o : st.orders.values()) {
            if (o.status == State.ORDER_CANCELLED) continue;
            for (State.OrderItem item : o.items) {
                if (item.goodsId.equals(goodsId)) n += item.count;
            }
        }
        return n;
    }
}
