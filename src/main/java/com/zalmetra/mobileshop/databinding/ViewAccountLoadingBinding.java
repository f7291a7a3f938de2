/*
 * Binds the view_account_loading layout. inflate creates the RelativeLayout root, finds the circle
 * image, the dot text and the content text by id, and throws with the resource name of the first
 * id that is absent.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmetra.mobileshop.R;

public final class ViewAccountLoadingBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout root;
    @NonNull
    public final ImageView ivCircle;
    @NonNull
    public final TextView ivDot;
    @NonNull
    public final TextView tvContent;

    private ViewAccountLoadingBinding(@NonNull RelativeLayout root, @NonNull ImageView ivCircle, @NonNull TextView ivDot, @NonNull RelativeLayout rlLoading, @NonNull TextView tvContent) {
        this.root = root;
        this.ivCircle = ivCircle;
        this.ivDot = ivDot;
        this.tvContent = tvContent;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    /**
     * Returns the same root as getRoot, typed as RelativeLayout so callers need no cast.
     */
    @NonNull
    public RelativeLayout getRootLayout() {
        return root;
    }

    @NonNull
    public static ViewAccountLoadingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        int id;
        // Inflating with attach set to false still uses parent for layout parameters. Attaching is
        // done explicitly, so attachToParent true with a null parent throws NullPointerException.
        View root = inflater.inflate(R.layout.view_account_loading, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // id is set before every lookup, so breaking out of the block leaves it on the view that
        // was missing; if only iv_dot is absent, the message names iv_dot's resource.
        missingId: {
            id = R.id.iv_circle;
            ImageView ivCircle = ViewBindings.findChildViewById(root, R.id.iv_circle);
            if (ivCircle == null) break missingId;
            id = R.id.iv_dot;
            TextView ivDot = ViewBindings.findChildViewById(root, R.id.iv_dot);
            if (ivDot == null) break missingId;
            // The root itself serves as the loading layout, so it needs no lookup.
            RelativeLayout rlLoading = (RelativeLayout)root;
            id = R.id.tv_content;
            TextView tvContent = ViewBindings.findChildViewById(root, R.id.tv_content);
            if (tvContent == null) break missingId;
            return new ViewAccountLoadingBinding(rlLoading, ivCircle, ivDot, rlLoading, tvContent);
        }
        String missingId;
        missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
