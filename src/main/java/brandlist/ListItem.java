package brandlist;

import searchdata.SearchItem;

/**
 * One row of the brand index list (BrandAdapter): view type and bound data, the same row holder
 * as the search lists' SearchItem.
 */
public class ListItem extends SearchItem {
    public ListItem(int type, Object data) {
        super(type, data);
    }
}
