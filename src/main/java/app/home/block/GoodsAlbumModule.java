/*
 * Builds one goods entry with its photo album. The header gives a background color and icon; the
 * first material element fills the preallocated SimpleGoods and supplies an "albums" array whose
 * objects become Photo entries. The getters expose the same goods object and album list that
 * parsing mutates.
 */
package app.home.block;

import app.card.PageCard;
import com.zalmetra.component.protocol.Photo;
import com.zalmetra.component.protocol.UIColor;
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONObject;

public final class GoodsAlbumModule extends PageCard {
    @Nullable
    private UIColor bgColor;
    @Nullable
    private String icon = "";
    @NotNull
    private SimpleGoods goods = new SimpleGoods();
    @NotNull
    private ArrayList<Photo> albums = new ArrayList<Photo>();

    @Nullable
    public final UIColor getBgColor() {
        return this.bgColor;
    }

    @Nullable
    public final String getIcon() {
        return this.icon;
    }

    @NotNull
    public final SimpleGoods getGoods() {
        return this.goods;
    }

    @NotNull
    public final ArrayList<Photo> getAlbums() {
        return this.albums;
    }

    @Override
    public void parseMaterials(@Nullable JSONObject header, @Nullable JSONArray materials) {
        if (header != null) {
            this.bgColor = UIColor.parse(header.optString("bg_color"));
            this.icon = header.optString("icon");
        }

        if (materials != null) {
            JSONObject item = materials.optJSONObject(0);
            if (item != null) {
                // The goods object is filled in place rather than replaced, so references handed
                // out earlier by getGoods see the new data.
                this.goods.fromJson(item);

                JSONArray albums = item.optJSONArray("albums");
                // Albums are appended without clearing. A missing or non-array albums key leaves
                // the list as it was, and a non-object entry reaches readFromJson as null.
                if(albums != null) {
                    int i = 0;
                    for(int len = albums.length(); i < len; ++i) {
                        Photo photo = new Photo();
                        photo.readFromJson(albums.optJSONObject(i));
                        this.albums.add(photo);
                    }
                }
            }

        }
    }
}
