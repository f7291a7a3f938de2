/*
 * Turns each material element into a Tag filled by applyJson, replacing the previous tag list.
 */
package app.home.block;

import app.card.PageCard;
import com.zalmetra.component.ui.view.tagview.Tag;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TagsModule extends PageCard {
    public List<Tag> tags;

    public TagsModule() {
        tags = new ArrayList<>();
    }

    @Override
    public void parseMaterials(JSONObject header, JSONArray materials) {
        if (materials != null) {
            // The list is cleared only when materials is present. A null array therefore keeps the
            // earlier tags, while an empty array empties the list.
            tags.clear();
            for (int i = 0, len = materials.length(); i < len; i++) {
                JSONObject item = materials.optJSONObject(i);
                Tag tag = new Tag();
                tag.applyJson(item);
                tags.add(tag);
            }


        }
    }
}
