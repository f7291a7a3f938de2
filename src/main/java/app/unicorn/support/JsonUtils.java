package app.unicorn.support;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {
    /**
     * Puts the field into jSONObject, appends that object to jSONArray, and returns a new empty
     * object.
     */
    public static JSONObject appendJsonField(JSONObject jSONObject, String str, String str2, JSONArray jSONArray) throws JSONException {
        jSONArray.put(jSONObject.put(str, str2));
        return new JSONObject();
    }
}
