package app.home.block;

import com.zalmetra.component.protocol.ImgTitleDesc;

import java.util.ArrayList;
import java.util.List;

import app.card.PageCard;

import org.json.JSONArray;
import org.json.JSONObject;

public class TitledListModule extends PageCard {

    public List<ImgTitleDesc> items = new ArrayList();

    public String listTitle;

    /** Lines between the entries (show_divider 1). */
    public boolean showDivider;

    @Override
    protected void parseMaterials(JSONObject jSONObject, JSONArray jSONArray) {
        if (jSONObject != null) {
            this.listTitle = jSONObject.optString("title");
            this.showDivider = jSONObject.optInt("show_divider") == 1;
        }
        // Either the object or the array may be null. Items replace any earlier ones, in array
        // order.
        this.items.clear();
        if (jSONArray == null) {
            return;
        }
        int length = jSONArray.length();
        for (int i = 0; i < length; i++) {
            ImgTitleDesc imgTitleDesc = new ImgTitleDesc();
            imgTitleDesc.fromJson(jSONArray.optJSONObject(i));
            this.items.add(imgTitleDesc);
        }
    }
}
