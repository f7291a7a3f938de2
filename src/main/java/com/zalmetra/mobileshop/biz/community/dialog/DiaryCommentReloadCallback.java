/*
 * Request callback for DiaryCommentDialog that behaves like DiaryCommentRefreshCallback. An error
 * redraws all rows of the dialog's adapter, when present, from its current data.
 */
package com.zalmetra.mobileshop.biz.community.dialog;

import androidx.recyclerview.widget.RecyclerView;

import app.net.callback.RequestCallback2;

import notice.RequestError;

import org.jetbrains.annotations.Nullable;

public final class DiaryCommentReloadCallback extends RequestCallback2<Boolean> {
    final DiaryCommentDialog dialog;

    DiaryCommentReloadCallback(DiaryCommentDialog diaryCommentDialog) {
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
