/*
 * Holds one row of a catalog section list, told apart by isHeader: either a header with only a
 * title, or a content row with a list of category items.
 */
package catalogsection;

import app.category.CategoryItem;

import java.util.ArrayList;
import java.util.List;

public class CatalogSection {
    private List<CategoryItem> items = new ArrayList();
    private String title;

    private boolean header;


    public List<CategoryItem> getItems() {
        return this.items;
    }

    public String getTitle() {
        return this.title;
    }

    public boolean isHeader() {
        return this.header;
    }

    public CatalogSection(String str) {
        this.title = str;
        this.header = true;
    }

    public CatalogSection(List<CategoryItem> list) {
        this.items = list;
        this.header = false;
    }
}
