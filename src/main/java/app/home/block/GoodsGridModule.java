/*
 * Turns a tabbed goods payload into parallel structures. For each array element, its title and
 * background image go into titles and bgImgs at the same index, and its goods list becomes one
 * entry of rows. The max_line_count value from the settings object sets how many goods are read
 * per entry, so that object is read first.
 */
package app.home.block;

import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.card.PageCard;

public class GoodsGridModule extends PageCard {
    public String[] bgImgs;
    public int itemCount;
    public int maxLineCount;
    public List<List<SimpleGoods>> rows = new ArrayList();
    public boolean sloganTitle;
    public String[] titles;
    public String title5;
    
    
    @Override
    public void parseMaterials(JSONObject o, JSONArray titles) {
        JSONObject l;
        if (o != null) {
            this.maxLineCount = o.optInt("max_line_count");
            this.title5 = o.optString("title");
            this.sloganTitle = "slogan".equals(o.optString("show_goods_title"));
        }
        if (titles != null) {
            // itemCount is the array length, so titles, bgImgs and the entries added to rows in
            // this call line up by index.
            this.itemCount = titles.length();
            this.titles = new String[this.itemCount];
            this.bgImgs = new String[this.itemCount];
            for (int i = 0; i < this.itemCount; ++i) {
                l = titles.optJSONObject(i);
                this.titles[i] = l.optString("title");
                this.bgImgs[i] = l.optString("bg_img");
                JSONArray goodsList = l.optJSONArray("list");
                ArrayList<SimpleGoods> rowGoods = new ArrayList<SimpleGoods>();
                if (goodsList != null) {
                    // Exactly maxLineCount goods are created whenever list exists. For example, a
                    // limit of 4 over a 2-item list gives two goods from its objects, then two
                    // built from the null that optJSONObject returns.
                    for (int j = 0; j < this.maxLineCount; ++j) {
                        rowGoods.add(new SimpleGoods(goodsList.optJSONObject(j)));
                    }
                }
                this.rows.add(rowGoods);
            }
        }
    }
}
