/*
 * Forwards a click on a diary item's praise control to its DiaryTwoModuleView, choosing the left
 * or right handler from the mode fixed at construction.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view;

import android.view.View;

import com.zalmetra.mobileshop.biz.cardlist.protocol.SimpleDiary;

public final class DiaryItemClickListener implements View.OnClickListener {

    public final DiaryTwoModuleView.DiaryViewHolder holder;
    public final DiaryTwoModuleView view;
    public final int mode;
    public final SimpleDiary diary;

    public DiaryItemClickListener(DiaryTwoModuleView diaryTwoModuleView, SimpleDiary diary, DiaryTwoModuleView.DiaryViewHolder holder, int mode) {
        this.mode = mode;
        this.view = diaryTwoModuleView;
        this.diary = diary;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        // Mode 0 picks the left handler and any other value picks the right one; the clicked view
        // is passed along with the stored diary and holder.
        switch (mode) {
            case 0:
                this.view.onLeftPraiseClick(this.diary, this.holder, view);
                return;
            default:
                this.view.onRightPraiseClick(this.diary, this.holder, view);
                return;
        }
    }
}
