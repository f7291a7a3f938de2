package com.zalmetra.component.protocol;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.ZalmetraApp;

import org.json.JSONObject;

/**
 * The outcome of one call of the BaseModel client: code 0 is success, anything else an error
 * with its message. Same answer format and codes as notice.RequestError:
 * {"code": 0, "msg": "", "data": ...}; -1 transport failure, -2 body not JSON, -3 no data,
 * Integer.MIN_VALUE unknown; a non-200 answer carries its HTTP status as the code.
 */
public class ApiResult {
    public static final int SUCCESS = 0;
    public static final int NETWORK_ERROR = -1;
    public static final int DATA_ERROR = -2;
    public static final int EMPTY_DATA = -3;
    public static final int UNKNOWN_ERROR = Integer.MIN_VALUE;

    private int code;
    private String message;

    public ApiResult() {
        this(SUCCESS, null);
    }

    public ApiResult(int code) {
        this(code, null);
    }

    public ApiResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static ApiResult dataError() {
        return new ApiResult(DATA_ERROR, text(R.string.error_unknown));
    }

    public static ApiResult emptyDataError() {
        return new ApiResult(EMPTY_DATA, text(R.string.error_unknown));
    }

    public static ApiResult unknownError() {
        return new ApiResult(UNKNOWN_ERROR, text(R.string.error_unknown));
    }

    public static ApiResult errorResult() {
        return unknownError();
    }

    public static ApiResult fromHttpCode(int httpCode) {
        return new ApiResult(httpCode, text(R.string.error_network));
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
    }

    public boolean isError() {
        return code != SUCCESS;
    }

    public int getCode() {
        return code;
    }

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
}
