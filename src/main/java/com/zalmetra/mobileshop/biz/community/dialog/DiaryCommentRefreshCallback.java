/*
 * Request callback tied to a DiaryCommentDialog. On error, it asks the dialog's list adapter, when
 * one is set, to redraw every row from the data it already holds.
 */
package com.zalmetra.mobileshop.biz.community.dialog;

import androidx.recyclerview.widget.RecyclerView;

import app.net.callback.RequestCallback2;

import notice.RequestError;

import org.jetbrains.annotations.Nullable;

public final class DiaryCommentRefreshCallback extends RequestCallback2<Boolean> {
    final DiaryCommentDialog dialog;

    DiaryCommentRefreshCallback(DiaryCommentDialog diaryCommentDialog) {
        super(diaryCommentDialog);
        this.dialog = diaryCommentDialog;
    }

    @Override
    public void onError(@Nullable String str, @Nullable RequestError requestError) {
        // The redraw is skipped when the dialog has no adapter.
        RecyclerView.Adapter<?> adapter = this.dialog.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSuccess(String str, boolean z, Boolean obj) {
        obj.booleanValue();
    }
}
