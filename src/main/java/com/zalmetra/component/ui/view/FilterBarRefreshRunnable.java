/*
 * Runs FilterBarView.layoutItems for one bar whenever this runnable is executed.
 */
package com.zalmetra.component.ui.view;

class FilterBarRefreshRunnable implements Runnable {
    final FilterBarView view;

    FilterBarRefreshRunnable(FilterBarView view) {
        this.view = view;
    }

    @Override
    public void run() {
        FilterBarView.layoutItems(view);
    }
}
