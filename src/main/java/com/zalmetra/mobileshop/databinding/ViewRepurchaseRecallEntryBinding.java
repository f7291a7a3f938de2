/*
 * Binds the view_repurchase_recall_entry layout. inflate creates the LinearLayout root, adds it to
 * parent if asked, looks up the close, goods list and title views by id, and throws with the name
 * of the first one missing.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmetra.mobileshop.R;

public final class ViewRepurchaseRecallEntryBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;
    @NonNull
    public final LinearLayout close;
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final LinearLayout goodsList;
    @NonNull
    public final TextView title;

    /**
     * root and container are the same LinearLayout, stored in two fields so callers can reach it
     * through getRoot or through the public container field.
     */
    private ViewRepurchaseRecallEntryBinding(@NonNull LinearLayout root, @NonNull LinearLayout close, @NonNull LinearLayout container, @NonNull LinearLayout goodsList, @NonNull TextView title) {
        this.root = root;
        this.close = close;
        this.container = container;
        this.goodsList = goodsList;
        this.title = title;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static ViewRepurchaseRecallEntryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        int id;
        // Inflated unattached so parent supplies only layout parameters. attachToParent true with
        // a null parent throws NullPointerException at addView.
        View root = inflater.inflate(R.layout.view_repurchase_recall_entry, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        missingId: {
            id = R.id.repurchase_entry_close;
            LinearLayout close = ViewBindings.findChildViewById(root, R.id.repurchase_entry_close);
            if (close == null) break missingId;
            // container is the root itself, so it never fails a lookup and id is never set for it.
            LinearLayout container = (LinearLayout)root;
            id = R.id.repurchase_entry_goods_list;
            LinearLayout goodsList = ViewBindings.findChildViewById(root, R.id.repurchase_entry_goods_list);
            if (goodsList == null) break missingId;
            id = R.id.repurchase_entry_title;
            TextView title = ViewBindings.findChildViewById(root, R.id.repurchase_entry_title);
            if (title == null) break missingId;
            return new ViewRepurchaseRecallEntryBinding(container, close, container, goodsList, title);
        }
        String missingId;
        missingId = root.getResources().getResourceName(id);
        // The message names the id stored just before the lookup that failed.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
