/*
 * Binds the cart_item_daigou_fee layout to typed view references. The static inflate method
 * inflates the layout and optionally attaches it to a parent. It then looks up each required child
 * by ID in a fixed order. Only when every lookup succeeds does it build the binding through the
 * private constructor, which keeps the root and the text views as final fields. Any absent view
 * stops the chain and raises a NullPointerException naming that view's resource. Callers reach the
 * tree through getRoot or getRootLayout, which return the same LinearLayout.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmetra.mobileshop.R;

public final class CartItemDaigouFeeBinding implements ViewBinding {
    /**
     * Top-level view of the inflated layout; getRoot and getRootLayout both hand back this same
     * instance, so the layout's root must be a LinearLayout for the cast in inflate to succeed.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Each public view field is final and set once by the constructor; because inflate throws
     * before constructing when any lookup fails, a built binding never holds a null view.
     */
    @NonNull
    public final AppCompatTextView tvCartDaigouAmountAfter;

    @NonNull
    public final AppCompatTextView tvCartDaigouAmountBefore;

    @NonNull
    public final AppCompatTextView tvCartDaigouAmountDesc;

    @NonNull
    public final AppCompatTextView tvCartDaigouServiceAfter;

    @NonNull
    public final AppCompatTextView tvCartDaigouServiceBefore;

    @NonNull
    public final AppCompatTextView tvCartDaigouServiceDesc;

    @NonNull
    public final AppCompatTextView tvCartDaigouShipFeeAfter;

    @NonNull
    public final AppCompatTextView tvCartDaigouShipFeeBefore;

    /**
     * Bound from the snake_case ID tv_cart_daigou_tax_fee, so searching the layout for the field's
     * camelCase name will not find it; tvCartDaigouTaxTips follows the same pattern.
     */
    @NonNull
    public final AppCompatTextView tvCartDaigouTaxFee;

    @NonNull
    public final AppCompatTextView tvCartDaigouTaxTips;

    @NonNull
    public final AppCompatTextView tvDaigouTaxFee;

    @NonNull
    public final AppCompatTextView tvShipFee;

    @NonNull
    public final AppCompatTextView tvShipFeeDesc;

    /**
     * Only reachable through inflate, which has already checked every argument for null; the
     * parameter order must match the argument order in inflate's return statement, since many
     * arguments share the AppCompatTextView type and a swap would still compile.
     */
    private CartItemDaigouFeeBinding(@NonNull LinearLayout rootView, @NonNull AppCompatTextView tvCartDaigouAmountAfter, @NonNull AppCompatTextView tvCartDaigouAmountBefore, @NonNull AppCompatTextView tvCartDaigouAmountDesc, @NonNull RelativeLayout tvCartDaigouAmountView, @NonNull AppCompatTextView tvCartDaigouServiceAfter, @NonNull AppCompatTextView tvCartDaigouServiceBefore, @NonNull AppCompatTextView tvCartDaigouServiceDesc, @NonNull RelativeLayout tvCartDaigouServiceView, @NonNull AppCompatTextView tvCartDaigouShipFeeAfter, @NonNull AppCompatTextView tvCartDaigouShipFeeBefore, @NonNull AppCompatTextView tvCartDaigouTaxFee, @NonNull AppCompatTextView tvCartDaigouTaxTips, @NonNull AppCompatTextView tvDaigouTaxFee, @NonNull AppCompatTextView tvShipFee, @NonNull AppCompatTextView tvShipFeeDesc, @NonNull RelativeLayout tvShipFeeView) {
        this.rootView = rootView;
        this.tvCartDaigouAmountAfter = tvCartDaigouAmountAfter;
        this.tvCartDaigouAmountBefore = tvCartDaigouAmountBefore;
        this.tvCartDaigouAmountDesc = tvCartDaigouAmountDesc;
        this.tvCartDaigouServiceAfter = tvCartDaigouServiceAfter;
        this.tvCartDaigouServiceBefore = tvCartDaigouServiceBefore;
        this.tvCartDaigouServiceDesc = tvCartDaigouServiceDesc;
        this.tvCartDaigouShipFeeAfter = tvCartDaigouShipFeeAfter;
        this.tvCartDaigouShipFeeBefore = tvCartDaigouShipFeeBefore;
        this.tvCartDaigouTaxFee = tvCartDaigouTaxFee;
        this.tvCartDaigouTaxTips = tvCartDaigouTaxTips;
        this.tvDaigouTaxFee = tvDaigouTaxFee;
        this.tvShipFee = tvShipFee;
        this.tvShipFeeDesc = tvShipFeeDesc;
    }

    /**
     * Inflates and binds in one call. A true attachToParent needs a non-null parent, because
     * parent.addView is called on it directly; with false, parent may be null and only serves the
     * inflater.
     */
    @NonNull
    public static CartItemDaigouFeeBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false makes inflate return the layout's own root rather than parent, which the
        // lookups and the LinearLayout cast below depend on; a non-null parent still supplies
        // layout parameters.
        View root = layoutInflater.inflate(R.layout.cart_item_daigou_fee, parent, false);
        // Attachment runs before any lookup, so if a required child is later missing, the
        // exception is thrown with root already added to parent.
        if (attachToParent) {
            parent.addView(root);
        }
        // id always holds the ID currently being looked up. When a check fails, control drops out
        // of the nesting with id still set to that view; for example, a missing
        // tvCartDaigouAmountDesc leaves id equal to R.id.tvCartDaigouAmountDesc for the message
        // below.
        int id = R.id.tvCartDaigouAmountAfter;
        AppCompatTextView tvCartDaigouAmountAfter = (AppCompatTextView) ViewBindings.findChildViewById(root, id);
        if (tvCartDaigouAmountAfter != null) {
            id = R.id.tvCartDaigouAmountBefore;
            AppCompatTextView tvCartDaigouAmountBefore = (AppCompatTextView) ViewBindings.findChildViewById(root, id);
            if (tvCartDaigouAmountBefore != null) {
                id = R.id.tvCartDaigouAmountDesc;
                AppCompatTextView tvCartDaigouAmountDesc = (AppCompatTextView) ViewBindings.findChildViewById(root, id);
                if (tvCartDaigouAmountDesc != null) {
                    // The three RelativeLayout containers are required as strictly as the text
                    // views, so removing one from the layout makes inflate throw.
                    id = R.id.tvCartDaigouAmountView;
                    RelativeLayout tvCartDaigouAmountView = (RelativeLayout) ViewBindings.findChildViewById(root, id);
                    if (tvCartDaigouAmountView != null) {
                        id = R.id.tvCartDaigouServiceAfter;
                        AppCompatTextView tvCartDaigouServiceAfter = (AppCompatTextView) ViewBindings.findChildViewById(root, id);
                        if (tvCartDaigouServiceAfter != null) {
                            id = R.id.tvCartDaigouServiceBefore;
                            AppCompatTextView tvCartDaigouServiceBefore = (AppCompatTextView) ViewBindings.findChildViewById(root, id);
                            if (tvCartDaigouServiceBefore != null) {
                                id = R.id.tvCartDaigouServiceDesc;
                                AppCompatTextView tvCartDaigouServiceDesc = (AppCompatTextView) ViewBindings.findChildViewById(root, id);
                                if (tvCartDaigouServiceDesc != null) {
                                    id = R.id.tvCartDaigouServiceView;
                                    RelativeLayout tvCartDaigouServiceView = (RelativeLayout) ViewBindings.findChildViewById(root, id);
                                    if (tvCartDaigouServiceView != null) {
                                        id = R.id.tvCartDaigouShipFeeAfter;
                                        AppCompatTextView tvCartDaigouShipFeeAfter = (AppCompatTextView) ViewBindings.findChildViewById(root, id);
                                        if (tvCartDaigouShipFeeAfter != null) {
                                            id = R.id.tvCartDaigouShipFeeBefore;
                                            AppCompatTextView tvCartDaigouShipFeeBefore = (AppCompatTextView) ViewBindings.findChildViewById(root, id);
                                            if (tvCartDaigouShipFeeBefore != null) {
                                                id = R.id.tv_cart_daigou_tax_fee;
                                                AppCompatTextView tvCartDaigouTaxFee = (AppCompatTextView) ViewBindings.findChildViewById(root, id);
                                                if (tvCartDaigouTaxFee != null) {
                                                    id = R.id.tv_cart_daigou_tax_tips;
                                                    AppCompatTextView tvCartDaigouTaxTips = (AppCompatTextView) ViewBindings.findChildViewById(root, id);
                                                    if (tvCartDaigouTaxTips != null) {
                                                        id = R.id.tvDaigouTaxFee;
                                                        AppCompatTextView tvDaigouTaxFee = (AppCompatTextView) ViewBindings.findChildViewById(root, id);
                                                        if (tvDaigouTaxFee != null) {
                                                            id = R.id.tvShipFee;
                                                            AppCompatTextView tvShipFee = (AppCompatTextView) ViewBindings.findChildViewById(root, id);
                                                            if (tvShipFee != null) {
                                                                id = R.id.tvShipFeeDesc;
                                                                AppCompatTextView tvShipFeeDesc = (AppCompatTextView) ViewBindings.findChildViewById(root, id);
                                                                if (tvShipFeeDesc != null) {
                                                                    id = R.id.tvShipFeeView;
                                                                    RelativeLayout tvShipFeeView = (RelativeLayout) ViewBindings.findChildViewById(root, id);
                                                                    if (tvShipFeeView != null) {
                                                                        // Reached only when all sixteen lookups succeeded;
                                                                        // root is cast to LinearLayout, so a different
                                                                        // top-level element in the layout would fail here
                                                                        // with a ClassCastException.
                                                                        return new CartItemDaigouFeeBinding((LinearLayout) root, tvCartDaigouAmountAfter, tvCartDaigouAmountBefore, tvCartDaigouAmountDesc, tvCartDaigouAmountView, tvCartDaigouServiceAfter, tvCartDaigouServiceBefore, tvCartDaigouServiceDesc, tvCartDaigouServiceView, tvCartDaigouShipFeeAfter, tvCartDaigouShipFeeBefore, tvCartDaigouTaxFee, tvCartDaigouTaxTips, tvDaigouTaxFee, tvShipFee, tvShipFeeDesc, tvShipFeeView);
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Builds the failure message from the resource name of the ID left in id, so the error
        // points at the first view that was not found.
        String resourceName = String.valueOf(root.getResources().getResourceName(id));
        // A non-empty name is appended to the fixed prefix, while an empty one leaves just the
        // prefix. Throwing here means inflate never returns a partly filled binding.
        throw new NullPointerException(resourceName.length() != 0 ? "Missing required view with ID: ".concat(resourceName) : new String("Missing required view with ID: "));
    }

    /**
     * Same object as getRoot, but typed as LinearLayout so callers can use layout-specific methods
     * without casting.
     */
    @NonNull
    public LinearLayout getRootLayout() {
        return this.rootView;
    }

    /**
     * Satisfies the ViewBinding contract with the root kept by the constructor.
     */
    @Override
    @NonNull
    public View getRoot() {
        return this.rootView;
    }
}
