/*
 * Handles a Boolean check for a MultiCardListFragment. A true result opens the dialog from
 * DialogFactory.createSuixintaoProtocolDialog with a MultiCardListReloadCallback, whose confirm
 * reloads the fragment's user data. A false result or an error does nothing.
 */
package com.zalmetra.mobileshop.biz.cardlist;

import android.content.Context;

import app.net.callback.TaskCallback;
import notice.RequestError;
import app.popup.DialogFactory;

import org.jetbrains.annotations.Nullable;

public final class MultiCardListPermissionListener implements TaskCallback<Boolean> {
    final MultiCardListFragment fragment;

    MultiCardListPermissionListener(MultiCardListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMessage(@Nullable String message, @Nullable RequestError error) {
    }

    @Override
    public void onResult(String message, boolean success, Boolean data) {
        // The task must deliver a non-null Boolean, because a null value fails when it is unboxed
        // here.
        boolean isPersonProtected = (boolean) data;
        if (isPersonProtected) {
            Context context = fragment.getContext();
            DialogFactory.createSuixintaoProtocolDialog(context, new MultiCardListReloadCallback(fragment));
        }
    }
}
