// Stand-in shop server (stubs/shop-server): what the app changes, kept in memory. The public
// methods are the state API through which a test reads the state or sets what no app call can
// (an SMS code sent to a phone, an order paid). Every call locks the state, as the server does for
// each request.
package shopserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class State {
    public static final int ORDER_UNPAID = 0;
    public static final int ORDER_PAID = 10;
    public static final int ORDER_SHIPPED = 20;
    public static final int ORDER_RECEIVED = 30;
    public static final int ORDER_DONE = 40;
    public static final int ORDER_CANCELLED = 50;
    /** Seconds an unpaid order waits for its payment. */
    static final long PAY_WINDOW = 30 * 60;

    public static final class User {
        public String id, phone, nickname;
        /** MD5 of the password in lower-case hex, as the app sends it; null when none is set. */
        public String passwordMd5;
        /** The session key of the signed-in user (cookie user_key); null when signed out. */
        public String sessionKey;
        /** Whether the user agreed to send a cross-border order's data abroad. */
        public boolean crossBorderConsent;
        /** The user's points and member level ("0" to "6"): a catalog user's score and level, else none. */
        public int score;
        public String level = "0";
        /** Whether the shop has verified the phone (an SMS code to it, or its binding); a catalog user with phone_verified false has not. */
        public boolean phoneVerified = true;
    }

    public static final class CartRow {
        public String cartId, goodsId;
        public int count;
        public boolean selected = true;
        /** The warehouse the line ships from when it was moved (Cart.changeWarehouse), else null. */
        public String houseId;
        /** The act the line was added under (Cart.add's act_id: a sale's, priced by State.price) or its promotion (Cart.changeActivity), else "". */
        public String actId = "";
        /** A line of the third-party channel (UserThird.*): bought on its web page, not at checkout. */
        public boolean third;
    }

    public static final class Address {
        public String id, consignee, mobile, country, province, city, district, address, zipcode;
        public boolean isDefault, foreigner;
        /** 1 for a duty-free pick-up at an airport (then the airport fields hold), else 0. */
        public int shippingType;
        public String airportId, flightNumber, shippingDate, shippingHours, contactWay;
        /** The flight's departure, epoch seconds. */
        public long departureTime;
    }

    public static final class OrderItem {
        public String goodsId, name, image;
        public long price;
        public int count;
    }

    public static final class Order {
        public String id, sn, userId, houseId;
        public int status;
        public long created, payEnd;
        public Address address;
        public final List<OrderItem> items = new ArrayList<>();
        /** The courier (Catalog couriers' shipping_key), the refund's reason, when it shipped. */
        public String courierKey, refundReason;
        public long shippedAt;
        /** Removed from the buyer's lists (Order.deleteByOrderId). */
        public boolean deleted;
        /** What the coupon and the voucher of the checkout took off, in cents. */
        public long bonus;

        public long goodsAmount() {
            long sum = 0;
            for (OrderItem item : items) {
                sum += item.price * item.count;
            }
            return sum;
        }

        /** What is left to pay: the goods less the bonus. */
        public long payAmount() {
            return goodsAmount() - bonus;
        }
    }

    /** A goods review (Comment.*): from the catalog or written by a user who bought the goods. */
    public static final class Review {
        public String id, goodsId, userId, displayName, content, ctime, orderId;
        public int score;
        /** Folded by the shop (the catalog's hidden): listed apart from the other reviews. */
        public boolean hidden;
        public final List<String> imgs = new ArrayList<>();
        public final List<String> tags = new ArrayList<>();
        public final Set<String> praisedBy = new LinkedHashSet<>();
        /** The author's follow-up review (Comment.addAdditionalComment), at most one. */
        public Review appended;
    }

    /** A subscription ("regular" purchase): the goods delivered in periods, each placed as an order. */
    public static final class Regular {
        public String id, userId, goodsId, houseId, addressId, duration, cycleNums, signNo;
        public int buyCount, periodsNums;
        /** 0 running, 10 ended (cancelled by the user). */
        public int status;
        /** The payment agreement the subscription pays through; a billing stand-in never signs it. */
        public boolean signed;
        public long created;
        public final List<RegularPeriod> periods = new ArrayList<>();
    }

    public static final class RegularPeriod {
        public String id;
        /** When the period's order is placed (epoch seconds). */
        public long orderTime;
        /** 0 to come, 20 skipped by the user. */
        public int status;
    }

    final Catalog catalog;
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    /** Carts by owner: a user id, or "dev:" + device id for a visitor. */
    final Map<String, List<CartRow>> carts = new HashMap<>();
    final Map<String, List<Address>> addresses = new HashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final Map<String, Regular> regulars = new LinkedHashMap<>();
    /** The gift each cart owner chose per promotion: owner + ":" + activity id -> goods id. */
    final Map<String, String> giftChoices = new HashMap<>();
    /** The packages whose owner chose no gift (owner + ":" + activity id): they keep none. */
    final Set<String> noGifts = new java.util.HashSet<>();
    final Map<String, Set<String>> favourites = new HashMap<>();
    final Map<String, Integer> stock = new HashMap<>();
    /** The region the server places callers in (current_dmn); null: the catalog's first. */
    String region;
    /** Reviews in the order written: the catalog's, then the users'. */
    final List<Review> reviews = new ArrayList<>();
    /** Uploaded images (Img.upload, avatars, ID cards), by file name (served at /img/<name>). */
    final Map<String, byte[]> uploads = new HashMap<>();
    /** Live rooms: the signed-in users who joined each room, and the clicks on each coupon task. */
    final Map<String, Set<String>> liveViewers = new HashMap<>();
    final Map<String, Integer> taskClicks = new HashMap<>();
    /** How often each video's detail was read. */
    final Map<String, Integer> videoViews = new HashMap<>();
    /** The users who confirmed the notice on personalised recommendations (User.userSuixintaoPop). */
    final Set<String> noticeConfirmed = new LinkedHashSet<>();
    /** Searched keywords (lower case) and how often, for the hot keywords. */
    final Map<String, Integer> searches = new LinkedHashMap<>();
    /** The brands each user follows. */
    final Map<String, Set<String>> followedBrands = new HashMap<>();
    /** The flash-sale reminders each user set, as "group id:goods id". */
    final Map<String, Set<String>> seckillReminders = new HashMap<>();
    /** When the server started (epoch seconds): brand flash sales run for hours from then. */
    final long startedAt = System.currentTimeMillis() / 1000;
    final CommunityState community;
    final AccountState account;
    /** What the services keep (push and privacy settings, invites, feedback, shares). */
    public final ServiceState services = new ServiceState(this);
    private final SecureRandom random = new SecureRandom();
    private long nextId = 1000;

    State(Catalog catalog) {
        this.catalog = catalog;
        for (Catalog.Goods g : catalog.goods.values()) {
            stock.put(g.id, g.stock);
        }
        for (Map<String, Object> u : catalog.users) {
            User user = addUser(Catalog.str(u, "phone"));
            user.nickname = Catalog.str(u, "nickname");
            String password = Catalog.str(u, "password");
            user.passwordMd5 = password.isEmpty() ? null : md5(password);
            user.score = Catalog.str(u, "score").isEmpty() ? 0 : Integer.parseInt(Catalog.str(u, "score"));
            user.level = Catalog.str(u, "level").isEmpty() ? "0" : Catalog.str(u, "level");
            user.phoneVerified = !Boolean.FALSE.equals(u.get("phone_verified"));
        }
        for (Map<String, Object> m : catalog.reviews) {
            Review r = new Review();
            r.id = Catalog.str(m, "comment_id");
            r.goodsId = Catalog.str(m, "goods_id");
            r.userId = "";
            r.displayName = Catalog.str(m, "display_name");
            r.content = Catalog.str(m, "content");
            r.ctime = Catalog.str(m, "ctime");
            r.orderId = "";
            r.score = Integer.parseInt(Catalog.str(m, "score"));
            r.hidden = Boolean.TRUE.equals(m.get("hidden"));
            for (Object img : (List<?>) m.getOrDefault("imgs", new ArrayList<>())) {
                r.imgs.add(String.valueOf(img));
            }
            for (Object tag : (List<?>) m.getOrDefault("tags", new ArrayList<>())) {
                r.tags.add(String.valueOf(tag));
            }
            reviews.add(r);
        }
        community = new CommunityState(this, catalog);
        account = new AccountState(this, catalog);
    }

    // ---- the state API for tests ----

    /** Posts, comments, likes, joined topics and follows. */
    public CommunityState community() {
        return community;
    }

    /** Profiles, identities, coupons, redeemed codes, read messages. */
    public AccountState account() {
        return account;
    }

    /** The SMS code last issued for the phone by User.sendRegCode, or null. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    public synchronized User userByPhone(String phone) {
        for (User u : users.values()) {
            if (u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    public synchronized List<CartRow> cart(String owner) {
        return new ArrayList<>(carts.getOrDefault(owner, new ArrayList<>()));
    }

    public synchronized List<Address> addresses(String userId) {
        return new ArrayList<>(addresses.getOrDefault(userId, new ArrayList<>()));
    }

    public synchronized List<Order> orders(String userId) {
        List<Order> out = new ArrayList<>();
        for (Order o : orders.values()) {
            if (o.userId.equals(userId)) {
                out.add(0, o);
            }
        }
        return out;
    }

    /** The gift the owner (a user id) chose for the promotion, or null. */
    public synchronized String giftChoice(String owner, String activityId) {
        return giftChoices.get(owner + ":" + activityId);
    }

    public synchronized List<Regular> regulars(String userId) {
        List<Regular> out = new ArrayList<>();
        for (Regular r : regulars.values()) {
            if (r.userId.equals(userId)) out.add(r);
        }
        return out;
    }

    public synchronized Order order(String orderId) {
        return orders.get(orderId);
    }

    /** The reviews of one goods, in the order written. */
    public synchronized List<Review> reviews(String goodsId) {
        List<Review> out = new ArrayList<>();
        for (Review r : reviews) {
            if (r.goodsId.equals(goodsId)) {
                out.add(r);
            }
        }
        return out;
    }

    public synchronized int stock(String goodsId) {
        return stock.getOrDefault(goodsId, 0);
    }

    public synchronized Set<String> followedBrands(String userId) {
        return new LinkedHashSet<>(followedBrands.getOrDefault(userId, new LinkedHashSet<>()));
    }

    public synchronized Set<String> seckillReminders(String userId) {
        return new LinkedHashSet<>(seckillReminders.getOrDefault(userId, new LinkedHashSet<>()));
    }

    /** Places every caller in a region of the catalog, as the server does by the caller's address. */
    public synchronized void setRegion(String dmn) {
        region = dmn;
    }

    /** The overseas region (catalog dmns) of an owner: its switch, else the one callers are placed in; null: the mainland. */
    Map<String, Object> overseas(String owner) {
        String code = services.dmn(owner);
        Map<String, Object> d = catalog.dmn(code != null ? code : region != null ? region : "");
        return d == null || d == catalog.dmns.get(0) ? null : d;
    }

    /** An amount (cents) in the region's currency (its rate per catalog unit). */
    static String inCurrency(Map<String, Object> dmn, long cents) {
        return Catalog.money(Math.round(cents * Double.parseDouble(Catalog.str(dmn, "rate"))));
    }

    public synchronized Set<String> favourites(String userId) {
        return new LinkedHashSet<>(favourites.getOrDefault(userId, new LinkedHashSet<>()));
    }

    /**
     * Signs the phone's user in (signing it up first when new), as User.loginBySms does. The app
     * is then signed in by UserSession.login(user.id); without the user_key cookie the session
     * is taken from user_id alone.
     */
    public synchronized User signIn(String phone) {
        User user = userByPhone(phone);
        if (user == null) {
            user = addUser(phone);
        }
        user.sessionKey = newSessionKey();
        return user;
    }

    public synchronized Address addAddress(String userId, String consignee, String mobile, String street) {
        List<Address> all = addresses.computeIfAbsent(userId, k -> new ArrayList<>());
        Address a = new Address();
        a.id = newId();
        a.consignee = consignee;
        a.mobile = mobile;
        a.address = street;
        a.country = a.province = a.city = a.district = a.zipcode = "";
        a.isDefault = all.isEmpty();
        all.add(a);
        return a;
    }

    /** A selected cart row of the goods for the owner (a user id), without the checks of Cart.add. */
    public synchronized CartRow addToCart(String owner, String goodsId, int count) {
        CartRow row = new CartRow();
        row.cartId = newId();
        row.goodsId = goodsId;
        row.count = count;
        carts.computeIfAbsent(owner, k -> new ArrayList<>()).add(row);
        return row;
    }

    /** The warehouse ships a paid order with its courier; only a test's call does this. */
    public synchronized void ship(String orderId) {
        Order o = orders.get(orderId);
        if (o == null || o.status != ORDER_PAID) {
            throw new IllegalStateException("no paid order " + orderId);
        }
        o.status = ORDER_SHIPPED;
        o.shippedAt = System.currentTimeMillis() / 1000;
    }

    /** Payment is never made by the server itself: only a test's call marks an order paid. */
    public synchronized void setPaid(String orderId) {
        Order o = orders.get(orderId);
        if (o == null || o.status != ORDER_UNPAID) {
            throw new IllegalStateException("no unpaid order " + orderId);
        }
        o.status = ORDER_PAID;
    }

    /**
     * Places an unpaid order for the user's selected cart rows that can be bought, to the given
     * address (or the default one). The rows leave the cart and their goods leave the stock.
     */
    public synchronized Order checkout(String userId, String addressId) {
        Address address = null;
        for (Address a : addresses.getOrDefault(userId, new ArrayList<>())) {
            if (a.id.equals(addressId) || (addressId == null && a.isDefault)) {
                address = a;
            }
        }
        if (address == null) {
            throw new IllegalArgumentException("no address " + addressId);
        }
        List<CartRow> selected = new ArrayList<>();
        for (CartRow row : carts.getOrDefault(userId, new ArrayList<>())) {
            if (row.selected && buyable(catalog.goods.get(row.goodsId), row.count)) {
                selected.add(row);
            }
        }
        if (selected.isEmpty()) {
            throw new IllegalStateException("nothing selected to buy");
        }
        return placeOrder(userId, address, selected);
    }

    /**
     * Places an unpaid order of the lines (buyable ones, as the caller checked) to the address:
     * lines of the user's cart leave it, and their goods leave the stock.
     */
    Order placeOrder(String userId, Address address, List<CartRow> lines) {
        Order order = new Order();
        order.id = newId();
        order.sn = "SN" + order.id;
        order.userId = userId;
        order.created = System.currentTimeMillis() / 1000;
        order.payEnd = order.created + PAY_WINDOW;
        order.address = address;
        order.courierKey = catalog.couriers.isEmpty() ? "" : Catalog.str(catalog.couriers.get(0), "shipping_key");
        List<CartRow> rows = carts.getOrDefault(userId, new ArrayList<>());
        for (CartRow row : lines) {
            Catalog.Goods g = catalog.goods.get(row.goodsId);
            OrderItem item = new OrderItem();
            item.goodsId = g.id;
            item.name = g.name;
            item.image = g.image();
            item.price = price(row);
            item.count = row.count;
            order.items.add(item);
            if (order.houseId == null) order.houseId = row.houseId != null ? row.houseId : g.houseId;
            stock.put(g.id, stock.get(g.id) - row.count);
            rows.remove(row);
        }
        orders.put(order.id, order);
        return order;
    }

    // ---- used by the modules ----

    User addUser(String phone) {
        User u = new User();
        u.id = newId();
        u.phone = phone;
        u.nickname = "";
        users.put(u.id, u);
        return u;
    }

    String newId() {
        return String.valueOf(++nextId);
    }

    String newSmsCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        return code;
    }

    String newSessionKey() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        return hex(b);
    }

    /** What a unit of the line costs (cents): its sale's price while the sale of its act runs and holds the goods, else the catalog's. */
    long price(CartRow row) {
        Catalog.Goods g = catalog.goods.get(row.goodsId);
        Long sale = BrandModule.salePrice(this, row.actId, g);
        return sale == null ? g.price : sale;
    }

    boolean buyable(Catalog.Goods g, int count) {
        return g != null && g.onSale && count > 0 && stock.getOrDefault(g.id, 0) >= count;
    }

    static String md5(String text) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte x : bytes) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }
}
