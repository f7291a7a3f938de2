package messagecenter;

import org.json.JSONObject;

/**
 * One row of the message center (message_center_category_cell): its name, the time of its latest
 * message and a line describing it. A category row has the type of its list ("system", "express",
 * "service", "community"); a message of a category list has the link it opens. The community
 * messages (inform_center_view_cell) show a title, text, time, picture and an unread count.
 */
public class CategoryItem {
    public String name;
    public String updateTime;
    public String describe;
    public String type;
    public String link;
    public String title;
    public String content;
    public String time;
    public String imageUrl;
    public int unreadCount;

    /** One entry of the message center answer (MessageApi); a null object leaves it empty. */
    public void parse(JSONObject json) {
        if (json == null) {
            return;
        }
        name = json.optString("name");
        updateTime = json.optString("update_time");
        describe = json.optString("describe");
        type = json.optString("type");
        link = json.optString("link");
        title = json.optString("title");
        content = json.optString("content");
        time = json.optString("time");
        imageUrl = json.optString("image_url");
        unreadCount = json.optInt("unread_count");
    }
}
