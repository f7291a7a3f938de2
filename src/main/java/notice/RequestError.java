package notice;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.ZalmetraApp;

import org.json.JSONObject;

/**
 * The outcome of one API call: code 0 is success, anything else an error with its message.
 * A server answer carries it at the top level of the body: {"code": 0, "msg": "", "data": ...}.
 * Codes below zero are made on this side: -1 the call failed on the way (no connection,
 * timeout), PARSE_ERROR the body was not JSON, EMPTY_DATA the body had no data, and
 * Integer.MIN_VALUE an unknown error.
 */
public class RequestError {
    public static final int SUCCESS = 0;
    public static final int NETWORK_ERROR = -1;
    public static final int PARSE_ERROR = -2;
    public static final int EMPTY_DATA = -3;
    public static final int UNKNOWN_ERROR = Integer.MIN_VALUE;

    private int code;
    private String message;
    private JSONObject json = new JSONObject();

    public RequestError() {
        this(SUCCESS, null);
    }

    public RequestError(int code) {
        this(code, null);
    }

    public RequestError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static RequestError parseError() {
        return new RequestError(PARSE_ERROR, text(R.string.error_unknown));
    }

    public static RequestError emptyDataError() {
        return new RequestError(EMPTY_DATA, text(R.string.error_unknown));
    }

    public static RequestError unknownError() {
        return new RequestError(UNKNOWN_ERROR, text(R.string.error_unknown));
    }

    /**
     * Reads "code" (absent means success) and "msg" from a server answer.
     */
    public void parse(JSONObject json) {
        if (json == null) {
            return;
        }
        this.code = json.optInt("code", SUCCESS);
        this.message = json.optString("msg", null);
        JSONObject data = json.optJSONObject("data");
        this.json = data != null ? data : json;
    }

    /**
     * The answer's "data" object (the whole answer when it has none) from the last parse; an
     * empty object before any parse.
     */
    public JSONObject getJson() {
        return json;
    }

    public boolean isError() {
        return code != SUCCESS;
    }

    public boolean hasError() {
        return isError();
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * The server's message; a transport failure without one reads as the network error text.
     */
    public String getMessage() {
        if (message == null && code == NETWORK_ERROR) {
            return text(R.string.error_network);
        }
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    private static String text(int resId) {
        return ZalmetraApp.getApplication() != null ? ZalmetraApp.getApplication().getString(resId) : null;
    }

    @Override
    public String toString() {
        return "RequestError{code=" + code + ", message=" + message + "}";
    }
}
