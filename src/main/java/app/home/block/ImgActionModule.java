/*
 * Picks one image-action entry from the material array and records its end time, then reads a
 * background color and a paved flag from the settings object.
 */
package app.home.block;

import com.zalmetra.component.protocol.ImgAction;
import com.zalmetra.component.protocol.UIColor;

import org.json.JSONArray;
import org.json.JSONObject;

import app.card.PageCard;

public class ImgActionModule extends PageCard {
    public UIColor bgColor;
    public long endTime = 0;
    public ImgAction imgAction;
    public boolean paved = false;

    @Override
    protected void parseMaterials(JSONObject jSONObject, JSONArray jSONArray) {
        if (jSONArray != null) {
            // A one-element array is used as is, without checking its status.
            if (jSONArray.length() == 1) {
                this.imgAction = new ImgAction();
                this.imgAction.readFromJson(jSONArray.optJSONObject(0));
                this.endTime = jSONArray.optJSONObject(0).optLong("etime");
            } else {
                // With several elements, each one whose status is 0 (a missing status also reads
                // as 0) replaces the previous pick, so the last such element wins. If none
                // qualifies, or the array is empty, imgAction and endTime keep their earlier
                // values.
                for (int i = 0; i < jSONArray.length(); i++) {
                    if (jSONArray.optJSONObject(i).optInt("status") == 0) {
                        this.imgAction = new ImgAction();
                        this.imgAction.readFromJson(jSONArray.optJSONObject(i));
                        this.endTime = jSONArray.optJSONObject(i).optLong("etime");
                    }
                }
            }
        }
        if (jSONObject != null) {
            this.bgColor = UIColor.parse(jSONObject.optString("bg_color"));
            this.paved = jSONObject.optInt("is_paved") == 1;
        }
    }
}
