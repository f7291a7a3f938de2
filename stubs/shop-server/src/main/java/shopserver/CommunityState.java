// Stand-in shop server (stubs/shop-server): the community's state in memory: the posts (the
// catalog's and those the app publishes), their comments and likes, the topics each user joined
// and the users each user follows. The public methods are the state API for tests; they lock the
// server's State, as the server does for each request.
package shopserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class CommunityState {
    public static final class Post {
        public String id, topicId, userId, title, content, crabId, ctime;
        /** 1 a diary, 2 a trial report. */
        public int type = 1;
        /** Image urls (or upload keys) with their width/height ratio. */
        public final List<String> images = new ArrayList<>();
        public final List<Double> scales = new ArrayList<>();
        public final List<String> goodsIds = new ArrayList<>();
        public final Set<String> diggers = new LinkedHashSet<>();
        public int views;
    }

    public static final class Comment {
        public String id, postId, userId, content, ctime;
        /** The comment answered and its author; the top comment of a thread (null for a top one). */
        public String replyCommentId, replyUserId, parentId;
        public final Set<String> diggers = new LinkedHashSet<>();
    }

    private final State state;
    /** Posts by id, oldest first; a deleted post leaves the map. */
    final Map<String, Post> posts = new LinkedHashMap<>();
    final Map<String, Comment> comments = new LinkedHashMap<>();
    /** Topic ids by user id. */
    final Map<String, Set<String>> joinedTopics = new HashMap<>();
    /** Followed user ids by user id. */
    final Map<String, Set<String>> follows = new HashMap<>();

    CommunityState(State state, Catalog catalog) {
        this.state = state;
        for (Map<String, Object> m : catalog.posts) {
            Post p = new Post();
            p.id = Catalog.str(m, "post_id");
            p.topicId = Catalog.str(m, "topic_id");
            State.User author = state.userByPhone(Catalog.str(m, "author"));
            p.userId = author == null ? "" : author.id;
            p.type = m.containsKey("type") ? Integer.parseInt(Catalog.str(m, "type")) : 1;
            p.crabId = Catalog.str(m, "crab_id");
            p.title = Catalog.str(m, "title");
            p.content = Catalog.str(m, "content");
            p.ctime = Catalog.str(m, "ctime");
            for (Object url : (List<?>) m.getOrDefault("images", new ArrayList<>())) {
                p.images.add(String.valueOf(url));
                p.scales.add(1.0);
            }
            for (Object id : (List<?>) m.getOrDefault("goods_ids", new ArrayList<>())) {
                p.goodsIds.add(Catalog.str(Json.obj("id", id), "id"));
            }
            posts.put(p.id, p);
        }
    }

    // ---- the state API for tests ----

    public Post post(String postId) {
        synchronized (state) {
            return posts.get(postId);
        }
    }

    /** The posts of a user, oldest first. */
    public List<Post> postsBy(String userId) {
        synchronized (state) {
            List<Post> out = new ArrayList<>();
            for (Post p : posts.values()) {
                if (p.userId.equals(userId)) out.add(p);
            }
            return out;
        }
    }

    /** Every comment of a post, replies included, oldest first. */
    public List<Comment> comments(String postId) {
        synchronized (state) {
            List<Comment> out = new ArrayList<>();
            for (Comment c : comments.values()) {
                if (c.postId.equals(postId)) out.add(c);
            }
            return out;
        }
    }

    public Set<String> joinedTopics(String userId) {
        synchronized (state) {
            return new LinkedHashSet<>(joinedTopics.getOrDefault(userId, new LinkedHashSet<>()));
        }
    }

    public Set<String> follows(String userId) {
        synchronized (state) {
            return new LinkedHashSet<>(follows.getOrDefault(userId, new LinkedHashSet<>()));
        }
    }

    // ---- used by the modules ----

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date());
    }
}
