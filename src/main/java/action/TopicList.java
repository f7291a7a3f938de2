package action;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The official recommendations (topics) of a goods detail, one item per topic.
 */
public class TopicList {
    public List<Item> items = new ArrayList<>();

    public TopicList() {
    }

    /**
     * Appends one item per element; an element that is not an object gives an item with empty
     * fields. A null array adds nothing.
     */
    public void parse(JSONArray array) {
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            Item item = new Item();
            item.parseJson(array.optJSONObject(i));
            items.add(item);
        }
    }

    public static class Item {
        public String id;
        public String imageUrl;
        public String desc;
        public String showName;
        public String pvCount;

        public void parseJson(JSONObject json) {
            if (json == null) {
                return;
            }
            id = json.optString("id");
            imageUrl = json.optString("image_url");
            desc = json.optString("desc");
            showName = json.optString("show_name");
            pvCount = json.optString("pv_count");
        }
    }
}
