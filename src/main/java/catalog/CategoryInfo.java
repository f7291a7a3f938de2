package catalog;

import app.category.TypedItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryInfo {
    public String action;
    public ArrayList<CategoryInfo> children = new ArrayList<>();
    public String catIcon;
    public String catId;
    public String catName;
    public ArrayList<String> goodsImgs = new ArrayList<>();
    public int level;
    public String navIcon;
    public String parentId;
    public String subName;
    public String type;
    public List<TypedItem> typedItems = new ArrayList();

    /**
     * Fills this node from obj; a null obj leaves every field at its default. When withAllChild is true, a
     * fixed-label first child is added that copies this node's id, icons, level and parent.
     */
    public void parse(JSONObject obj, boolean withAllChild) {
        if (obj != null) {
            this.type = obj.optString("type");
            this.catId = obj.optString("cat_id");
            this.catName = obj.optString("cat_name");
            this.navIcon = obj.optString("nav_icon");
            this.catIcon = obj.optString("cat_icon");
            this.level = obj.optInt("level");
            this.parentId = obj.optString("parent_id");
            this.action = obj.optString("action");
            this.subName = obj.optString("sub_name");
            obj.optString("bg_img");
            obj.optString("title");
            if (withAllChild) {
                CategoryInfo subCat = new CategoryInfo();
                subCat.catId = this.catId;
                subCat.catName = "全部";
                subCat.navIcon = this.navIcon;
                subCat.catIcon = this.catIcon;
                subCat.level = this.level;
                subCat.parentId = this.parentId;
                this.children.add(subCat);
            }
            JSONArray goodsImgList = obj.optJSONArray("goods_img_list");
            if (goodsImgList != null) {
                for (int i = 0; i < goodsImgList.length(); i++) {
                    this.goodsImgs.add(goodsImgList.optString(i));
                }
            }
            // A null entry in "sub" still adds a child; that child's parse sees null and stays
            // empty.
            JSONArray subArray = obj.optJSONArray("sub");
            if (subArray != null) {
                for (int i = 0; i < subArray.length(); i++) {
                    JSONObject subJson = subArray.optJSONObject(i);
                    CategoryInfo subCat = new CategoryInfo();
                    subCat.parse(subJson, false);
                    this.children.add(subCat);
                    // optString never returns null, so type is "" when absent. Rank categories get
                    // children but no typedItems.
                    if (!this.type.equals("rank")) {
                        this.typedItems.add(new TypedItem(1, subCat));
                    }
                    // subCat was parsed with false, so this counts only its "sub" entries.
                    int size = subCat.children.size();
                    if (size > 0 && !this.type.equals("rank")) {
                        // Split the children into rows of four
                        int row = size % 4 > 0 ? (size / 4) + 1 : size / 4;
                        for (int rowIndex = 0; rowIndex < row; rowIndex++) {
                            int numEl = (rowIndex + 1) * 4;
                            if (numEl > size) {
                                numEl = size;
                            }
                            // subList is a view of subCat.children, so it is copied to make each
                            // row independent of later changes.
                            List subChildren = subCat.children.subList(rowIndex * 4, numEl);
                            ArrayList tmpChildren = new ArrayList();
                            tmpChildren.addAll(subChildren);
                            this.typedItems.add(new TypedItem(2, tmpChildren));
                        }
                    }
                }
            }
        }
    }
}
