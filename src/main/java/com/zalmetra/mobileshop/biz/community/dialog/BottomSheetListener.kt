/*
 * Tracks a bottom sheet for DiaryCommentDialog: onSlide stores every slide offset on the dialog,
 * and onStateChanged reads it back to decide whether settling should become hiding, then dismisses
 * the dialog once hidden.
 */
package com.zalmetra.mobileshop.biz.community.dialog

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

internal class BottomSheetListener constructor(
        private val dialog: DiaryCommentDialog,
        private val behavior: BottomSheetBehavior<*>,
) : BottomSheetBehavior.BottomSheetCallback() {
    override fun onSlide(bottomSheet: View, slideOffset: Float) {
        dialog.dragOffset = slideOffset
    }

    override fun onStateChanged(bottomSheet: View, newState: Int) {
        when (newState) {
            BottomSheetBehavior.STATE_SETTLING -> {
                // Offsets below zero mean the sheet was dragged under its collapsed height, so a
                // drag of -0.12 or lower hides the sheet.
                if (dialog.dragOffset <= -0.12) {
                    behavior.setState(BottomSheetBehavior.STATE_HIDDEN)
                }
            }
            BottomSheetBehavior.STATE_HIDDEN -> dialog.dismiss()
        }
    }

}
