/*
 * Fills a banner card: the style and banner strings come from the material object, and each
 * material array entry becomes an ImgTitleDesc in items. Either argument may be null, and that
 * half is then skipped.
 */
package app.home.block;

import com.zalmetra.component.protocol.ImgTitleDesc;

import java.util.ArrayList;
import java.util.List;

import app.card.PageCard;

import org.json.JSONArray;
import org.json.JSONObject;

public class BannerListModule extends PageCard {

    public String banner;

    public List<ImgTitleDesc> items = new ArrayList();

    public String style;

    @Override
    public void parseMaterials(JSONObject jSONObject, JSONArray jSONArray) {
        if (jSONObject != null) {
            this.style = jSONObject.optString("style");
            this.banner = jSONObject.optString("banner");
        }
        // items is not cleared here, so a second call keeps the earlier entries ahead of the new
        // ones.
        if (jSONArray != null) {
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject optJSONObject = jSONArray.optJSONObject(i);
                ImgTitleDesc imgTitleDesc = new ImgTitleDesc();
                imgTitleDesc.fromJson(optJSONObject);
                this.items.add(imgTitleDesc);
            }
        }
    }
}
