/*
 * Describes a divider line: its height, thickness, paddings, line color and background color, all
 * taken from the header and read back through getters.
 */
package app.home.block;

import app.card.PageCard;
import com.zalmetra.component.protocol.UIColor;

import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONObject;

public final class DividerModule extends PageCard {
    @Nullable
    private UIColor bgColor;
    /**
     * These initializers hold only until a header is parsed. After that, an absent key falls back
     * to the optInt default below instead, so a missing height becomes 8, not 1.
     */
    private int height = 1;
    private int leftPadding;
    @Nullable
    private UIColor color;
    private int rightPadding;
    private int topPadding;
    private int lineThick = 1;

    @Nullable
    public final UIColor getBgColor() {
        return this.bgColor;
    }

    public final int getHeight() {
        return this.height;
    }

    public final int getLeftPadding() {
        return this.leftPadding;
    }

    @Nullable
    public final UIColor getColor() {
        return this.color;
    }

    public final int getLineThick() {
        return this.lineThick;
    }

    public final int getRightPadding() {
        return this.rightPadding;
    }

    public final int getTopPadding() {
        return this.topPadding;
    }

    @Override
    protected void parseMaterials(@Nullable JSONObject header, @Nullable JSONArray materials) {
        // Without a header every field keeps its current value: initially height 1, thickness 1,
        // paddings 0 and null colors.
        if (header == null) {
            return;
        }

        this.height = header.optInt("height", 8);
        this.bgColor = UIColor.parse(header.optString("bg_color"));
        this.color = UIColor.parse(header.optString("color"));
        this.leftPadding = header.optInt("left_padding", 0);
        this.rightPadding = header.optInt("right_padding", 0);
        // A missing top_padding yields -1 rather than 0, which sets it apart from an explicit
        // zero.
        this.topPadding = header.optInt("top_padding", -1);
        this.lineThick = header.optInt("line_thick", 1);
    }
}
