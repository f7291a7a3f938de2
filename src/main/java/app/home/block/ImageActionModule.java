/*
 * Reads a card made of an optional background color and image plus a list of image-and-action
 * pairs. Each material array entry becomes an ImageAction built from its "img" and "action"
 * strings, and getActions returns the list itself.
 */
package app.home.block;

import com.zalmetra.component.protocol.ImageAction;
import com.zalmetra.component.protocol.UIColor;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONObject;

import app.card.PageCard;

public final class ImageActionModule extends PageCard {

    @Nullable
    private UIColor bgColor;

    @Nullable
    private String bgImg;

    @NotNull
    private final ArrayList<ImageAction> actions = new ArrayList();

    @Override
    protected void parseMaterials(@Nullable JSONObject jSONObject, @Nullable JSONArray jSONArray) {
        if (jSONObject != null) {
            this.bgColor = UIColor.parse(jSONObject.optString("bg_color"));
            this.bgImg = jSONObject.optString("bg_img");
        }
        if (jSONArray != null) {
            // The list is emptied only when a new array arrives, so a call with a null array keeps
            // the actions from the previous parse.
            this.actions.clear();
            int length = jSONArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject optJSONObject = jSONArray.optJSONObject(i);
                ImageAction imageAction = new ImageAction();
                imageAction.action = optJSONObject.optString("action");
                // The JSON key is "img" while the field is image; missing keys give empty strings.
                imageAction.image = optJSONObject.optString("img");
                this.actions.add(imageAction);
            }
        }
    }

    @Nullable
    public final UIColor getBgColor() {
        return this.bgColor;
    }

    @Nullable
    public final String getBgImg() {
        return this.bgImg;
    }

    @NotNull
    public final ArrayList<ImageAction> getActions() {
        return this.actions;
    }
}
