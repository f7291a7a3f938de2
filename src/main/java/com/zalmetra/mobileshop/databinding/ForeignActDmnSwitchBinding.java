/*
 * Inflates the foreign_act_dmn_switch layout with no parent and binds its ListView and submit
 * TextView. The single-argument inflate looks up listview and then submit, and throws a
 * NullPointerException naming the first missing ID. Otherwise it passes the LinearLayout root and
 * both views to the private constructor. getRoot and getRootLayout return the same root.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmetra.mobileshop.R;

public final class ForeignActDmnSwitchBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootLayout;

    @NonNull
    public final ListView listView;

    @NonNull
    public final TextView submit;


    private ForeignActDmnSwitchBinding(@NonNull LinearLayout rootLayout, @NonNull ListView listView, @NonNull TextView submit) {
        this.rootLayout = rootLayout;
        this.listView = listView;
        this.submit = submit;
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.rootLayout;
    }


    /**
     * Same object as getRoot, but typed as LinearLayout so callers need no cast.
     */
    @NonNull
    public LinearLayout getRootLayout() {
        return this.rootLayout;
    }

    @NonNull
    public static ForeignActDmnSwitchBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the root's layout_* attributes produce no layout params and nothing
        // is attached, so the caller must place the returned view itself.
        View root = inflater.inflate(R.layout.foreign_act_dmn_switch, null, false);
        int id = R.id.listview;
        ListView listView = (ListView) ViewBindings.findChildViewById(root, R.id.listview);
        if (listView != null) {
            id = R.id.submit;
            TextView submit = (TextView) ViewBindings.findChildViewById(root, R.id.submit);
            if (submit != null) {
                return new ForeignActDmnSwitchBinding((LinearLayout) root, listView, submit);
            }
        }
        String resourceName = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
