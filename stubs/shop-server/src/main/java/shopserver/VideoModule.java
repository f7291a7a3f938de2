// Stand-in shop server (stubs/shop-server): Video.* — the goods videos of the catalog. Shapes:
// app.network.video.VideoProtocol (getVideoDetailV2 reads data {video_info, brand_info, pop_goods,
// related_videos, topics}; getMoreRelVideosByVideoId reads data as an array of VideoInfo). A video's
// read_count is the number of times its detail was read.
package shopserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class VideoModule {
    private VideoModule() {
    }

    static void register(Map<String, Call.Handler> table) {
        table.put("Video.getVideoDetailV2", VideoModule::detail);
        table.put("Video.getMoreRelVideosByVideoId", VideoModule::related);
    }

    private static Map<String, Object> video(Call c) throws Call.ApiError {
        String id = c.str("video_id");
        for (Map<String, Object> v : c.state.catalog.videos) {
            if (id.equals(Catalog.str(v, "video_id"))) return v;
        }
        throw new Call.ApiError(Call.NOT_FOUND, "No such video " + id);
    }

    /** A video as VideoInfo.fromJson reads it. */
    private static Map<String, Object> info(State st, Map<String, Object> v) {
        String id = Catalog.str(v, "video_id");
        return Json.obj("video_id", id, "title", Catalog.str(v, "title"), "intro", Catalog.str(v, "intro"),
                "url", Catalog.str(v, "url"), "cover", Catalog.str(v, "cover"), "duration", v.get("duration"),
                "read_count", st.videoViews.getOrDefault(id, 0), "scale", 1.78,
                "action", GoodsModule.LINK + "video?video_id=" + id,
                "share", Json.obj("title", Catalog.str(v, "title"), "desc", Catalog.str(v, "intro"),
                        "link", GoodsModule.LINK + "video?video_id=" + id, "img_url", Catalog.str(v, "cover")));
    }

    private static List<Object> relatedOf(State st, Map<String, Object> v) {
        List<Object> out = new ArrayList<>();
        for (Object rid : (List<?>) v.getOrDefault("related_ids", new ArrayList<>())) {
            for (Map<String, Object> o : st.catalog.videos) {
                if (String.valueOf(rid).equals(Catalog.str(o, "video_id"))) out.add(info(st, o));
            }
        }
        return out;
    }

    /** params video_id. Reading the detail counts one view. */
    private static Object detail(Call c) throws Call.ApiError {
        Map<String, Object> v = video(c);
        c.state.videoViews.merge(Catalog.str(v, "video_id"), 1, Integer::sum);
        List<Object> goods = new ArrayList<>();
        for (Object gid : (List<?>) v.getOrDefault("goods_ids", new ArrayList<>())) {
            Catalog.Goods g = c.state.catalog.goods.get(String.valueOf(gid));
            if (g != null) goods.add(GoodsModule.simpleGoods(c.state, g, c.user));
        }
        Map<String, Object> d = Json.obj("video_info", info(c.state, v), "pop_goods", goods,
                "related_videos", relatedOf(c.state, v), "topics", new ArrayList<>());
        Catalog.Brand b = c.state.catalog.brands.get(Catalog.str(v, "brand_id"));
        if (b != null) {
            d.put("brand_info", Json.obj("brand_id", b.id, "brand_name", b.name, "brand_logo", b.logo, "brand_desc", b.desc,
                    "action", GoodsModule.LINK + "brand_detail?brand_id=" + b.id));
        }
        return d;
    }

    /** params video_id, page (1-based), count. */
    private static Object related(Call c) throws Call.ApiError {
        List<Object> all = relatedOf(c.state, video(c));
        int page = c.intParam("page", 1);
        int count = c.intParam("count", 20);
        if (page < 1 || count <= 0) {
            throw new Call.ApiError(Call.BAD_PARAM, "Invalid page");
        }
        int from = Math.min((page - 1) * count, all.size());
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + count)));
    }
}
