/*
 * Reads a tag text from the settings object and turns each material element into a RecommendUser
 * added to users.
 */
package app.home.block;

import com.zalmetra.mobileshop.biz.account.protocol.RecommendUser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.card.PageCard;

public class RecommendUserModule extends PageCard {
    public String tagText;
    public List<RecommendUser> users = new ArrayList();

    @Override
    public void parseMaterials(JSONObject jSONObject, JSONArray jSONArray) {
        if (jSONObject != null) {
            this.tagText = jSONObject.optString("tag_text");
        }
        if (jSONArray != null) {
            int length = jSONArray.length();
            // Entries are added to the existing list. Every array position adds a user, including
            // a non-object element, for which fromJson receives null.
            for (int i = 0; i < length; i++) {
                RecommendUser recommendUser = new RecommendUser();
                recommendUser.fromJson(jSONArray.optJSONObject(i));
                this.users.add(recommendUser);
            }
        }
    }
}
