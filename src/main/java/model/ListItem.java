package model;

/**
 * One row of a multi-type list: the view type that picks the row's holder, and the data it binds
 * (null for rows that carry none, such as dividers and titles).
 */
public class ListItem<T> {
    public final int viewType;
    public final T payload;

    public ListItem(int viewType) {
        this(viewType, null);
    }

    public ListItem(int viewType, T payload) {
        this.viewType = viewType;
        this.payload = payload;
    }
}
