// Stand-in shop server (stubs/shop-server): the catalog file that the caller names, read once at
// start. Format (plain JSON, all ids are strings, prices are decimal strings such as "99.00"):
//   houses     [{house_id, house_name}]
//   brands     [{brand_id, brand_name, logo, desc, certificate (image of the brand's authorisation)}]
//   categories [{cat_id, cat_name, parent_id ("0" for a top category), icon}]
//   goods      [{goods_id, goods_name, goods_sn, brief, cat_id, brand_id, house_id, shop_price,
//                market_price, stock, buy_limit (0 = none), on_sale, images [url], spec,
//                attributes [{name, content}], spu_id, spu_name, option_name, regular}]
//                goods with the same spu_id are the options (SKUs) of one product; regular
//                {periods [deliveries], cycles [{duration (days between two), nums, type, name}],
//                discount (the share of the price paid a delivery)} offers the goods by subscription
//   pages      [{page_id, name, title, cards [{page_card_id, type, title, conf, material, goods_ids}],
//                page_size (the cards of one answer of PageCard.index/scene; all when absent)}]
//   users      [{phone, password, nickname, score, level, phone_verified}]  (signed-up users that exist from
//                the start; score and level: their points and member level, none when absent;
//                phone_verified false: the shop has not verified the phone until it is bound)
//   regions    [{id, name, parent_id ("0" for a province), zipcode}]
//   reviews    [{comment_id, goods_id, display_name, score (1-5), content, ctime, imgs [url], tags [text],
//                hidden (true: folded by the shop, listed apart)}]
//   videos     [{video_id, title, intro, url, cover, duration (s), brand_id, goods_ids, related_ids}]
//   live_rooms [{room_id, room_name, live_src_url, room_abstract, is_playing, layout (1: player above
//                the goods), brand_id, goods_ids, coupon_task {task_id, title, desc, max_click, duration}}]
//   report_reasons [{name, action}]  (why a review is reported; one whose name holds "其他" opens its action)
//   instalments [{fq_num, rate}]  (instalment plans: number of periods, fee as a share of the amount)
//   dmns       [{dmn, name, name_en, icon, action, fee_type, symbol, rate}]  the sales regions (the
//                app's "dmn"); the first is the mainland, the region the server places every caller
//                in, and its fee_type and symbol are the currency of the catalog's prices; an overseas
//                one's currency (fee_type, symbol, rate: its units per catalog unit)
//   seckill    {title, tint_color, preferential [goods_id], sessions [{starts_in (hours from the
//                server's start, may be negative), hours, goods [{goods_id, price}]}]}  the flash sale
//   flash_buys [{flash_buy_id, brand_id, name, image, hours (left from the server's start),
//                acts [{act_id, act_name, goods [{goods_id, price}]}]}]  brand flash sales
//   rank_boards [{selected_id, title, cat_id, bg_img, gradient_start, gradient_end, goods_ids}]
//   articles   [{article_id, title, image, avatar, author, time, desc, goods [{goods_id, introduce,
//                cover}]}]  discovery articles (their goods as cards, or as pictures with text)
//   magazines  [{magazine_id, title, issue, cover, description,
//                goods [{goods_id, page, ch_intro, jp_intro}]}]
//   coupons    [{coupon_id, name, min_amount, discount, cat_id, brand_id}]  a coupon applies to
//                the goods under cat_id and of brand_id (an empty one does not narrow)
//   activities [{activity_id, house_id, kind ("package": the cart lines of goods_ids form a
//                package; "house": the whole house), type_name, name, threshold, goods_ids,
//                gift_ids, change_goods (0/1)}]  promotions: spending threshold on them earns a
//                gift of gift_ids (given free)
//   topics     [{topic_id, topic_title, cat_id, cat_name, topic_desc, img}]  (community topics)
//   posts      [{post_id, topic_id, author (phone of a catalog user), type (1 diary, 2 trial report),
//                crab_id, title, content, images [url], goods_ids, ctime}]  (community posts)
//   crabs      [{crab_id, title, goods_ids}]  (trials: the goods a trial report tells of)
//   hot_tags   [tag]  (the tags offered while writing a post)
//   pendants   [{id, name, imgurl}]  avatar pendants a user can wear
//   user_tags  [{name, icon, color, values [value]}]  the preference tags a user picks from
//   airports   [{id, name, counter, zipcode, shop_hours, shipping_fee, name_jp, counter_jp,
//                map_img_url}]  duty-free pick-up points; a pick-up day offers the slots
//                "10:00-12:00", "14:00-16:00" and "18:00-20:00". Read by the Address.* pick-up calls
//                (getAirportSelfServiceTimes, add/updateSelfServiceV2), an address's shipping_extra_info
//                and the airport card of an order picked up there (Order.getDutyfreeOrderCardInfoByOrderId)
//   couriers   [{shipping_key, shipping_name, shipping_fee}]  the couriers an order may ship with;
//                the first is the one an order starts with
//   exchange_codes [{code, coupon_id}]  secret codes that give a coupon, each once per user
//   system_messages [{title, content, link}]  the system messages every user gets
//   config     the app's settings that Config.getConfig sends as they are (AppConfig.parseConfig):
//                menu_navigation {"1".."5": {button, type ("community" on "3": the native community
//                tab), url, img, img_checked}, has_line}, is_check_spec_add_cart (1: add to cart of
//                goods with options opens the SKU popup), unlogin_coupon_tip {icon}
//   launch     {img, bottom_img, action}  the launch ad the splash shows from the second start on
//                (bottom_img: the image under it that keeps the logo area); none when absent
//   vouchers   [{voucher_id, voucher_name, price, min_amount, tips}]  vouchers (an amount off an order
//                from min_amount)
//   users may also hold coupons [coupon_id] and vouchers [voucher_id]: those they own from the start
//   services   {the settings of the services (ServiceState): invite {title, desc, rule_url,
//                top_url, my_invite_log_url, share {title, content, url, image_url}},
//                share_codes [{code, action, type (1 secret code, 2 link), bg_imgurl, button_name,
//                cancel_button_name, ad_info {img1, img2, text1, text2}}], trusted_hosts [host],
//                events [{event, img, action, scale, screen_scale}], notices [{scene, img, action,
//                w_scale, ratio}], app_update {version, title, content, file (under downloads/ next
//                to the catalog), is_force}, settings [{name, action}], help [{article_id, title}],
//                push_settings [{type, title}], duty_free_notice {desc, action} (when switching to
//                the duty-free mode is refused), profile {data_sort [section], service_list [{type,
//                icon_url, name, action}]} (the profile tab's sections and services), refund_reasons
//                [{id, name}] (offered with a refundable order)}
// An image path "img/<file>" names a file in the img folder beside the catalog; the server serves it
// at /img/<file> and sends its full URL.
package shopserver;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Catalog {
    public static final class Goods {
        public String id, name, sn, brief, catId, brandId, houseId, spec, spuId, spuName, optionName;
        public long price, marketPrice;
        public int stock, buyLimit;
        public boolean onSale;
        public List<String> images = new ArrayList<>();
        public List<Object> attributes = new ArrayList<>();
        /** The subscription offer; empty when the goods is not offered by subscription. */
        public Map<String, Object> regular = new LinkedHashMap<>();

        String image() {
            return images.isEmpty() ? "" : images.get(0);
        }
    }

    public static final class Category {
        public String id, name, parentId, icon;
    }

    public static final class Brand {
        public String id, name, logo, desc, certificate;
    }

    public static final class Region {
        public String id, name, parentId, zipcode;
    }

    final Map<String, Goods> goods = new LinkedHashMap<>();
    final Map<String, Category> categories = new LinkedHashMap<>();
    final Map<String, Brand> brands = new LinkedHashMap<>();
    final Map<String, String> houses = new LinkedHashMap<>();
    final Map<String, Region> regions = new LinkedHashMap<>();
    final List<Map<String, Object>> pages = new ArrayList<>();
    final List<Map<String, Object>> users = new ArrayList<>();
    final List<Map<String, Object>> reviews = new ArrayList<>();
    final List<Map<String, Object>> videos = new ArrayList<>();
    final List<Map<String, Object>> liveRooms = new ArrayList<>();
    final List<Object> reportReasons = new ArrayList<>();
    final List<Map<String, Object>> instalments = new ArrayList<>();
    final List<Map<String, Object>> dmns = new ArrayList<>();
    final Map<String, Object> seckill = new LinkedHashMap<>();
    final List<Map<String, Object>> flashBuys = new ArrayList<>();
    final List<Map<String, Object>> rankBoards = new ArrayList<>();
    final List<Map<String, Object>> magazines = new ArrayList<>();
    final List<Map<String, Object>> articles = new ArrayList<>();
    final List<Map<String, Object>> coupons = new ArrayList<>();
    final List<Map<String, Object>> vouchers = new ArrayList<>();
    final List<Map<String, Object>> activities = new ArrayList<>();
    final List<Map<String, Object>> topics = new ArrayList<>();
    final List<Map<String, Object>> posts = new ArrayList<>();
    final List<Map<String, Object>> crabs = new ArrayList<>();
    final List<String> hotTags = new ArrayList<>();
    final List<Map<String, Object>> pendants = new ArrayList<>();
    final List<Map<String, Object>> userTags = new ArrayList<>();
    final List<Map<String, Object>> airports = new ArrayList<>();
    final List<Map<String, Object>> couriers = new ArrayList<>();
    final List<Map<String, Object>> exchangeCodes = new ArrayList<>();
    final List<Map<String, Object>> systemMessages = new ArrayList<>();
    /** The "services" object of the file; its folder holds downloads/. */
    Map<String, Object> services = new LinkedHashMap<>();
    /** The "config" object of the file: the app's settings (Config.getConfig). */
    Map<String, Object> config = new LinkedHashMap<>();
    /** The "launch" object of the file (the launch ad); empty when it has none. */
    Map<String, Object> launch = new LinkedHashMap<>();
    Path folder;

    @SuppressWarnings("unchecked")
    static Catalog load(Path file) throws IOException {
        Map<String, Object> root = (Map<String, Object>) Json.parse(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
        Catalog c = new Catalog();
        for (Map<String, Object> h : list(root, "houses")) {
            c.houses.put(str(h, "house_id"), str(h, "house_name"));
        }
        for (Map<String, Object> b : list(root, "brands")) {
            Brand brand = new Brand();
            brand.id = str(b, "brand_id");
            brand.name = str(b, "brand_name");
            brand.logo = str(b, "logo");
            brand.desc = str(b, "desc");
            brand.certificate = str(b, "certificate");
            c.brands.put(brand.id, brand);
        }
        for (Map<String, Object> m : list(root, "categories")) {
            Category cat = new Category();
            cat.id = str(m, "cat_id");
            cat.name = str(m, "cat_name");
            cat.parentId = m.containsKey("parent_id") ? str(m, "parent_id") : "0";
            cat.icon = str(m, "icon");
            c.categories.put(cat.id, cat);
        }
        for (Map<String, Object> m : list(root, "goods")) {
            Goods g = new Goods();
            g.id = str(m, "goods_id");
            g.name = str(m, "goods_name");
            g.sn = str(m, "goods_sn");
            g.brief = str(m, "brief");
            g.catId = str(m, "cat_id");
            g.brandId = str(m, "brand_id");
            g.houseId = str(m, "house_id");
            g.spec = str(m, "spec");
            g.spuId = str(m, "spu_id");
            g.spuName = str(m, "spu_name");
            g.optionName = str(m, "option_name");
            g.price = cents(str(m, "shop_price"));
            g.marketPrice = m.containsKey("market_price") ? cents(str(m, "market_price")) : g.price;
            g.stock = (int) num(m, "stock");
            g.buyLimit = (int) num(m, "buy_limit");
            g.onSale = !Boolean.FALSE.equals(m.get("on_sale"));
            for (Object img : (List<Object>) m.getOrDefault("images", Collections.emptyList())) {
                g.images.add(String.valueOf(img));
            }
            g.attributes.addAll((List<Object>) m.getOrDefault("attributes", Collections.emptyList()));
            g.regular.putAll((Map<String, Object>) m.getOrDefault("regular", Collections.emptyMap()));
            c.goods.put(g.id, g);
        }
        for (Map<String, Object> m : list(root, "regions")) {
            Region r = new Region();
            r.id = str(m, "id");
            r.name = str(m, "name");
            r.parentId = m.containsKey("parent_id") ? str(m, "parent_id") : "0";
            r.zipcode = str(m, "zipcode");
            c.regions.put(r.id, r);
        }
        c.pages.addAll(list(root, "pages"));
        c.users.addAll(list(root, "users"));
        c.reviews.addAll(list(root, "reviews"));
        c.videos.addAll(list(root, "videos"));
        c.liveRooms.addAll(list(root, "live_rooms"));
        c.reportReasons.addAll(list(root, "report_reasons"));
        c.instalments.addAll(list(root, "instalments"));
        c.dmns.addAll(list(root, "dmns"));
        c.seckill.putAll((Map<String, Object>) root.getOrDefault("seckill", Collections.emptyMap()));
        c.flashBuys.addAll(list(root, "flash_buys"));
        c.rankBoards.addAll(list(root, "rank_boards"));
        c.magazines.addAll(list(root, "magazines"));
        c.articles.addAll(list(root, "articles"));
        c.coupons.addAll(list(root, "coupons"));
        c.vouchers.addAll(list(root, "vouchers"));
        c.pendants.addAll(list(root, "pendants"));
        c.userTags.addAll(list(root, "user_tags"));
        c.airports.addAll(list(root, "airports"));
        c.couriers.addAll(list(root, "couriers"));
        c.exchangeCodes.addAll(list(root, "exchange_codes"));
        c.systemMessages.addAll(list(root, "system_messages"));
        c.activities.addAll(list(root, "activities"));
        c.topics.addAll(list(root, "topics"));
        c.posts.addAll(list(root, "posts"));
        c.crabs.addAll(list(root, "crabs"));
        for (Object tag : (List<Object>) root.getOrDefault("hot_tags", Collections.emptyList())) {
            c.hotTags.add(String.valueOf(tag));
        }
        c.services = (Map<String, Object>) root.getOrDefault("services", c.services);
        c.launch = (Map<String, Object>) root.getOrDefault("launch", c.launch);
        c.config = (Map<String, Object>) root.getOrDefault("config", c.config);
        c.folder = file.toAbsolutePath().getParent();
        return c;
    }

    /** The region of a code, or null. */
    Map<String, Object> dmn(String code) {
        for (Map<String, Object> d : dmns) {
            if (code.equals(str(d, "dmn"))) {
                return d;
            }
        }
        return null;
    }

    String houseName(String houseId) {
        return houses.getOrDefault(houseId, "");
    }

    /** The category and every category below it. */
    boolean isUnder(String catId, String ancestorId) {
        for (String id = catId; id != null && !id.isEmpty() && !"0".equals(id); ) {
            if (id.equals(ancestorId)) {
                return true;
            }
            Category cat = categories.get(id);
            id = cat == null ? null : cat.parentId;
        }
        return false;
    }

    static long cents(String price) {
        if (price == null || price.isEmpty()) {
            return 0;
        }
        return new BigDecimal(price).movePointRight(2).longValueExact();
    }

    /** The entry of a list whose key holds the id, or null. */
    static Map<String, Object> byId(List<Map<String, Object>> entries, String key, String id) {
        for (Map<String, Object> e : entries) {
            if (str(e, key).equals(id)) {
                return e;
            }
        }
        return null;
    }

    static String money(long cents) {
        return BigDecimal.valueOf(cents, 2).toPlainString();
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> list(Map<String, Object> root, String key) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object o : (List<Object>) root.getOrDefault(key, Collections.emptyList())) {
            out.add((Map<String, Object>) o);
        }
        return out;
    }

    static String str(Map<String, Object> m, String key) {
        Object v = m.get(key);
        if (v == null) {
            return "";
        }
        if (v instanceof Double && ((Double) v) == Math.rint((Double) v)) {
            return String.valueOf(((Double) v).longValue());
        }
        return String.valueOf(v);
    }

    private static long num(Map<String, Object> m, String key) {
        Object v = m.get(key);
        return v instanceof Number ? ((Number) v).longValue() : v == null ? 0 : Long.parseLong(v.toString());
    }
}
