/*
 * Binds the view_cart_price_change_tip layout into a parent the caller supplies. The layout is
 * inflated straight into parent, its two images and its message text are then looked up under
 * parent, and parent becomes the binding's root.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.mobileshop.R;

public final class ViewCartPriceChangeTipBinding implements ViewBinding {
    @NonNull
    private final View root;
    @NonNull
    public final NetImageView firstImage;
    @NonNull
    public final NetImageView secondImage;
    @NonNull
    public final TextView message;

    private ViewCartPriceChangeTipBinding(@NonNull View root, @NonNull NetImageView firstImage, @NonNull NetImageView secondImage, @NonNull TextView message) {
        this.root = root;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.message = message;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static ViewCartPriceChangeTipBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        int id;
        // With a non-null parent and no attach flag, inflate adds the layout's views to parent, so
        // they already exist for the lookups that follow.
        inflater.inflate(R.layout.view_cart_price_change_tip, parent);
        missingId: {
            id = R.id.cart_price_change_image_first;
            // The lookups search every child of parent, not only the inflated views, so an earlier
            // child with the same id would be returned instead.
            NetImageView firstImage = ViewBindings.findChildViewById(parent, R.id.cart_price_change_image_first);
            if (firstImage == null) break missingId;
            id = R.id.cart_price_change_image_second;
            NetImageView secondImage = ViewBindings.findChildViewById(parent, R.id.cart_price_change_image_second);
            if (secondImage == null) break missingId;
            id = R.id.cart_price_change_message;
            TextView message = ViewBindings.findChildViewById(parent, R.id.cart_price_change_message);
            if (message == null) break missingId;
            return new ViewCartPriceChangeTipBinding(parent, firstImage, secondImage, message);
        }
        String missingId;
        // id holds the lookup that failed, so the message gives that view's resource name.
        missingId = parent.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
