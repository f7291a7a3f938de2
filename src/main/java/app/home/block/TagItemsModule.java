/*
 * Reads a tag text from the header and turns each material element into a DutyFreeNotice holding
 * its action and title.
 */
package app.home.block;

import app.card.PageCard;
import notice.DutyFreeNotice;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TagItemsModule extends PageCard {
    public String tagText;
    public List<DutyFreeNotice> items;

    public TagItemsModule() {
        items = new ArrayList<>();
    }

    @Override
    public void parseMaterials(JSONObject header, JSONArray materials) {
        if (header != null) {
            tagText = header.optString("tag_text");
        }

        if (materials != null) {
            // Items are appended without clearing, so each parse adds to the list. An absent
            // action or title key gives an empty string.
            for (int i = 0; i < materials.length(); i++) {
                JSONObject item = materials.optJSONObject(i);
                DutyFreeNotice tag = new DutyFreeNotice();
                tag.action = item.optString("action");
                tag.title = item.optString("title");
                this.items.add(tag);
            }
        }
    }
}
