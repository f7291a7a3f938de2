/*
 * Satisfies the ViewBinding contract through getRoot alone and holds no view fields or shared
 * state.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class PopupDownBinding implements ViewBinding {
    @Override
    @NonNull
    public View getRoot() {
        return null;
    }
}
