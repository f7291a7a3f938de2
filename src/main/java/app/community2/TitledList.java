/*
 * Pairs a list of items with a title, both set once in the constructor and exposed through
 * getters, with the list returned as given.
 */
package app.community2;

import java.util.List;

public class TitledList<T> {
    private List<T> items;
    private String title;

    public TitledList(List<T> items, String title) {
        this.items = items;
        this.title = title;
    }

    public List<T> getItems() {
        return items;
    }

    public String getTitle() {
        return title;
    }
}
