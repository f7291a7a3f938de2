/*
 * On each global layout, compares the comment dialog's visible window height with a baseline kept
 * in the dialog's scroll position. The first reading becomes the baseline, and a smaller reading
 * marks the dialog expanded. A reading at or above the baseline collapses an expanded dialog and
 * hides its input.
 */
package com.zalmetra.mobileshop.biz.community.dialog;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

public final class DiaryCommentLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final DiaryCommentDialog dialog;

    DiaryCommentLayoutListener(DiaryCommentDialog diaryCommentDialog) {
        this.dialog = diaryCommentDialog;
    }

    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        Window window = this.dialog.getWindow();
        if (window != null) {
            View decorView = window.getDecorView();
            if (decorView != null) {
                decorView.getWindowVisibleDisplayFrame(rect);
            }
        }
        int height = rect.height();
        // Example: a baseline of 1800 and a height of 1000 set expanded, and a later 1800 clears
        // it and calls hideInputDialog.
        if (this.dialog.getScrollPosition() == 0) {
            this.dialog.setScrollPosition(height);
        } else if (height < this.dialog.getScrollPosition()) {
            if (!this.dialog.getExpanded()) {
                this.dialog.setExpanded(true);
            }
        } else if (this.dialog.getExpanded()) {
            this.dialog.setExpanded(false);
            DiaryCommentDialog.hideInputDialog(this.dialog);
        }
    }
}
