/*
 * Pairs an image action with a count that starts at zero.
 */
package app.comment;

import com.zalmetra.component.protocol.ImageAction;

public class ImageActionItem {
    public ImageAction action;
    public int count = 0;
}
