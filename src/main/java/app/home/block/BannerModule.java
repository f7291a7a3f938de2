/*
 * Fills a banner card from the server payload. Each element of the material array becomes a
 * Banner, and the settings object supplies the background color, triangle position and margin.
 * After parsing, the banners' backgrounds are checked as a group, so they are either all kept or
 * all cleared.
 */
package app.home.block;

import com.zalmetra.component.protocol.UIColor;
import com.zalmetra.mobileshop.biz.cardlist.protocol.Banner;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.card.PageCard;
import text.StringUtils;

public class BannerModule extends PageCard {
    public List<Banner> banners = new ArrayList();
    public UIColor bgColor;
    public int margin = 0;
    public float triangleSite = 0.0f;
    public boolean visible = false;

    @Override
    public void parseMaterials(JSONObject jSONObject, JSONArray jSONArray) {
        int i = 0;
        // Cleared first so that a repeated parse replaces the previous banners rather than
        // appending to them.
        this.banners.clear();
        if (jSONArray != null) {
            int length = jSONArray.length();
            for (int index = 0; index < length; index++) {
                Banner banner = new Banner();
                banner.readFromJson(jSONArray.optJSONObject(index));
                this.banners.add(banner);
            }
        }
        if (jSONObject != null) {
            // optDouble gives NaN when the key is absent, and the cast keeps NaN as the float
            // value.
            this.triangleSite = (float) jSONObject.optDouble("triangle_site");
            this.bgColor = UIColor.parse(jSONObject.optString("bg_color"));
            UIColor.parse(jSONObject.optString("border_color"));
            // The explicit 0.0 default makes a missing margin 0, and the cast truncates a value
            // such as 12.7 to 12.
            this.margin = (int) jSONObject.optDouble("margin", 0.0d);
        }
        // A banner counts as bare when it has neither a parsed color nor a non-empty image.
        boolean hasBareBanner = false;
        for (Banner banner : this.banners) {
            if (banner.bgColor == null && StringUtils.isEmpty(banner.bgImage)) {
                hasBareBanner = true;
                break;
            }
        }
        // If even one banner is bare, every banner loses both background fields. For example, with
        // three banners where only the second lacks both, all three end with null color and image.
        if (hasBareBanner) {
            while (i < this.banners.size()) {
                (this.banners.get(i)).bgColor = null;
                (this.banners.get(i)).bgImage = null;
                i++;
            }
        }
    }
}
