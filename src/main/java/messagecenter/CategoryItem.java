package messagecenter;

import org.json.JSONObject;

/**
 * One category row of the message center cell (message_center_category_cell): its name, the time
 * of its latest message and a line describing it.
 */
public class CategoryItem {
    public String name;
    public String updateTime;
    public String describe;

    /** One entry of the message center answer (MessageApi); a null object leaves it empty. */
    public void parse(JSONObject json) {
        if (json == null) {
            return;
        }
        name = json.optString("name");
        updateTime = json.optString("update_time");
        describe = json.optString("describe");
    }
}
