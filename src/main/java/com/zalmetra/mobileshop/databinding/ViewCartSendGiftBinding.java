/*
 * Binds the view_cart_send_gift layout. inflate creates the RelativeLayout root and attaches it if
 * asked. It then looks up five views by id in a fixed order (go button, icon, title, task layout,
 * countdown view) and builds the binding only if all five exist.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.shoppingcart.widget.CartTimeDownView;

public final class ViewCartSendGiftBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout root;
    @NonNull
    public final TextView goButton;
    @NonNull
    public final NetImageView icon;
    @NonNull
    public final TextView title;
    @NonNull
    public final LinearLayout taskLayout;
    @NonNull
    public final CartTimeDownView timeDown;

    private ViewCartSendGiftBinding(@NonNull RelativeLayout root, @NonNull TextView goButton, @NonNull NetImageView icon, @NonNull TextView title, @NonNull LinearLayout taskLayout, @NonNull CartTimeDownView timeDown) {
        this.root = root;
        this.goButton = goButton;
        this.icon = icon;
        this.title = title;
        this.taskLayout = taskLayout;
        this.timeDown = timeDown;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static ViewCartSendGiftBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        int id;
        // Inflated unattached so parent only supplies layout parameters; addView attaches it
        // afterwards when requested. A null parent with attachToParent true throws
        // NullPointerException.
        View root = inflater.inflate(R.layout.view_cart_send_gift, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Each step stores the id before searching, so breaking out after a null result leaves id
        // on the missing view. The lookups stop at the first miss, so only one missing id is
        // reported.
        missingId: {
            id = R.id.cart_order_gift_go;
            TextView goButton = ViewBindings.findChildViewById(root, R.id.cart_order_gift_go);
            if (goButton == null) break missingId;
            id = R.id.cart_order_gift_icon;
            NetImageView icon = ViewBindings.findChildViewById(root, R.id.cart_order_gift_icon);
            if (icon == null) break missingId;
            id = R.id.cart_order_gift_title;
            TextView title = ViewBindings.findChildViewById(root, R.id.cart_order_gift_title);
            if (title == null) break missingId;
            id = R.id.order_task_layout;
            LinearLayout taskLayout = ViewBindings.findChildViewById(root, R.id.order_task_layout);
            if (taskLayout == null) break missingId;
            id = R.id.time_down;
            CartTimeDownView timeDown = ViewBindings.findChildViewById(root, R.id.time_down);
            if (timeDown == null) break missingId;
            // A top view that is not a RelativeLayout would throw ClassCastException at this cast.
            return new ViewCartSendGiftBinding((RelativeLayout)root, goButton, icon, title, taskLayout, timeDown);
        }
        String missingId;
        // The message uses the full resource name of the missing view's id.
        missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
