/*
 * Notice parsed from JSON: title, content and url are read with optString, and force becomes true
 * only when is_force is 1; a null object leaves every field at its default.
 */
package app.notice;

import org.json.JSONObject;

public class AppNotice {
    public String content;
    public boolean force = false;
    public String title;
    public String url;

    public AppNotice(JSONObject obj) {
        if (obj != null) {
            this.title = obj.optString("title");
            this.content = obj.optString("content");
            this.url = obj.optString("url");
            obj.optString("update_version");
            if (obj.optInt("is_force") == 1) {
                this.force = true;
            }
        }
    }
}
