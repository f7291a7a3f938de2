/*
 * Groups page cards under a key and a title; two categories are equal when their keys match.
 */
package app.goods3;

import app.card.PageCard;

import java.util.ArrayList;
import java.util.List;

public class GoodsCategory {
    public PageCard defaultItem;
    public List<PageCard> items = new ArrayList<>();
    public String key;
    public String title;

    public GoodsCategory(String key) {
        this.key = key;
    }

    /**
     * Appends to the existing items rather than replacing them, and the latest title wins.
     */
    public void addItems(String title, List<PageCard> list) {
        this.items.addAll(list);
        this.title = title;
    }

    public boolean equals(Object obj) {
        return (obj instanceof GoodsCategory) && this.key.equals(((GoodsCategory) obj).key);
    }

    /**
     * A constant hash stays consistent with the key-based equals.
     */
    public int hashCode() {
        return 0;
    }
}
