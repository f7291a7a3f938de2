/*
 * Holds a qualified flag and an action string; the JSON constructor counts any nonzero is_qual as
 * qualified, and a missing key as not.
 */
package app.community2;

import org.json.JSONObject;

public class QualifyInfo {
    public boolean qualified;
    public String action;

    public QualifyInfo() {
    }

    public QualifyInfo(JSONObject object) {
        if (object == null) return;
        object.optString("text");
        this.qualified = object.optInt("is_qual") != 0;
        this.action = object.optString("action");
    }
}
