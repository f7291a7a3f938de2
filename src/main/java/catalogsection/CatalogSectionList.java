/*
 * Flattens a category's two-level tree into display rows. Each child gives a header row with its
 * name, followed by its own children split into rows of up to five. The list is built once in the
 * constructor and is never expandable.
 */
package catalogsection;

import app.category.CategoryItem;

import expandable.ExpandableItem;

import java.util.ArrayList;
import java.util.List;

public class CatalogSectionList implements ExpandableItem<CatalogSection> {
    private CategoryItem category;
    private List<CatalogSection> rows = new ArrayList();

    public CategoryItem getCategory() {
        return this.category;
    }


    @Override
    public List<CatalogSection> getRows() {
        return this.rows;
    }

    @Override
    public boolean isExpandable() {
        return false;
    }

    public CatalogSection getRow(int i) {
        return this.rows.get(i);
    }

    public CatalogSectionList(CategoryItem categoryItem) {
        this.category = categoryItem;
        for (CategoryItem child : categoryItem.children) {
            this.rows.add(new CatalogSection(child.catName));
            List<CategoryItem> childItems = child.children;
            int size = childItems.size();
            // Split the items into rows of five
            int row = size % 5 > 0 ? (size / 5) + 1 : size / 5;
            for (int i = 0; i < row; i++) {
                int numEl = (i + 1) * 5;
                if (numEl > size) {
                    numEl = size;
                }
                // Each row is a subList view backed by child.children, not a copy. For example, 12
                // items give the ranges 0–5, 5–10 and 10–12.
                this.rows.add(new CatalogSection(childItems.subList(i * 5, numEl)));
            }
        }
    }
}
