package app.list;

/**
 * One row of a list with several row kinds: its view type and the data it shows (none for rows
 * such as headers and dividers).
 */
public class DetailItem {
    public int type;
    public Object data;

    public DetailItem(int type) {
        this.type = type;
    }

    public DetailItem(int type, Object data) {
        this.type = type;
        this.data = data;
    }
}
