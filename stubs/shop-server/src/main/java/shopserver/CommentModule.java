// Stand-in shop server (stubs/shop-server): Comment.* — the goods reviews of the state (the
// catalog's, and those the signed-in users write on goods of their received orders), their
// follow-ups, praises and the review center of a user. Shapes: GoodsCommentList.parse and
// GoodsCommentListItemData.parseJson (a review: comment, user_info and the goods), the
// CommentCenterByUserRequest and CommentCenterListRequest of the review center, ActionItem
// (report reasons). The reviews also make the comment_info of Goods.getDetailByGoodsIdV9. Reviews
// the shop folded (hidden) are left out of all that and listed apart (getHiddenCommentListByGoodsId).
package shopserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class CommentModule {
    private CommentModule() {
    }

    static void register(Map<String, Call.Handler> table) {
        table.put("Comment.getGoodsCommentListV2", CommentModule::list);
        table.put("Comment.getCommentDetail", c -> item(c.state, review(c), c.user));
        table.put("Comment.addCommentV2", CommentModule::add);
        table.put("Comment.addAdditionalComment", CommentModule::addFollowUp);
        table.put("Comment.addCommentPraise", CommentModule::praise);
        table.put("Comment.getReportReasonListByCommentId", c -> Json.obj("list", reportReasons(c)));
        table.put("Comment.getCommentCenterByUserId", CommentModule::center);
        table.put("Comment.getCommentCenterListByUserId", CommentModule::centerList);
        table.put("Comment.getCommentExtraInfo", CommentModule::extraInfo);
        table.put("Comment.getHiddenCommentListByGoodsId", CommentModule::hiddenList);
    }

    /** The shown reviews of the goods, or of all the options of its product. */
    private static List<State.Review> reviewsOf(State st, Catalog.Goods g, boolean onlyThis) {
        return reviewsOf(st, g, onlyThis, false);
    }

    private static List<State.Review> reviewsOf(State st, Catalog.Goods g, boolean onlyThis, boolean hidden) {
        List<Catalog.Goods> goods = onlyThis ? java.util.Collections.singletonList(g) : GoodsModule.options(st.catalog, g);
        List<State.Review> out = new ArrayList<>();
        for (State.Review r : st.reviews) {
            for (Catalog.Goods o : goods) {
                if (o.id.equals(r.goodsId) && r.hidden == hidden) out.add(r);
            }
        }
        return out;
    }

    /** Percentage of the reviews that score 4 or 5. */
    private static int praisePercentage(List<State.Review> reviews) {
        int good = 0;
        for (State.Review r : reviews) {
            if (r.score >= 4) good++;
        }
        return reviews.isEmpty() ? 0 : good * 100 / reviews.size();
    }

    /** Each tag of the reviews with the number of reviews that carry it, in first-seen order. */
    private static Map<String, Integer> tagCounts(List<State.Review> reviews) {
        Map<String, Integer> tags = new LinkedHashMap<>();
        for (State.Review r : reviews) {
            for (String t : r.tags) tags.merge(t, 1, Integer::sum);
        }
        return tags;
    }

    private static List<Object> photos(List<String> imgs) {
        List<Object> out = new ArrayList<>();
        for (String img : imgs) out.add(Json.obj("img_small", img, "img_middle", img, "img_big", img));
        return out;
    }

    private static Map<String, Object> comment(State.Review r, State.User user) {
        List<Object> replies = new ArrayList<>();
        if (r.appended != null) {
            replies.add(Json.obj("type", 1, "comment_id", r.appended.id, "content", r.appended.content,
                    "ctime", r.appended.ctime, "imgs", photos(r.appended.imgs)));
        }
        return Json.obj("comment_id", r.id, "user_id", r.userId, "author", r.displayName, "content", r.content,
                "score", r.score, "ctime", r.ctime, "imgs", photos(r.imgs), "tags", r.tags,
                "praise_count", r.praisedBy.size(), "is_have_praise", user != null && r.praisedBy.contains(user.id) ? 1 : 0,
                "can_reply", user != null && user.id.equals(r.userId) && r.appended == null ? 1 : 0, "comment_reply", replies);
    }

    /** One review as GoodsCommentListItemData reads it: the goods' fields, comment and user_info. */
    static Map<String, Object> item(State st, State.Review r, State.User user) {
        Catalog.Goods g = st.catalog.goods.get(r.goodsId);
        Map<String, Object> item = GoodsModule.simpleGoods(st, g, user);
        item.put("comment", comment(r, user));
        item.put("user_info", Json.obj("user_id", r.userId, "display_name", r.displayName, "imgurl", ""));
        item.put("goods_spec", g.spec);
        item.put("order_id", r.orderId);
        item.put("img", g.image());
        item.put("is_comment", 10);
        return item;
    }

    /** comment_info of the goods detail: count, praise percentage, tags and the first two reviews. */
    static Map<String, Object> detailInfo(State st, Catalog.Goods g) {
        List<State.Review> reviews = reviewsOf(st, g, false);
        if (reviews.isEmpty()) return null;
        List<Object> first = new ArrayList<>();
        for (State.Review r : reviews.subList(0, Math.min(2, reviews.size()))) {
            Catalog.Goods of = st.catalog.goods.get(r.goodsId);
            first.add(Json.obj("content", r.content, "display_name", r.displayName, "score", r.score,
                    "imgs", r.imgs, "img_cnt", r.imgs.size(), "goods_spec", of.spec, "user_imgurl", ""));
        }
        // each tag as "text#count#", as Goods.fromJson splits it
        List<Object> tags = new ArrayList<>();
        for (Map.Entry<String, Integer> t : tagCounts(reviews).entrySet()) {
            tags.add(t.getKey() + "#" + t.getValue() + "#");
        }
        return Json.obj("comment_cnt", String.valueOf(reviews.size()), "praise_percentage", praisePercentage(reviews),
                "action", "", "comments", first, "tag_list", tags);
    }

    private static State.Review review(Call c) throws Call.ApiError {
        String id = c.str("comment_id");
        for (State.Review r : c.state.reviews) {
            if (r.id.equals(id)) return r;
        }
        throw new Call.ApiError(Call.NOT_FOUND, "No such review " + id);
    }

    /**
     * params goods_id, only_show_current (1: this option only), tag_name, start, count. data
     * {tag_list, comment_list, comment_count {praise_percentage}}, the newest review first.
     */
    private static Object list(Call c) throws Call.ApiError {
        Catalog.Goods g = GoodsModule.goods(c, c.str("goods_id"));
        List<State.Review> all = reviewsOf(c.state, g, "1".equals(c.opt("only_show_current")));
        int start = c.intParam("start", 0);
        int count = c.intParam("count", 10);
        if (start < 0 || count <= 0) {
            throw new Call.ApiError(Call.BAD_PARAM, "Invalid page");
        }
        String tag = c.opt("tag_name");
        List<State.Review> shown = new ArrayList<>();
        for (int k = all.size() - 1; k >= 0; k--) {
            if (tag.isEmpty() || all.get(k).tags.contains(tag)) shown.add(all.get(k));
        }
        List<Object> page = new ArrayList<>();
        for (int k = start; k < Math.min(shown.size(), start + count); k++) {
            page.add(item(c.state, shown.get(k), c.user));
        }
        List<Object> tags = new ArrayList<>();
        if (start == 0) {
            for (Map.Entry<String, Integer> t : tagCounts(all).entrySet()) {
                tags.add(Json.obj("tag_name", t.getKey(), "comment_count", String.valueOf(t.getValue())));
            }
        }
        return Json.obj("tag_list", tags, "comment_list", page, "comment_count",
                Json.obj("total", all.size(), "praise_percentage", praisePercentage(all)));
    }

    /**
     * params goods_id, id (the last review of the page before), count. data {total_count, list}:
     * the folded reviews of the goods' options, newest first (GoodsCommentApi.HiddenCommentListRequest).
     */
    private static Object hiddenList(Call c) throws Call.ApiError {
        List<State.Review> all = reviewsOf(c.state, GoodsModule.goods(c, c.str("goods_id")), false, true);
        java.util.Collections.reverse(all);
        int start = 0;
        for (int k = 0; k < all.size(); k++) {
            if (all.get(k).id.equals(c.opt("id"))) start = k + 1;
        }
        List<Object> page = new ArrayList<>();
        for (State.Review r : all.subList(start, Math.min(all.size(), start + c.intParam("count", 20)))) {
            page.add(item(c.state, r, c.user));
        }
        return Json.obj("total_count", all.size(), "list", page);
    }

    /** The received orders of the user that hold the goods and whose goods it has not reviewed. */
    private static State.Order reviewable(Call c, State.User user, String orderId, String goodsId) {
        for (State.Order o : c.state.orders.values()) {
            if (!o.userId.equals(user.id) || !orderId.isEmpty() && !orderId.equals(o.id)) continue;
            if (o.status != State.ORDER_RECEIVED && o.status != State.ORDER_DONE) continue;
            for (State.OrderItem i : o.items) {
                if (i.goodsId.equals(goodsId) && !reviewed(c.state, user, o.id, goodsId)) return o;
            }
        }
        return null;
    }

    private static boolean reviewed(State st, State.User user, String orderId, String goodsId) {
        for (State.Review r : st.reviews) {
            if (r.userId.equals(user.id) && r.orderId.equals(orderId) && r.goodsId.equals(goodsId)) return true;
        }
        return false;
    }

    private static List<String> textList(Call c, String name) throws Call.ApiError {
        String v = c.opt(name);
        List<String> out = new ArrayList<>();
        if (v.isEmpty()) return out;
        Object parsed;
        try {
            parsed = Json.parse(v);
        } catch (RuntimeException e) {
            throw new Call.ApiError(Call.BAD_PARAM, "Invalid parameter " + name);
        }
        if (!(parsed instanceof List)) throw new Call.ApiError(Call.BAD_PARAM, "Invalid parameter " + name);
        for (Object o : (List<?>) parsed) out.add(String.valueOf(o));
        return out;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date());
    }

    /**
     * param goods_id. data {tags {goods, bad}, ad}: the tags a review of the goods may carry, the
     * ones its reviews carry (all taken as good ones: a review's tags are not rated).
     */
    private static Object extraInfo(Call c) throws Call.ApiError {
        Catalog.Goods g = GoodsModule.goods(c, c.str("goods_id"));
        java.util.Set<String> tags = new java.util.LinkedHashSet<>();
        for (State.Review r : c.state.reviews) {
            if (r.goodsId.equals(g.id)) tags.addAll(r.tags);
        }
        return Json.obj("tags", Json.obj("goods", new ArrayList<>(tags), "bad", new ArrayList<>()), "ad", Json.obj());
    }

    /**
     * params goods_id, order_id, content, score (1-5), imgs and tags (JSON arrays of text). The
     * signed-in user reviews goods of a received order once.
     */
    private static Object add(Call c) throws Call.ApiError {
        State.User user = c.signedIn();
        Catalog.Goods g = GoodsModule.goods(c, c.str("goods_id"));
        int score = c.intParam("score");
        if (score < 1 || score > 5) {
            throw new Call.ApiError(Call.BAD_PARAM, "Invalid parameter score");
        }
        String content = c.str("content");
        State.Order order = reviewable(c, user, c.opt("order_id"), g.id);
        if (order == null) {
            throw new Call.ApiError(Call.REFUSED, "No received order of this goods to review");
        }
        State.Review r = new State.Review();
        r.id = c.state.newId();
        r.goodsId = g.id;
        r.userId = user.id;
        r.displayName = user.nickname.isEmpty() ? user.phone.substring(0, 3) + "****" : user.nickname;
        r.content = content;
        r.score = score;
        r.ctime = now();
        r.orderId = order.id;
        r.imgs.addAll(textList(c, "imgs"));
        r.tags.addAll(textList(c, "tags"));
        c.state.reviews.add(r);
        return Json.obj("comment_id", r.id);
    }

    /** params comment_id, content, imgs (JSON array). Only the author, and only once. */
    private static Object addFollowUp(Call c) throws Call.ApiError {
        State.User user = c.signedIn();
        State.Review r = review(c);
        if (!user.id.equals(r.userId)) {
            throw new Call.ApiError(Call.REFUSED, "Only the author can add to a review");
        }
        if (r.appended != null) {
            throw new Call.ApiError(Call.REFUSED, "This review already has a follow-up");
        }
        State.Review a = new State.Review();
        a.id = c.state.newId();
        a.content = c.str("content");
        a.ctime = now();
        a.imgs.addAll(textList(c, "imgs"));
        r.appended = a;
        return Json.obj("comment_id", a.id);
    }

    /** params comment_id (to_user_id, goods_id). A user praises a review once. */
    private static Object praise(Call c) throws Call.ApiError {
        State.User user = c.signedIn();
        State.Review r = review(c);
        r.praisedBy.add(user.id);
        return Json.obj("praise_count", r.praisedBy.size());
    }

    private static List<Object> reportReasons(Call c) throws Call.ApiError {
        review(c);
        return c.state.catalog.reportReasons;
    }

    /** The user's goods awaiting a review (type 1) or the user's reviews (type 2). */
    private static List<Object> centerItems(Call c, State.User user, int type) {
        List<Object> out = new ArrayList<>();
        if (type == 2) {
            for (int k = c.state.reviews.size() - 1; k >= 0; k--) {
                State.Review r = c.state.reviews.get(k);
                if (r.userId.equals(user.id)) out.add(item(c.state, r, user));
            }
            return out;
        }
        for (State.Order o : c.state.orders.values()) {
            if (!o.userId.equals(user.id) || o.status != State.ORDER_RECEIVED && o.status != State.ORDER_DONE) continue;
            for (State.OrderItem i : o.items) {
                Catalog.Goods g = c.state.catalog.goods.get(i.goodsId);
                if (g == null || reviewed(c.state, user, o.id, g.id)) continue;
                Map<String, Object> item = GoodsModule.simpleGoods(c.state, g, user);
                item.put("order_id", o.id);
                item.put("img", g.image());
                item.put("goods_spec", g.spec);
                item.put("buy_count", i.count);
                item.put("is_comment", 0);
                out.add(item);
            }
        }
        return out;
    }

    /** data {comment_goods_cnt}: how many goods of the user's received orders await a review. */
    private static Object center(Call c) throws Call.ApiError {
        return Json.obj("comment_goods_cnt", centerItems(c, c.signedIn(), 1).size());
    }

    /** params type (1: awaiting a review, 2: written), count. data: the items. */
    private static Object centerList(Call c) throws Call.ApiError {
        int type = c.intParam("type", 1);
        if (type != 1 && type != 2) {
            throw new Call.ApiError(Call.BAD_PARAM, "Invalid parameter type");
        }
        List<Object> items = centerItems(c, c.signedIn(), type);
        int count = c.intParam("count", 20);
        return new ArrayList<>(items.subList(0, Math.min(count, items.size())));
    }
}
