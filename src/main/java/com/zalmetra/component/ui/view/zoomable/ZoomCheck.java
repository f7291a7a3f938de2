/*
 * Declares one query, isZoomed, and an empty nested ZoomCallback interface.
 */
package com.zalmetra.component.ui.view.zoomable;

public interface ZoomCheck {
    boolean isZoomed();

    public interface ZoomCallback {
    }
}
