/*
 * Plain holder pairing a custom view and listener with visibility and clickability flags.
 */
package ui.overlay;

import android.view.View;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;

public class OverlayFlags {
    public ShanYanCustomInterface listener;
    public View view;
    public boolean visible;
    public boolean clickable;
}
