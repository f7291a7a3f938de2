package entity;

import org.json.JSONObject;

/**
 * One system message (Message.getSystemByUserId): title, text, time and link; id is the cursor of
 * the next page.
 */
public class SystemMessage {
    public String id;
    public String title;
    public String content;
    public String time;
    public String link;

    public void parse(JSONObject json) {
        if (json == null) {
            return;
        }
        id = json.optString("id");
        title = json.optString("title");
        content = json.optString("content");
        time = json.optString("time");
        link = json.optString("link");
    }
}
