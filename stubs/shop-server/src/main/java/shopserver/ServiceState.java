// Stand-in shop server (stubs/shop-server): what the services (links, share and invite, push
// and privacy settings, feedback, region) change, kept in memory beside State. An owner is a user
// id, or "dev:" + device id for a visitor (Call.cartOwner). The public methods are the state API of
// tests; each locks the State, as the server does for each request.
package shopserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ServiceState {
    private final State state;
    /** Push switches by owner: type to status (0 on, 1 off); a type not set is on. */
    final Map<String, Map<Integer, Integer>> pushSettings = new HashMap<>();
    /** Owners who turned personalised recommendation off. */
    final Map<String, Boolean> recommendOff = new HashMap<>();
    /** The inviter's user id by invited user id. */
    final Map<String, String> inviters = new HashMap<>();
    /** Feedback and reports: {owner, ftype, val, content}. */
    final List<Map<String, Object>> feedback = new ArrayList<>();
    /** Reported shares: {owner, share_src, activity_src}. */
    final List<Map<String, Object>> shares = new ArrayList<>();
    /** The site (dmn) each owner switched to. */
    final Map<String, String> dmn = new HashMap<>();

    ServiceState(State state) {
        this.state = state;
    }

    /** The push switch of the owner: 0 on, 1 off. */
    public int pushSetting(String owner, int type) {
        synchronized (state) {
            return pushSettings.getOrDefault(owner, new HashMap<>()).getOrDefault(type, 0);
        }
    }

    public boolean recommends(String owner) {
        synchronized (state) {
            return !recommendOff.getOrDefault(owner, false);
        }
    }

    /** The user id of the one who invited the user, or null. */
    public String inviterOf(String userId) {
        synchronized (state) {
            return inviters.get(userId);
        }
    }

    public List<Map<String, Object>> feedback() {
        synchronized (state) {
            return new ArrayList<>(feedback);
        }
    }

    public List<Map<String, Object>> shares() {
        synchronized (state) {
            return new ArrayList<>(shares);
        }
    }

    public String dmn(String owner) {
        synchronized (state) {
            return dmn.get(owner);
        }
    }

    /** An object of the catalog's services settings (empty when the catalog has none). */
    @SuppressWarnings("unchecked")
    static Map<String, Object> setting(State st, String key) {
        return settingOf(st.catalog.services, key);
    }

    /** An object inside a settings object (empty when it has none). */
    @SuppressWarnings("unchecked")
    static Map<String, Object> settingOf(Map<String, Object> m, String key) {
        Object v = m.get(key);
        return v instanceof Map ? (Map<String, Object>) v : new HashMap<>();
    }

    /** A list of the catalog's services settings. */
    static List<Map<String, Object>> settings(State st, String key) {
        return Catalog.list(st.catalog.services, key);
    }

    /** The entry of the list whose field has the value, or null. */
    static Map<String, Object> find(State st, String list, String field, String value) {
        for (Map<String, Object> m : settings(st, list)) {
            if (Catalog.str(m, field).equals(value)) {
                return m;
            }
        }
        return null;
    }

    /** A user's invite code: "Z" and the user id. */
    static String inviteCode(String userId) {
        return "Z" + userId;
    }
}
