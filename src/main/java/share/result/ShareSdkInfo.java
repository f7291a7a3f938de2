/*
 * Immutable record of share SDK details: app and SDK versions, package, timestamp, validity, and
 * an error code and message. It converts to and from JSON using the same seven keys.
 */
package share.result;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public final class ShareSdkInfo {
    public final String appVersion;
    public final String appPackage;
    public final String sdkVersion;
    public final long timeStamp;
    public final boolean valid;
    public final int errorCode;
    public final String errorMessage;

    public ShareSdkInfo(String appVersion, String appPackage, String sdkVersion, long timeStamp, boolean valid, int errorCode, String errorMessage) {
        this.appVersion = appVersion;
        this.appPackage = appPackage;
        this.sdkVersion = sdkVersion;
        this.timeStamp = timeStamp;
        this.valid = valid;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public static ShareSdkInfo fromJson(@NonNull String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        // optString gives "" for a missing string key. getLong, getBoolean and getInt throw
        // JSONException when timeStamp, valid or errorCode is missing or cannot be converted.
        String appVersionExt = object.optString("appVersion");
        String appPackageExt = object.optString("appPackage");
        String sdkVersionExt = object.optString("sdkVersion");
        long timeStampExt = object.getLong("timeStamp");
        boolean validExt = object.getBoolean("valid");

        int errorCodeExt = object.getInt("errorCode");
        String errorMessageExt = object.optString("errorMessage");

        return new ShareSdkInfo(appVersionExt, appPackageExt, sdkVersionExt, timeStampExt, validExt, errorCodeExt, errorMessageExt);
    }

    public final JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        // putOpt drops null values, so a null string field is left out and reads back through
        // fromJson as ""; the three primitive fields are always written.
        json.putOpt("appVersion", appVersion);
        json.putOpt("appPackage", appPackage);
        json.putOpt("sdkVersion", sdkVersion);
        json.putOpt("timeStamp", timeStamp);
        json.putOpt("valid", valid);

        json.putOpt("errorCode", errorCode);
        json.putOpt("errorMessage", errorMessage);

        return json;
    }
}
