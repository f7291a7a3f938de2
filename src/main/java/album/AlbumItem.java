package album;

/**
 * One photo album of the device (a folder of images): its name, the path of its newest image
 * (shown as the cover, and naming the album's folder) and whether the picker shows it.
 */
public class AlbumItem {
    public String name;
    public String path;
    public boolean selected;
}
