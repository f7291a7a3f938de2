package searchdata;

/**
 * One row of the search and category goods lists: type is the row's view type, data what the row
 * binds (goods, a pair of goods, a diary, a header text ...; the adapter casts it by type).
 */
public class SearchItem {
    public int type;
    public Object data;

    public SearchItem(int type, Object data) {
        this.type = type;
        this.data = data;
    }
}
