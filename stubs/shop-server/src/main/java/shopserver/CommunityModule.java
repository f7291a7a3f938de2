// Stand-in shop server (stubs/shop-server): Community.* — the community feed, posts (diaries and
// trial reports), comments, likes, topics and follows, from the catalog's topics, posts, crabs and
// hot tags and the CommunityState. Shapes: Diary(JSONObject), DiaryComment(JSONObject),
// TopicDetail.parseJson, CommunityHome.parseJson, BannerSection.fromJson and the requests of
// community.CommunityApi and m.biz.community (TopicListRequest, GuideTopicListRequest,
// DiaryListRequest, TopicDetailRequest, GoodsPageRequest, BuyAndHotGoodsRequest,
// CheckOrderExpandClickListener).
// A list is paged by "pos", the offset of its next page ("0" when there is none).
package shopserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Answers the community requests named in register from the shared State: catalog topics, trials
 * and hot tags are read-only, while posts, comments, likes, follows and joined topics live in
 * state.community and change in place. Lookups (post, comment, topic, crabGoods) throw NOT_FOUND
 * for an unknown id, and every write first calls c.signedIn(). posts() lists in the reverse of the
 * order the posts map yields them, and feed() cuts such a list with page(), whose third value is
 * the next "pos", or 0 when the list is done. postJson, topicJson and userJson recount comments,
 * joins, views and posts on each call, and a detail read (getPostDetailV1) also adds one to the
 * post's views. Deleting a post also drops its comments, and deleting a comment also drops the
 * replies whose parentId is that comment.
 */
final class CommunityModule {
    private static final String LINK = GoodsModule.LINK;

    private CommunityModule() {
    }

    static void register(Map<String, Call.Handler> table) {
        table.put("Community.indexV4", CommunityModule::index);
        table.put("Community.indexCrabList", c -> crabBanner(c));
        table.put("Community.getPostListV3", CommunityModule::topicPosts);
        table.put("Community.getPostListByCat", CommunityModule::categoryPosts);
        table.put("Community.getMyFeeds", CommunityModule::myFeeds);
        table.put("Community.guide", CommunityModule::guide);
        table.put("Community.getPostDetailV1", c -> postJson(c, post(c, c.str("post_id")), true));
        table.put("Community.getPostDetailRecList", CommunityModule::recommended);
        table.put("Community.getCommentListV1", CommunityModule::commentList);
        table.put("Community.addComment", CommunityModule::addComment);
        table.put("Community.delComment", CommunityModule::delComment);
        table.put("Community.digPost", c -> dig(c, post(c, c.str("post_id")).diggers, true));
        table.put("Community.cancelDigPost", c -> dig(c, post(c, c.str("post_id")).diggers, false));
        table.put("Community.digComment", c -> dig(c, comment(c).diggers, true));
        table.put("Community.cancelDigComment", c -> dig(c, comment(c).diggers, false));
        table.put("Community.delPost", CommunityModule::delPost);
        table.put("Community.addPostV1", c -> savePost(c, 1, false));
        table.put("Community.editPostV1", c -> savePost(c, 1, true));
        table.put("Community.addCrabPost", c -> savePost(c, 2, false));
        table.put("Community.editCrabPost", c -> savePost(c, 2, true));
        table.put("Community.crabRelGoodsList", c -> Json.obj("list", goodsList(c, crabGoods(c, c.str("crab_id")))));
        table.put("Community.getHotTagsList", CommunityModule::hotTags);
        table.put("Community.getHotGoodsList", CommunityModule::hotGoods);
        table.put("Community.searchGoodsList", CommunityModule::searchGoods);
        table.put("Community.getTopicDetailV2", CommunityModule::topicDetail);
        table.put("Community.getTopicList", CommunityModule::topicList);
        table.put("Community.joinTopic", c -> join(c, Collections.singletonList(topic(c, c.str("topic_id"))), true));
        table.put("Community.joinTopics", CommunityModule::joinTopics);
        table.put("Community.cancelJoinTopic", c -> join(c, Collections.singletonList(topic(c, c.str("topic_id"))), false));
        table.put("Community.followUser", c -> follow(c, true));
        table.put("Community.cancelFollowUser", c -> follow(c, false));
    }

    // ---- lookups ----

    static CommunityState.Post post(Call c, String id) throws Call.ApiError {
        CommunityState.Post p = c.state.community.posts.get(id);
        if (p == null) {
            throw new Call.ApiError(Call.NOT_FOUND, "This post does not exist or was deleted");
        }
        return p;
    }

    private static CommunityState.Comment comment(Call c) throws Call.ApiError {
        CommunityState.Comment m = c.state.community.comments.get(c.str("comment_id"));
        if (m == null) {
            throw new Call.ApiError(Call.NOT_FOUND, "This comment does not exist or was deleted");
        }
        return m;
    }

    static Map<String, Object> topic(Call c, String id) throws Call.ApiError {
        for (Map<String, Object> t : c.state.catalog.topics) {
            if (Catalog.str(t, "topic_id").equals(id)) return t;
        }
        throw new Call.ApiError(Call.NOT_FOUND, "No such topic " + id);
    }

    private static List<String> crabGoods(Call c, String crabId) throws Call.ApiError {
        for (Map<String, Object> crab : c.state.catalog.crabs) {
            if (Catalog.str(crab, "crab_id").equals(crabId)) return ids(crab.get("goods_ids"));
        }
        throw new Call.ApiError(Call.NOT_FOUND, "No such trial " + crabId);
    }

    private static List<String> ids(Object list) {
        List<String> out = new ArrayList<>();
        for (Object id : list == null ? Collections.emptyList() : (List<?>) list) {
            out.add(Catalog.str(Json.obj("id", id), "id"));
        }
        return out;
    }

    /** Newest first, filtered. */
    static List<CommunityState.Post> posts(Call c, Predicate<CommunityState.Post> keep) {
        List<CommunityState.Post> out = new ArrayList<>();
        for (CommunityState.Post p : c.state.community.posts.values()) {
            if (keep.test(p)) out.add(0, p);
        }
        return out;
    }

    // ---- shapes ----

    /** The fields User(JSONObject) reads. */
    static Map<String, Object> userJson(Call c, String userId) {
        State.User u = c.state.users.get(userId);
        String name = u == null ? "" : u.nickname.isEmpty() ? u.phone.substring(0, 3) + "****" + u.phone.substring(u.phone.length() - 4) : u.nickname;
        boolean followed = c.user != null && c.state.community.follows.getOrDefault(c.user.id, Collections.emptySet()).contains(userId);
        int posts = 0;
        for (CommunityState.Post p : c.state.community.posts.values()) {
            if (p.userId.equals(userId)) posts++;
        }
        return Json.obj("user_id", userId, "username", name, "display_name", name, "imgurl", "",
                "follow", followed ? 1 : 0, "post_count", posts,
                "follow_count", c.state.community.follows.getOrDefault(userId, Collections.emptySet()).size(),
                "join_topic_count", c.state.community.joinedTopics.getOrDefault(userId, Collections.emptySet()).size(),
                "action", LINK + "forum_user?user_id=" + userId);
    }

    private static List<Object> goodsList(Call c, List<String> goodsIds) {
        List<Object> out = new ArrayList<>();
        for (String id : goodsIds) {
            Catalog.Goods g = c.state.catalog.goods.get(id);
            if (g != null) out.add(GoodsModule.simpleGoods(c.state, g, c.user));
        }
        return out;
    }

    /** The fields TopicDetail.parseJson (and MarkedTopic) read. */
    static Map<String, Object> topicJson(Call c, Map<String, Object> t) {
        String id = Catalog.str(t, "topic_id");
        int joined = 0;
        for (Set<String> topics : c.state.community.joinedTopics.values()) {
            if (topics.contains(id)) joined++;
        }
        boolean isJoined = c.user != null && c.state.community.joinedTopics.getOrDefault(c.user.id, Collections.emptySet()).contains(id);
        int views = 0;
        List<CommunityState.Post> posts = posts(c, p -> p.topicId.equals(id));
        for (CommunityState.Post p : posts) {
            views += p.views;
        }
        String img = Catalog.str(t, "img");
        return Json.obj("topic_id", id, "topic_title", Catalog.str(t, "topic_title"), "cat_name", Catalog.str(t, "cat_name"),
                "topic_desc", Catalog.str(t, "topic_desc"), "short_desc", Catalog.str(t, "topic_desc"),
                "img", img, "img_small", img, "img_middle", img, "img_big", img,
                "action", LINK + "forum_topic?topic_id=" + id, "fav_cnt", String.valueOf(joined),
                "pv_cnt", String.valueOf(views), "post_cnt", String.valueOf(posts.size()), "is_joined", isJoined ? 1 : 0,
                "publish_action", LINK + "publish?topic_id=" + id, "mark_icon", 0);
    }

    private static Map<String, Object> commentJson(Call c, CommunityState.Comment m, boolean withReplies) {
        CommunityState.Post post = c.state.community.posts.get(m.postId);
        Map<String, Object> out = Json.obj("comment_id", m.id, "reply_comment_id", m.replyCommentId == null ? "" : m.replyCommentId,
                "ctime", m.ctime, "content", m.content, "is_author", post != null && post.userId.equals(m.userId) ? 1 : 0,
                "is_digged", c.user != null && m.diggers.contains(c.user.id) ? 1 : 0, "dig_cnt", m.diggers.size(),
                "user", userJson(c, m.userId));
        if (m.replyUserId != null) {
            out.put("reply_to_user", userJson(c, m.replyUserId));
        }
        if (withReplies) {
            List<Object> replies = new ArrayList<>();
            for (CommunityState.Comment r : c.state.community.comments.values()) {
                if (m.id.equals(r.parentId)) replies.add(commentJson(c, r, false));
            }
            out.put("reply_list", replies);
        }
        return out;
    }

    /** The top comments of a post (a thread's replies inside them), oldest first. */
    private static List<CommunityState.Comment> topComments(Call c, String postId) {
        List<CommunityState.Comment> out = new ArrayList<>();
        for (CommunityState.Comment m : c.state.community.comments.values()) {
            if (m.postId.equals(postId) && m.parentId == null) out.add(m);
        }
        return out;
    }

    /** The fields Diary(JSONObject) reads; the detail adds its comments. */
    static Map<String, Object> postJson(Call c, CommunityState.Post p, boolean detail) throws Call.ApiError {
        if (detail) {
            p.views++;
        }
        Map<String, Object> t = topic(c, p.topicId);
        List<Object> images = new ArrayList<>();
        for (int i = 0; i < p.images.size(); i++) {
            String url = p.images.get(i);
            images.add(Json.obj("attach_id", p.id + "-" + i, "post_id", p.id, "src", url, "scale", p.scales.get(i),
                    "img_small", url, "img_middle", url, "img_big", url, "anchors", new ArrayList<>()));
        }
        List<Object> diggers = new ArrayList<>();
        for (String id : p.diggers) {
            diggers.add(userJson(c, id));
        }
        List<Object> comments = new ArrayList<>();
        for (CommunityState.Comment m : topComments(c, p.id)) {
            if (detail) comments.add(commentJson(c, m, true));
        }
        int commentCount = 0;
        for (CommunityState.Comment m : c.state.community.comments.values()) {
            if (m.postId.equals(p.id)) commentCount++;
        }
        String desc = p.content.length() > 60 ? p.content.substring(0, 60) : p.content;
        String action = LINK + "forum_topic_post?post_id=" + p.id;
        return Json.obj("post_id", p.id, "type", p.type, "post_title", p.title,
                "topic_id", p.topicId, "topic_title", Catalog.str(t, "topic_title"), "topic_cat_name", Catalog.str(t, "cat_name"),
                "topic_action", LINK + "forum_topic?topic_id=" + p.topicId, "topic_img", Catalog.str(t, "img"),
                "topic_fav_cnt", Integer.parseInt((String) topicJson(c, t).get("fav_cnt")),
                "desc", desc, "content", p.content, "action", action, "ctime", p.ctime,
                "comment_cnt", commentCount, "dig_cnt", p.diggers.size(),
                "is_digged", c.user != null && p.diggers.contains(c.user.id) ? 1 : 0,
                "is_self", c.user != null && p.userId.equals(c.user.id) ? 1 : 0, "user", userJson(c, p.userId),
                "emotion", "", "display_tags", new ArrayList<>(),
                "img_middle", p.images.isEmpty() ? "" : p.images.get(0), "imgs", images,
                "dig_users", diggers, "comment_list", comments,
                "img_goods_list", goodsList(c, p.goodsIds), "rel_goods_list", goodsList(c, p.goodsIds),
                "share", Json.obj("title", p.title, "desc", desc, "link", action), "pv_cnt", p.views,
                "topic_list", Collections.singletonList(Json.obj("topic_id", p.topicId, "topic_title", Catalog.str(t, "topic_title"),
                        "topic_img", Catalog.str(t, "img"), "post_cnt", topicJson(c, t).get("post_cnt"),
                        "action", LINK + "forum_topic?topic_id=" + p.topicId)));
    }

    /** One page of a list from the offset in "pos": [from, to) and the next pos ("0" at the end). */
    private static int[] page(Call c, int size, int count) throws Call.ApiError {
        String pos = c.opt("pos");
        int from = pos.isEmpty() || "null".equals(pos) ? 0 : c.intParam("pos");
        int to = Math.min(size, from + count);
        return new int[]{Math.min(from, size), to, to < size ? to : 0};
    }

    /** data.post {list [{type "post", post_info}], pos}: the feed lists of CommunityApi. */
    private static Map<String, Object> feed(Call c, List<CommunityState.Post> posts, boolean typed) throws Call.ApiError {
        int[] page = page(c, posts.size(), c.intParam("count", 10));
        List<Object> list = new ArrayList<>();
        for (CommunityState.Post p : posts.subList(page[0], page[1])) {
            Map<String, Object> json = postJson(c, p, false);
            list.add(typed ? Json.obj("type", "post", "post_info", json) : json);
        }
        return Json.obj("list", list, "pos", String.valueOf(page[2]));
    }

    // ---- the feed ----

    /** params pos. data {crab, hot_topic {list}, post {list, pos}, icon, follow_new}. */
    private static Object index(Call c) throws Call.ApiError {
        List<Object> topics = new ArrayList<>();
        for (Map<String, Object> t : c.state.catalog.topics) {
            topics.add(topicJson(c, t));
        }
        return Json.obj("crab", crabBanner(c), "hot_topic", Json.obj("list", topics),
                "post", feed(c, posts(c, p -> true), true), "icon", "", "follow_new", 0);
    }

    /** The trials banner (BannerSection.fromJson): a trial's first goods and the users who reported on it. */
    private static Object crabBanner(Call c) throws Call.ApiError {
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> crab : c.state.catalog.crabs) {
            String crabId = Catalog.str(crab, "crab_id");
            List<String> goodsIds = ids(crab.get("goods_ids"));
            Catalog.Goods g = goodsIds.isEmpty() ? null : c.state.catalog.goods.get(goodsIds.get(0));
            List<Object> roll = new ArrayList<>();
            for (CommunityState.Post p : posts(c, p -> crabId.equals(p.crabId))) {
                Map<String, Object> user = userJson(c, p.userId);
                roll.add(Json.obj("imgurl", user.get("imgurl"), "text_2", user.get("display_name"), "text_1", p.title));
            }
            items.add(Json.obj("goods_img", g == null ? "" : g.image(), "action", g == null ? "" : LINK + "goods_detail?goods_id=" + g.id,
                    "roll", roll));
        }
        return Json.obj("title_1", "Trials", "title_2", c.state.catalog.crabs.size() + " open", "bg_img", "",
                "status", "1", "list", items);
    }

    /** params topic_id, pos, count, choice (1: most liked first). data.post. */
    private static Object topicPosts(Call c) throws Call.ApiError {
        String topicId = c.opt("topic_id");
        List<CommunityState.Post> posts = posts(c, p -> topicId.isEmpty() || p.topicId.equals(topicId));
        if (c.intParam("choice", 0) == 1) {
            posts.sort(Comparator.comparingInt((CommunityState.Post p) -> -p.diggers.size()));
        }
        return Json.obj("post", feed(c, posts, true));
    }

    /** params cat_id, pos, count. data.post: the posts of the topics of the category. */
    private static Object categoryPosts(Call c) throws Call.ApiError {
        Set<String> topicIds = new LinkedHashSet<>();
        for (Map<String, Object> t : c.state.catalog.topics) {
            if (Catalog.str(t, "cat_id").equals(c.str("cat_id"))) topicIds.add(Catalog.str(t, "topic_id"));
        }
        return Json.obj("post", feed(c, posts(c, p -> topicIds.contains(p.topicId)), true));
    }

    /** params pos. data.post: the posts of the users the signed-in user follows. */
    private static Object myFeeds(Call c) throws Call.ApiError {
        Set<String> followed = c.state.community.follows.getOrDefault(c.signedIn().id, Collections.emptySet());
        return Json.obj("post", feed(c, posts(c, p -> followed.contains(p.userId)), false));
    }

    /** data [topic]: the topics a new user may join (those not yet joined). */
    private static Object guide(Call c) {
        Set<String> joined = c.user == null ? Collections.emptySet() : c.state.community.joinedTopics.getOrDefault(c.user.id, Collections.emptySet());
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> t : c.state.catalog.topics) {
            if (!joined.contains(Catalog.str(t, "topic_id"))) out.add(topicJson(c, t));
        }
        return out;
    }

    /** params post_id, page. data {list, page}: other posts of the topic, then the rest; page is the next page ("0" at the end). */
    private static Object recommended(Call c) throws Call.ApiError {
        CommunityState.Post post = post(c, c.str("post_id"));
        List<CommunityState.Post> posts = posts(c, p -> p != post && p.topicId.equals(post.topicId));
        posts.addAll(posts(c, p -> p != post && !p.topicId.equals(post.topicId)));
        int page = Math.max(1, c.intParam("page", 1));
        int from = Math.min(posts.size(), (page - 1) * 10);
        int to = Math.min(posts.size(), from + 10);
        List<Object> list = new ArrayList<>();
        for (CommunityState.Post p : posts.subList(from, to)) {
            list.add(postJson(c, p, false));
        }
        return Json.obj("list", list, "page", to < posts.size() ? String.valueOf(page + 1) : "0");
    }

    // ---- comments and likes ----

    /** params post_id, start_comment_id (the last one shown, 0 for the first page), count. data.comment_list. */
    private static Object commentList(Call c) throws Call.ApiError {
        post(c, c.str("post_id"));
        String after = c.opt("start_comment_id");
        int count = c.intParam("count", 10);
        List<Object> list = new ArrayList<>();
        boolean started = after.isEmpty() || "0".equals(after);
        for (CommunityState.Comment m : topComments(c, c.str("post_id"))) {
            if (started && list.size() < count) list.add(commentJson(c, m, true));
            if (m.id.equals(after)) started = true;
        }
        return Json.obj("comment_list", list);
    }

    /** params post_id, reply_user_id, reply_comment_id, parent_comment_id, content (body). data: the comment. */
    private static Object addComment(Call c) throws Call.ApiError {
        State.User user = c.signedIn();
        CommunityState.Post post = post(c, c.str("post_id"));
        String content = c.opt("content");
        if (content.isEmpty()) {
            throw new Call.ApiError(Call.BAD_PARAM, "Please write something");
        }
        CommunityState.Comment m = new CommunityState.Comment();
        m.id = c.state.newId();
        m.postId = post.id;
        m.userId = user.id;
        m.content = content;
        m.ctime = CommunityState.now();
        if (!c.opt("reply_comment_id").isEmpty()) {
            CommunityState.Comment answered = c.state.community.comments.get(c.opt("reply_comment_id"));
            if (answered == null || !answered.postId.equals(post.id)) {
                throw new Call.ApiError(Call.NOT_FOUND, "This comment does not exist or was deleted");
            }
            m.replyCommentId = answered.id;
            m.replyUserId = answered.userId;
            m.parentId = answered.parentId != null ? answered.parentId : answered.id;
        }
        c.state.community.comments.put(m.id, m);
        return commentJson(c, m, true);
    }

    /** params comment_id. The comment's author or the post's author deletes it, with its replies. */
    private static Object delComment(Call c) throws Call.ApiError {
        State.User user = c.signedIn();
        CommunityState.Comment m = comment(c);
        CommunityState.Post post = c.state.community.posts.get(m.postId);
        if (!m.userId.equals(user.id) && (post == null || !post.userId.equals(user.id))) {
            throw new Call.ApiError(Call.REFUSED, "You can only delete your own comments");
        }
        c.state.community.comments.values().removeIf(r -> r == m || m.id.equals(r.parentId));
        return Json.obj();
    }

    private static Object dig(Call c, Set<String> diggers, boolean dig) throws Call.ApiError {
        String userId = c.signedIn().id;
        if (dig) {
            diggers.add(userId);
        } else {
            diggers.remove(userId);
        }
        return Json.obj("dig_cnt", diggers.size());
    }

    // ---- publishing ----

    /**
     * params topic_id, post_id (edit), crab_id (trial report); body title, content, imgs (JSON
     * [{key, scale}]: the keys Img.upload gave), goods_ids (JSON [id]), emotion. A post needs
     * text or an image; an edit is the author's own.
     */
    private static Object savePost(Call c, int type, boolean edit) throws Call.ApiError {
        State.User user = c.signedIn();
        CommunityState.Post p;
        if (edit) {
            p = post(c, c.str("post_id"));
            if (!p.userId.equals(user.id)) {
                throw new Call.ApiError(Call.REFUSED, "You can only edit your own posts");
            }
        } else {
            p = new CommunityState.Post();
            p.id = c.state.newId();
            p.userId = user.id;
            p.ctime = CommunityState.now();
        }
        String topicId = c.opt("topic_id");
        if (!topicId.isEmpty()) {
            topic(c, topicId);
        } else if (!edit) {
            topicId = c.state.catalog.topics.isEmpty() ? "" : Catalog.str(c.state.catalog.topics.get(0), "topic_id");
        }
        List<String> images = new ArrayList<>();
        List<Double> scales = new ArrayList<>();
        for (Object o : jsonArray(c, "imgs")) {
            @SuppressWarnings("unchecked")
            Map<String, Object> img = (Map<String, Object>) o;
            images.add(Catalog.str(img, "key"));
            scales.add(Double.parseDouble(Catalog.str(img, "scale").isEmpty() ? "1" : Catalog.str(img, "scale")));
        }
        String content = c.opt("content");
        if (content.isEmpty() && images.isEmpty()) {
            throw new Call.ApiError(Call.BAD_PARAM, "A post needs some text or a photo");
        }
        List<String> goodsIds = type == 2 ? crabGoods(c, c.str("crab_id")) : ids(jsonArray(c, "goods_ids"));
        for (String id : goodsIds) {
            GoodsModule.goods(c, id);
        }
        p.type = type;
        p.crabId = type == 2 ? c.str("crab_id") : "";
        if (!topicId.isEmpty()) p.topicId = topicId;
        p.title = c.opt("title");
        p.content = content;
        p.images.clear();
        p.images.addAll(images);
        p.scales.clear();
        p.scales.addAll(scales);
        p.goodsIds.clear();
        p.goodsIds.addAll(goodsIds);
        c.state.community.posts.put(p.id, p);
        return Json.obj("post_id", p.id);
    }

    private static List<?> jsonArray(Call c, String name) throws Call.ApiError {
        String text = c.opt(name);
        if (text.isEmpty()) {
            return Collections.emptyList();
        }
        try {
            return (List<?>) Json.parse(text);
        } catch (RuntimeException e) {
            throw new Call.ApiError(Call.BAD_PARAM, "Invalid parameter " + name);
        }
    }

    /** params post_id. The author deletes the post with its comments. */
    private static Object delPost(Call c) throws Call.ApiError {
        State.User user = c.signedIn();
        CommunityState.Post p = post(c, c.str("post_id"));
        if (!p.userId.equals(user.id)) {
            throw new Call.ApiError(Call.REFUSED, "You can only delete your own posts");
        }
        c.state.community.posts.remove(p.id);
        c.state.community.comments.values().removeIf(m -> m.postId.equals(p.id));
        return Json.obj();
    }

    /** params tag_name. data.list [{tag_name}]: the hot tags and the #tags of the posts that hold the text. */
    private static Object hotTags(Call c) {
        String query = c.opt("tag_name").toLowerCase(Locale.ROOT);
        Set<String> tags = new LinkedHashSet<>(c.state.catalog.hotTags);
        for (CommunityState.Post p : c.state.community.posts.values()) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("#([^#\\s]+)").matcher(p.content);
            while (m.find()) tags.add(m.group(1));
        }
        List<Object> list = new ArrayList<>();
        for (String tag : tags) {
            if (tag.toLowerCase(Locale.ROOT).contains(query)) list.add(Json.obj("tag_name", tag));
        }
        return Json.obj("list", list);
    }

    /** data {buy_list, hot_list}: the goods the signed-in user ordered, and the goods the posts tell of most. */
    private static Object hotGoods(Call c) {
        Set<String> bought = new LinkedHashSet<>();
        if (c.user != null) {
            for (State.Order o : c.state.orders.values()) {
                if (!o.userId.equals(c.user.id)) continue;
                for (State.OrderItem item : o.items) bought.add(item.goodsId);
            }
        }
        List<String> hot = new ArrayList<>();
        for (CommunityState.Post p : c.state.community.posts.values()) {
            for (String id : p.goodsIds) {
                if (!hot.contains(id)) hot.add(id);
            }
        }
        return Json.obj("buy_list", goodsList(c, new ArrayList<>(bought)), "hot_list", goodsList(c, hot));
    }

    /** params keywords, start. data {start (the next start), list}: goods whose name holds the keyword, 20 a page. */
    private static Object searchGoods(Call c) throws Call.ApiError {
        String keyword = c.str("keywords").toLowerCase(Locale.ROOT);
        int start = c.intParam("start", 0);
        List<String> found = new ArrayList<>();
        for (Catalog.Goods g : c.state.catalog.goods.values()) {
            if (g.onSale && g.name.toLowerCase(Locale.ROOT).contains(keyword)) found.add(g.id);
        }
        List<String> page = found.subList(Math.min(start, found.size()), Math.min(found.size(), start + 20));
        return Json.obj("start", start + page.size(), "list", goodsList(c, page));
    }

    // ---- topics and follows ----

    /** params topic_id. data: the topic with post {list, pos} (its newest posts) and qual_info. */
    private static Object topicDetail(Call c) throws Call.ApiError {
        Map<String, Object> t = topic(c, c.str("topic_id"));
        Map<String, Object> out = topicJson(c, t);
        out.put("post", feed(c, posts(c, p -> p.topicId.equals(out.get("topic_id"))), false));
        out.put("qual_info", Json.obj("text", "", "is_qual", 1, "action", ""));
        return out;
    }

    /** params pos, count. data.topic {list [[topic]], pos}. */
    private static Object topicList(Call c) throws Call.ApiError {
        List<Map<String, Object>> all = c.state.catalog.topics;
        int[] page = page(c, all.size(), c.intParam("count", 20));
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> t : all.subList(page[0], page[1])) {
            list.add(Collections.singletonList(topicJson(c, t)));
        }
        // the topic list ends at an empty pos (TopicListActivity)
        return Json.obj("topic", Json.obj("list", list, "pos", page[2] == 0 ? "" : String.valueOf(page[2])));
    }

    /** params topic_ids: the ids joined by "|", as the community guide sends them. */
    private static Object joinTopics(Call c) throws Call.ApiError {
        List<Map<String, Object>> topics = new ArrayList<>();
        for (String id : c.str("topic_ids").split("\\|")) {
            topics.add(topic(c, id.trim()));
        }
        return join(c, topics, true);
    }

    private static Object join(Call c, List<Map<String, Object>> topics, boolean join) throws Call.ApiError {
        Set<String> joined = c.state.community.joinedTopics.computeIfAbsent(c.signedIn().id, k -> new LinkedHashSet<>());
        for (Map<String, Object> t : topics) {
            if (join) {
                joined.add(Catalog.str(t, "topic_id"));
            } else {
                joined.remove(Catalog.str(t, "topic_id"));
            }
        }
        return Json.obj();
    }

    /** params follow_user_id. */
    private static Object follow(Call c, boolean follow) throws Call.ApiError {
        State.User user = c.signedIn();
        String other = c.str("follow_user_id");
        if (!c.state.users.containsKey(other)) {
            throw new Call.ApiError(Call.NOT_FOUND, "No such user " + other);
        }
        if (other.equals(user.id)) {
            throw new Call.ApiError(Call.REFUSED, "You cannot follow yourself");
        }
        Set<String> followed = c.state.community.follows.computeIfAbsent(user.id, k -> new LinkedHashSet<>());
        if (follow) {
            followed.add(other);
        } else {
            followed.remove(other);
        }
        return Json.obj();
    }

    // ---- the lists of a user's page (User.getPostList, User.getFlollowTopicList) ----

    /** params dst_user_id (else the signed-in user), pos, count. data {pos, post_count, list}. */
    static Object userPosts(Call c) throws Call.ApiError {
        String userId = c.opt("dst_user_id").isEmpty() ? c.signedIn().id : c.opt("dst_user_id");
        List<CommunityState.Post> posts = posts(c, p -> p.userId.equals(userId));
        Map<String, Object> page = feed(c, posts, false);
        return Json.obj("pos", page.get("pos"), "post_count", String.valueOf(posts.size()), "list", page.get("list"));
    }

    /** params dst_user_id (else the signed-in user), pos, count. data {pos, join_topic_count, list}. */
    static Object userTopics(Call c) throws Call.ApiError {
        String userId = c.opt("dst_user_id").isEmpty() ? c.signedIn().id : c.opt("dst_user_id");
        List<Object> topics = new ArrayList<>();
        for (String id : c.state.community.joinedTopics.getOrDefault(userId, Collections.emptySet())) {
            topics.add(topicJson(c, topic(c, id)));
        }
        int[] page = page(c, topics.size(), c.intParam("count", 20));
        return Json.obj("pos", String.valueOf(page[2]), "join_topic_count", String.valueOf(topics.size()),
                "list", topics.subList(page[0], page[1]));
    }
}
