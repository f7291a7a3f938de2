package app.brandindex;

/**
 * One hot-brand group of the brand index: its name and its 1-based position.
 */
public class HotGroup {
    public String name;
    public int index;

    public HotGroup() {
    }
}
