package messagecenter;

/**
 * One category row of the message center cell (message_center_category_cell): its name, the time
 * of its latest message and a line describing it.
 */
public class CategoryItem {
    public String name;
    public String updateTime;
    public String describe;
}
