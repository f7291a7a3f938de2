// Stand-in shop server (stubs/shop-server): the account's state in memory: each user's profile
// (gender, birthday, intro, avatar, pendant, preference tags, bound WeChat id), real-name
// identities, coupons, vouchers and redeemed codes, the messages read. The public methods are the state API for tests; they
// lock the server's State, as the server does for each request.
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

public final class AccountState {
    public static final class Profile {
        /** "male", "female" or "" when not set. */
        public String gender = "", birthday = "", intro = "", avatar = "", pendantId = "";
        /** The WeChat openid bound to the account, or null. */
        public String weixinOpenId;
        /** The preference tags picked: tag name to values. */
        public final Map<String, Set<String>> tags = new LinkedHashMap<>();
    }

    public static final class Identity {
        public String id, name, idcardNum, frontKey, backKey;
        public boolean isDefault;
    }

    public static final class UserCoupon {
        public String id, couponId;
        public boolean used;
    }

    public static final class UserVoucher {
        public String id, voucherId;
        public boolean used;
    }

    private final State state;
    final Map<String, Profile> profiles = new HashMap<>();
    final Map<String, List<Identity>> identities = new HashMap<>();
    final Map<String, List<UserCoupon>> coupons = new HashMap<>();
    final Map<String, List<UserVoucher>> vouchers = new HashMap<>();
    /** The secret codes each user redeemed. */
    final Map<String, Set<String>> redeemed = new HashMap<>();
    /** The message ids each user has read. */
    final Map<String, Set<String>> readMessages = new HashMap<>();

    AccountState(State state, Catalog catalog) {
        this.state = state;
        for (Map<String, Object> u : catalog.users) {
            State.User user = state.userByPhone(Catalog.str(u, "phone"));
            Object owned = u.get("coupons");
            if (user != null && owned instanceof List) {
                for (Object id : (List<?>) owned) {
                    addCoupon(user.id, Catalog.str(Json.obj("id", id), "id"));
                }
            }
            for (Object id : u.get("vouchers") instanceof List ? (List<?>) u.get("vouchers") : List.of()) {
                UserVoucher v = new UserVoucher();
                v.id = state.newId();
                v.voucherId = Catalog.str(Json.obj("id", id), "id");
                vouchers.computeIfAbsent(user.id, k -> new ArrayList<>()).add(v);
            }
        }
    }

    // ---- the state API for tests ----

    public Profile profile(String userId) {
        synchronized (state) {
            return profiles.computeIfAbsent(userId, k -> new Profile());
        }
    }

    public List<Identity> identities(String userId) {
        synchronized (state) {
            return new ArrayList<>(identities.getOrDefault(userId, new ArrayList<>()));
        }
    }

    public List<UserCoupon> coupons(String userId) {
        synchronized (state) {
            return new ArrayList<>(coupons.getOrDefault(userId, new ArrayList<>()));
        }
    }

    public Set<String> readMessages(String userId) {
        synchronized (state) {
            return new LinkedHashSet<>(readMessages.getOrDefault(userId, new LinkedHashSet<>()));
        }
    }

    // ---- used by the modules ----

    UserCoupon addCoupon(String userId, String couponId) {
        UserCoupon c = new UserCoupon();
        c.id = state.newId();
        c.couponId = couponId;
        coupons.computeIfAbsent(userId, k -> new ArrayList<>()).add(c);
        return c;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date());
    }
}
