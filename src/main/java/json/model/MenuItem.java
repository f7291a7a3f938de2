package json.model;

public class MenuItem {
    public String icon;
    public String title;
    public String link;
    public String subtitle;
    /**
     * Defaults to 1 when not set.
     */
    public int sort = 1;
    public String badge;
    public String color;
    /** Card id of the section this menu entry scrolls to (TabMenuBlock's anchor_id). */
    public String anchorId;
}
