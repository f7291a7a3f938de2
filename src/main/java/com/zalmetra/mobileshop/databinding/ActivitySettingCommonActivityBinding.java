/*
 * Binds the activity_setting_common_activity layout. inflate builds the view tree with no parent,
 * checks that the required child views exist, and wraps the root and the content container in one
 * object. The root and contentContainer fields are set once in the private constructor and never
 * change. getRoot and getRootLayout both return that same root view.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmetra.component.ui.view.TopView;
import com.zalmetra.mobileshop.R;

public final class ActivitySettingCommonActivityBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final LinearLayout contentContainer;

    private ActivitySettingCommonActivityBinding(@NonNull LinearLayout rootLayout, @NonNull LinearLayout contentContainer, @NonNull TopView topView) {
        this.rootLayout = rootLayout;
        this.contentContainer = contentContainer;
    }

    @NonNull
    public static ActivitySettingCommonActivityBinding inflate(@NonNull LayoutInflater inflater) {
        View rootView = inflater.inflate(R.layout.activity_setting_common_activity, null, false);
        // id always holds the ID of the lookup in progress, so when a break leaves the block the
        // error message names the view that was missing; for example, it names topView when only
        // that view is absent.
        int id = R.id.content_container;
        missingId: {
            LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, R.id.content_container);
            if (contentContainer == null) {
                break missingId;
            }

            id = R.id.topView;
            TopView topView = ViewBindings.findChildViewById(rootView, R.id.topView);
            if (topView == null) {
                break missingId;
            }

            return new ActivitySettingCommonActivityBinding(((LinearLayout) rootView), contentContainer, topView);
        }
        String name = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }

    @NonNull
    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }
}
