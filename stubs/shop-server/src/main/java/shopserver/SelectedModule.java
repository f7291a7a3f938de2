// Stand-in shop server (stubs/shop-server): Selected.* — the catalog's rank boards ("selected").
// Shapes: SelectedApi.getSelectedDetailV2 (data: a RecommendBlock.parse object: title, bg_img,
// gradients, goods_list, more_selected_infos of the other boards), getRecommendSelectedNavList
// (data: [{nav_id, name, params}], one per board) and getRecommendSelectedByNavId (data: a
// RankBoardParser.parse object: top [{name, sell_count_txt, action, goods_list}] and recommend).
package shopserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class SelectedModule {
    private SelectedModule() {
    }

    static void register(Map<String, Call.Handler> table) {
        table.put("Selected.getDetailByIdV2", SelectedModule::detail);
        table.put("Selected.getUserRecommendSelectedNavList", SelectedModule::navList);
        table.put("Selected.getUserRecommendSelectedByNavId", SelectedModule::byNav);
    }

    private static Map<String, Object> board(Call c, String id) throws Call.ApiError {
        Map<String, Object> board = Catalog.byId(c.state.catalog.rankBoards, "selected_id", id);
        if (board == null) {
            throw new Call.ApiError(Call.NOT_FOUND, "No such rank board " + id);
        }
        return board;
    }

    /** The board's goods on sale, in its order. */
    @SuppressWarnings("unchecked")
    private static List<Object> goods(Call c, Map<String, Object> board) {
        List<Object> out = new ArrayList<>();
        for (Object id : (List<Object>) board.getOrDefault("goods_ids", new ArrayList<>())) {
            Catalog.Goods g = c.state.catalog.goods.get(String.valueOf(id));
            if (g != null && g.onSale) out.add(GoodsModule.simpleGoods(c.state, g, c.user));
        }
        return out;
    }

    private static String action(Map<String, Object> board) {
        return GoodsModule.LINK + "selected?selected_id=" + Catalog.str(board, "selected_id");
    }

    /** selected_id, type. */
    private static Object detail(Call c) throws Call.ApiError {
        Map<String, Object> board = board(c, c.str("selected_id"));
        List<Object> more = new ArrayList<>();
        for (Map<String, Object> other : c.state.catalog.rankBoards) {
            if (other != board) {
                more.add(Json.obj("title", Catalog.str(other, "title"), "bg_img", Catalog.str(other, "bg_img"),
                        "action", action(other), "goods_list", goods(c, other)));
            }
        }
        return Json.obj("title", Catalog.str(board, "title"), "bg_img", Catalog.str(board, "bg_img"),
                "gradient_start", Catalog.str(board, "gradient_start"), "gradient_end", Catalog.str(board, "gradient_end"),
                "goods_list", goods(c, board), "more_selected_infos", more);
    }

    /** nav_id (the board shown first), goods_id. */
    private static Object navList(Call c) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> board : c.state.catalog.rankBoards) {
            out.add(Json.obj("nav_id", Catalog.str(board, "selected_id"), "name", Catalog.str(board, "title"), "params", ""));
        }
        return out;
    }

    /** nav_id: the board as its top list, the other boards' leaders as recommendations. */
    private static Object byNav(Call c) throws Call.ApiError {
        Map<String, Object> board = board(c, c.str("nav_id"));
        List<Object> recommend = new ArrayList<>();
        for (Map<String, Object> other : c.state.catalog.rankBoards) {
            if (other != board) {
                recommend.add(top(c, other));
            }
        }
        return Json.obj("top", List.of(top(c, board)), "recommend", recommend);
    }

    private static Map<String, Object> top(Call c, Map<String, Object> board) {
        List<Object> goods = goods(c, board);
        int sold = 0;
        for (Object g : goods) {
            sold += CategoryModule.sold(c.state, (String) ((Map<?, ?>) g).get("goods_id"));
        }
        return Json.obj("name", Catalog.str(board, "title"), "sell_count_txt", sold + " sold", "action", action(board), "goods_list", goods);
    }
}
