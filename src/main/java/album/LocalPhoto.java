package album;

import android.net.Uri;

/**
 * One image on the device: its file path and content uri, and the folder (album) it is in.
 */
public class LocalPhoto {
    public String path;
    public Uri uri;
    public String albumPath;
    public String albumName;
}
