/*
 * Inflates the dmn_module_rec_goods layout and binds its child views by ID, failing fast when any
 * one of them is absent. The static inflate method loads the layout and attaches it to the parent
 * if asked. It then looks up sixteen children in a fixed order, each lookup nested inside the
 * previous success. Only when every lookup succeeds does it call the private constructor. The
 * result keeps the FrameLayout root plus goodsView and gradientBg, and getRoot hands back that
 * root.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.component.ui.view.SquareRelativeLayout;
import com.zalmetra.international.home.card.DmnGoodsCardV3View;
import com.zalmetra.mobileshop.R;

/**
 * Instances come only from inflate, because the constructor is private, so every field is non-null
 * once an object exists.
 */
public final class DmnModuleRecGoodsBinding implements ViewBinding {

    /**
     * Root of the inflated layout, cast to FrameLayout in inflate and returned by getRoot.
     */
    @NonNull
    private final FrameLayout rootView;

    /**
     * Card view found under R.id.goodsView and cast to the custom DmnGoodsCardV3View class.
     */
    @NonNull
    public final DmnGoodsCardV3View goodsView;

    /**
     * Found under R.id.gradientBg and kept as a plain View, so no narrower type is assumed.
     */
    @NonNull
    public final View gradientBg;

    /**
     * Fields hold only the root, goodsView and gradientBg; inflate still requires each of the
     * other views to be present before it reaches this call.
     */
    private DmnModuleRecGoodsBinding(@NonNull FrameLayout rootView, @NonNull TextView actAppraise, @NonNull NetImageView activityImage, @NonNull ImageView addCartSmall, @NonNull FrameLayout contentContainer, @NonNull TextView feeType, @NonNull SquareRelativeLayout goodsItemImageContainer, @NonNull TextView goodsName, @NonNull DmnGoodsCardV3View goodsView, @NonNull View gradientBg, @NonNull NetImageView image, @NonNull LinearLayout infoContainer, @NonNull TextView price, @NonNull TextView priceSymbol, @NonNull TextView slogon, @NonNull NetImageView type, @NonNull TextView warnDesc) {
        this.rootView = rootView;
        this.goodsView = goodsView;
        this.gradientBg = gradientBg;
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.rootView;
    }

    /**
     * Inflates with attachToParent false and then adds the root by hand, so a non-null parent
     * still supplies layout params for the root even when it is not attached. If attachToParent is
     * true, parent must be non-null or addView throws a NullPointerException.
     */
    @NonNull
    public static DmnModuleRecGoodsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dmn_module_rec_goods, parent, false);
        if (attachToParent) {
            // The root is attached before any child lookup, so a missing child still leaves the
            // view added to parent when the exception is thrown.
            parent.addView(root);
        }
        // id always holds the ID being checked, so when a lookup returns null the nesting falls
        // through with id naming the first missing view. Example: if act_appraise and
        // activity_image are found but add_cart_small is not, id equals R.id.add_cart_small at the
        // throw.
        int id = R.id.act_appraise;
        TextView actAppraise = (TextView) ViewBindings.findChildViewById(root, R.id.act_appraise);
        if (actAppraise != null) {
            id = R.id.activity_image;
            NetImageView activityImage = (NetImageView) ViewBindings.findChildViewById(root, R.id.activity_image);
            if (activityImage != null) {
                id = R.id.add_cart_small;
                ImageView addCartSmall = (ImageView) ViewBindings.findChildViewById(root, R.id.add_cart_small);
                if (addCartSmall != null) {
                    id = R.id.contentContainer;
                    FrameLayout contentContainer = (FrameLayout) ViewBindings.findChildViewById(root, R.id.contentContainer);
                    if (contentContainer != null) {
                        id = R.id.fee_type;
                        TextView feeType = (TextView) ViewBindings.findChildViewById(root, R.id.fee_type);
                        if (feeType != null) {
                            id = R.id.goods_item_image_container;
                            SquareRelativeLayout goodsItemImageContainer = (SquareRelativeLayout) ViewBindings.findChildViewById(root, R.id.goods_item_image_container);
                            if (goodsItemImageContainer != null) {
                                id = R.id.goods_name;
                                TextView goodsName = (TextView) ViewBindings.findChildViewById(root, R.id.goods_name);
                                if (goodsName != null) {
                                    id = R.id.goodsView;
                                    // If the layout declares a different class under this ID, the
                                    // cast throws a ClassCastException rather than the
                                    // missing-view error.
                                    DmnGoodsCardV3View goodsView = (DmnGoodsCardV3View) ViewBindings.findChildViewById(root, R.id.goodsView);
                                    if (goodsView != null) {
                                        id = R.id.gradientBg;
                                        View gradientBg = ViewBindings.findChildViewById(root, R.id.gradientBg);
                                        if (gradientBg != null) {
                                            id = R.id.image;
                                            NetImageView image = (NetImageView) ViewBindings.findChildViewById(root, R.id.image);
                                            if (image != null) {
                                                id = R.id.info_container;
                                                LinearLayout infoContainer = (LinearLayout) ViewBindings.findChildViewById(root, R.id.info_container);
                                                if (infoContainer != null) {
                                                    id = R.id.price;
                                                    TextView price = (TextView) ViewBindings.findChildViewById(root, R.id.price);
                                                    if (price != null) {
                                                        id = R.id.price_symbol;
                                                        TextView priceSymbol = (TextView) ViewBindings.findChildViewById(root, R.id.price_symbol);
                                                        if (priceSymbol != null) {
                                                            id = R.id.slogon;
                                                            TextView slogon = (TextView) ViewBindings.findChildViewById(root, R.id.slogon);
                                                            if (slogon != null) {
                                                                id = R.id.type;
                                                                NetImageView type = (NetImageView) ViewBindings.findChildViewById(root, R.id.type);
                                                                if (type != null) {
                                                                    id = R.id.warn_desc;
                                                                    TextView warnDesc = (TextView) ViewBindings.findChildViewById(root, R.id.warn_desc);
                                                                    if (warnDesc != null) {
                                                                        // Reached only when all sixteen lookups succeeded;
                                                                        // the layout's root element must be a FrameLayout or
                                                                        // this cast fails.
                                                                        return new DmnModuleRecGoodsBinding((FrameLayout) root, actAppraise, activityImage, addCartSmall, contentContainer, feeType, goodsItemImageContainer, goodsName, goodsView, gradientBg, image, infoContainer, price, priceSymbol, slogon, type, warnDesc);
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
        // getResourceName gives the full package:type/entry name of the missing ID, which becomes
        // part of the message.
        String resourceName = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
