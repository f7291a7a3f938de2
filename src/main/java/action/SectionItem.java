package action;

/**
 * One row of a multi-type list (visitor goods detail, video detail): its view type (which also
 * picks the holder) and the data the row binds, null for dividers and titles.
 */
public class SectionItem<T> {
    public final int type;
    public final T data;

    public SectionItem(int type) {
        this(type, null);
    }

    public SectionItem(int type, T data) {
        this.type = type;
        this.data = data;
    }
}
