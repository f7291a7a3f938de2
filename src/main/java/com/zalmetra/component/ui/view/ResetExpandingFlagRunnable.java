/*
 * Sets an ExpandableAddressLayout's expanded flag to false each time this runnable is executed.
 */
package com.zalmetra.component.ui.view;

class ResetExpandingFlagRunnable implements Runnable {
    final ExpandableAddressLayout layout;

    ResetExpandingFlagRunnable(ExpandableAddressLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        layout.expanded = false;
    }
}
