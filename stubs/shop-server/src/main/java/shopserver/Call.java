// Stand-in shop server (stubs/shop-server): one RPC call as a module handler sees it: the method,
// the params of query and body together, the state and the signed-in user.
package shopserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Call {
    /** Error codes of the answer envelope. 2008 is the code on which the app opens its sign-in. */
    static final int UNKNOWN_METHOD = 1001;
    static final int BAD_PARAM = 1002;
    static final int NOT_FOUND = 1003;
    static final int REFUSED = 1004;
    static final int NOT_SIGNED_IN = 2008;
    /** User.login of an account that has no password (signed up by SMS): the app opens its WeChat guide. */
    static final int NO_PASSWORD = 2531;

    /** A module's answer to one method: the "data" of the envelope. */
    interface Handler {
        Object handle(Call call) throws ApiError;
    }

    /** A failed call: answered with its code and message and no data. */
    static final class ApiError extends Exception {
        private static final long serialVersionUID = 1L;
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    final String method;
    final Map<String, String> params;
    final State state;
    /** The user of a live session, or null for a visitor. */
    final State.User user;
    /** The host and port the app called (the Host header), for links back to this server. */
    String host = "";
    /** Set-Cookie values to send with the answer. */
    final List<String> cookies = new ArrayList<>();
    /** The file parts of a multipart request, by field name. */
    final Map<String, byte[]> files = new java.util.LinkedHashMap<>();

    Call(String method, Map<String, String> params, State state, State.User user) {
        this.method = method;
        this.params = params;
        this.state = state;
        this.user = user;
    }

    String opt(String name) {
        String v = params.get(name);
        return v == null ? "" : v.trim();
    }

    /** A param that must be present and non-empty. */
    String str(String name) throws ApiError {
        String v = opt(name);
        if (v.isEmpty()) {
            throw new ApiError(BAD_PARAM, "Missing parameter " + name);
        }
        return v;
    }

    int intParam(String name) throws ApiError {
        try {
            return Integer.parseInt(str(name));
        } catch (NumberFormatException e) {
            throw new ApiError(BAD_PARAM, "Invalid parameter " + name);
        }
    }

    int intParam(String name, int fallback) throws ApiError {
        return opt(name).isEmpty() ? fallback : intParam(name);
    }

    State.User signedIn() throws ApiError {
        if (user == null) {
            throw new ApiError(NOT_SIGNED_IN, "Please sign in");
        }
        return user;
    }

    /** The owner of the cart: the signed-in user, else the visitor's device. */
    String cartOwner() {
        return user != null ? user.id : "dev:" + opt("devid");
    }
}
