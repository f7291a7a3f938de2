/*
 * Binds the activity_user_preference_tag layout to typed fields. inflate creates the tree without
 * a parent and looks up the exit button, loading view, submit button and tag list container in
 * that order. It builds the binding only when all four are found. The root is a RelativeLayout
 * exposed by both getRootLayout and getRoot, and every field is final and set once in the private
 * constructor.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.mobileshop.R;

public final class ActivityUserPreferenceTagBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    public final TextView exitButton;
    @NonNull
    public final LoadingView loadingView;
    @NonNull
    public final TextView submitButton;
    @NonNull
    public final LinearLayout tagListContainer;

    private ActivityUserPreferenceTagBinding(@NonNull RelativeLayout rootLayout, @NonNull TextView exitButton, @NonNull LoadingView loadingView, @NonNull TextView submitButton, @NonNull LinearLayout tagListContainer) {
        this.rootLayout = rootLayout;
        this.exitButton = exitButton;
        this.loadingView = loadingView;
        this.submitButton = submitButton;
        this.tagListContainer = tagListContainer;
    }

    @NonNull
    public static ActivityUserPreferenceTagBinding inflate(@NonNull LayoutInflater inflater) {
        View rootView = inflater.inflate(R.layout.activity_user_preference_tag, null, false);
        // id is moved forward before each lookup, so after a break it still names the view that
        // failed. If loading were missing, the message would give that resource's full name, while
        // the exit button's check would already have passed.
        int id = R.id.exit_btn;
        missingId: {
            TextView exitButton = ViewBindings.findChildViewById(rootView, R.id.exit_btn);
            if (exitButton == null) {
                break missingId;
            }

            id = R.id.loading;
            LoadingView loadingView = ViewBindings.findChildViewById(rootView, R.id.loading);
            if (loadingView == null) {
                break missingId;
            }

            id = R.id.submit_btn;
            TextView submitButton = ViewBindings.findChildViewById(rootView, R.id.submit_btn);
            if (submitButton == null) {
                break missingId;
            }

            id = R.id.tag_list_container;
            LinearLayout tagListContainer = ViewBindings.findChildViewById(rootView, R.id.tag_list_container);
            if (tagListContainer == null) {
                break missingId;
            }

            return new ActivityUserPreferenceTagBinding(((RelativeLayout) rootView), exitButton, loadingView, submitButton, tagListContainer);
        }
        // getResourceName turns the failed numeric ID into its full resource name, so the
        // NullPointerException reads as a missing-view error rather than a bare number.
        String name = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }

    @NonNull
    public RelativeLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }
}
