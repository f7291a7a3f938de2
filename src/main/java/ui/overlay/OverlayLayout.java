/*
 * Plain mutable holder for a custom view, its listener, an enabled flag, size and left/top
 * offsets.
 */
package ui.overlay;

import android.view.View;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;

public class OverlayLayout {
    public boolean enabled;
    public int width;
    public int height;
    public int left;
    public int top;
    public View view;
    public ShanYanCustomInterface listener;
}
