/*
 * Puts the key and value into the given object and appends that object to the array. It then
 * returns a fresh empty object for the next entry.
 */
package app.unicorn.support;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {
    public static JSONObject appendJsonField(JSONObject jSONObject, String key, String value, JSONArray jSONArray) throws JSONException {
        jSONArray.put(jSONObject.put(key, value));
        return new JSONObject();
    }
}
