/*
 * Builds a category tree from a JSON object and, alongside it, a flat list of TypedItem entries in
 * display order. parse fills the scalar fields, then appends to children, goodsImages, brands and
 * items, recursing once for each entry of the sub array. Each item carries an int code: 1 for the
 * banner, 2 or 6 for a sub-category, 3 for a row of up to four grandchildren, 7 for a single
 * grandchild, 4 once before the brands and 5 for each brand.
 */
package app.category;

import com.zalmetra.component.protocol.ImgAction;
import com.zalmetra.mobileshop.biz.brand.protocol.common.Brand;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryItem {
    public ArrayList<Brand> brands;
    public String bgImg;
    public ArrayList<CategoryItem> children;
    public String catIcon;
    public String catId;
    public String catName;
    public String subName;
    public String title;
    public String parentId;
    public String action;
    public int level;
    public String type;
    public ArrayList<String> goodsImages;
    public String navIcon;
    public ImgAction imgAction;
    public List<TypedItem> items;

    public CategoryItem() {
        // The lists start empty and parse only appends, so calling parse twice on one object adds
        // the second result after the first.
        children = new ArrayList<>();
        brands = new ArrayList<>();
        goodsImages = new ArrayList<>();
        items = new ArrayList();
    }

    public void parse(JSONObject json, boolean addAllEntry) {
        if (json != null) {
            type = json.optString("type");
            catId = json.optString("cat_id");
            catName = json.optString("cat_name");
            navIcon = json.optString("nav_icon");
            catIcon = json.optString("cat_icon");
            level = json.optInt("level");
            parentId = json.optString("parent_id");
            action = json.optString("action");
            subName = json.optString("sub_name");
            bgImg = json.optString("bg_img");
            title = json.optString("title");
            // The extra entry shares this item's id, icons, level and parent, and lands first in
            // children, ahead of every parsed sub-category.
            if (addAllEntry) {
                CategoryItem categoryItem = new CategoryItem();
                categoryItem.catId = catId;
                categoryItem.catName = "全部";
                categoryItem.navIcon = navIcon;
                categoryItem.catIcon = catIcon;
                categoryItem.level = level;
                categoryItem.parentId = parentId;
                children.add(categoryItem);
            }
            JSONArray imageArray = json.optJSONArray("goods_img_list");
            if (imageArray != null) {
                for (int i = 0; i < imageArray.length(); i++) {
                    goodsImages.add(imageArray.optString(i));
                }
            }
            // imgAction is replaced even when no banner key exists, so it is not null after parse
            // on a non-null object.
            imgAction = new ImgAction();
            JSONObject bannerJson = json.optJSONObject("banner");
            if (bannerJson != null) {
                imgAction.readFromJson(bannerJson);
                items.add(new TypedItem(1, imgAction));
            }
            JSONArray subArray = json.optJSONArray("sub");
            if (subArray != null) {
                int i;
                for (i = 0; i < subArray.length(); i++) {
                    JSONObject subJson = subArray.optJSONObject(i);
                    CategoryItem child = new CategoryItem();
                    child.parse(subJson, false);
                    children.add(child);
                    // type comes from optString, which yields an empty string for a missing key,
                    // so these equals calls never see null; children were parsed with addAllEntry
                    // false, so they hold only real sub entries.
                    if (type.equals("rank")) {
                        items.add(new TypedItem(6, child));
                    } else {
                        items.add(new TypedItem(2, child));
                    }
                    int size = child.children.size();
                    // Grandchildren go into rows unless this item is a rank and the child has
                    // grandchildren; a rank child with none yields zero rows and adds nothing.
                    if (!type.equals("rank") || child.children.size() <= 0) {
                        // group the children into rows of four
                        int rowCount = size % 4 > 0 ? (size / 4) + 1 : size / 4;
                        for (int row = 0; row < rowCount; row++) {
                            // For 10 grandchildren rowCount is 3, and the rows cover indexes 0 to
                            // 3, 4 to 7 and 8 to 9, the last end clipped from 12 to 10.
                            int start = row * 4;
                            int end = start + 4;
                            if (end > size) {
                                end = size;
                            }
                            ArrayList arrayList = new ArrayList();
                            arrayList.addAll(child.children.subList(start, end));
                            items.add(new TypedItem(3, arrayList));
                        }
                    } else {
                        for (int j = 0; j < size; j++) {
                            CategoryItem categoryItem2 = child.children.get(j);
                            items.add(new TypedItem(7, categoryItem2));
                        }
                    }
                }
            }
            JSONArray brandArray = json.optJSONArray("hot_brand_list");
            if (brandArray == null) {
                return;
            }
            for (int i = 0; i < brandArray.length(); i++) {
                Brand brand = new Brand();
                JSONObject brandJson = brandArray.optJSONObject(i);
                brand.fromJson(brandJson);
                // fromJson runs first; for an object entry the id, description and logo are then
                // set from the brand_id, desc and icon keys.
                if (brandJson != null) {
                    brand.brandId = brandJson.optString("brand_id");
                    brand.brandDesc = brandJson.optString("desc");
                    brand.logo = brandJson.optString("icon");
                }
                brands.add(brand);
                // The type-4 item is added once, before the first brand, so an empty or missing
                // brand list adds none.
                if (i == 0) {
                    items.add(new TypedItem(4));
                }
                items.add(new TypedItem(5, brand));
            }
        }
    }
}
