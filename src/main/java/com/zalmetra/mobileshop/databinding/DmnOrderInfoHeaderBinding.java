/*
 * Inflates the dmn_order_info_header layout and exposes its order detail views as typed fields.
 * The static inflate method loads the layout and attaches it to the parent if asked. It then looks
 * up twenty children in a fixed order, each lookup nested inside the previous success. The first
 * null lookup ends the chain, and the method throws a NullPointerException naming that view's
 * resource. When every lookup succeeds, the private constructor stores the LinearLayout root and
 * nineteen child references, and getRoot returns the root.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmetra.international.order.view.DmnOrderGoodsListView;
import com.zalmetra.mobileshop.R;

/**
 * Only inflate can create instances, so each public field refers to a view confirmed present in
 * the inflated tree.
 */
public final class DmnOrderInfoHeaderBinding implements ViewBinding {

    /**
     * Top of the inflated tree, cast to LinearLayout in inflate and returned by getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Bound from R.id.address_detail, the first ID checked by inflate.
     */
    @NonNull
    public final TextView addressDetail;

    @NonNull
    public final TextView addressInfoPhone;

    @NonNull
    public final TextView addressProvinceCity;

    /**
     * Container bound from R.id.dmn_order_refund, so it is cast to LinearLayout rather than a text
     * view.
     */
    @NonNull
    public final LinearLayout dmnOrderRefund;

    @NonNull
    public final TextView orderCreationTime;

    @NonNull
    public final TextView orderExpressName;

    /**
     * Bound from R.id.order_goods_list and typed as the custom DmnOrderGoodsListView class, so
     * inflate fails with a ClassCastException if the layout uses another class there.
     */
    @NonNull
    public final DmnOrderGoodsListView orderGoodsList;

    @NonNull
    public final TextView orderId;

    /**
     * Bound from R.id.order_id_copy, a separate TextView from orderId.
     */
    @NonNull
    public final TextView orderIdCopy;

    @NonNull
    public final TextView orderInfoHouseName;

    @NonNull
    public final ImageView orderInfoMore;

    /**
     * Bound from R.id.order_info_status as a RelativeLayout container, distinct from the image,
     * state, time and warn text views below it.
     */
    @NonNull
    public final RelativeLayout orderInfoStatus;

    @NonNull
    public final ImageView orderInfoStatusImage;

    @NonNull
    public final TextView orderInfoStatusState;

    @NonNull
    public final TextView orderInfoStatusTime;

    @NonNull
    public final TextView orderInfoStatusWarn;

    @NonNull
    public final TextView orderInfoUserName;

    @NonNull
    public final TextView orderPaymentStyle;

    /**
     * Bound from R.id.service_view, the last ID checked by inflate, so it is found only when every
     * earlier view exists.
     */
    @NonNull
    public final LinearLayout serviceView;

    /**
     * Receives every looked-up view in lookup order. addressInfoLayout is part of the set inflate
     * requires, but no field keeps it.
     */
    private DmnOrderInfoHeaderBinding(@NonNull LinearLayout rootView, @NonNull TextView addressDetail, @NonNull LinearLayout addressInfoLayout, @NonNull TextView addressInfoPhone, @NonNull TextView addressProvinceCity, @NonNull LinearLayout dmnOrderRefund, @NonNull TextView orderCreationTime, @NonNull TextView orderExpressName, @NonNull DmnOrderGoodsListView orderGoodsList, @NonNull TextView orderId, @NonNull TextView orderIdCopy, @NonNull TextView orderInfoHouseName, @NonNull ImageView orderInfoMore, @NonNull RelativeLayout orderInfoStatus, @NonNull ImageView orderInfoStatusImage, @NonNull TextView orderInfoStatusState, @NonNull TextView orderInfoStatusTime, @NonNull TextView orderInfoStatusWarn, @NonNull TextView orderInfoUserName, @NonNull TextView orderPaymentStyle, @NonNull LinearLayout serviceView) {
        this.rootView = rootView;
        this.addressDetail = addressDetail;
        this.addressInfoPhone = addressInfoPhone;
        this.addressProvinceCity = addressProvinceCity;
        this.dmnOrderRefund = dmnOrderRefund;
        this.orderCreationTime = orderCreationTime;
        this.orderExpressName = orderExpressName;
        this.orderGoodsList = orderGoodsList;
        this.orderId = orderId;
        this.orderIdCopy = orderIdCopy;
        this.orderInfoHouseName = orderInfoHouseName;
        this.orderInfoMore = orderInfoMore;
        this.orderInfoStatus = orderInfoStatus;
        this.orderInfoStatusImage = orderInfoStatusImage;
        this.orderInfoStatusState = orderInfoStatusState;
        this.orderInfoStatusTime = orderInfoStatusTime;
        this.orderInfoStatusWarn = orderInfoStatusWarn;
        this.orderInfoUserName = orderInfoUserName;
        this.orderPaymentStyle = orderPaymentStyle;
        this.serviceView = serviceView;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Returns the same LinearLayout passed to the constructor, typed as View as the
        // ViewBinding interface declares.
        return this.rootView;
    }

    /**
     * Inflates with attachToParent false and then adds the root by hand, so a non-null parent
     * still supplies the root's layout params. If attachToParent is true, parent must be non-null
     * or addView throws a NullPointerException.
     */
    @NonNull
    public static DmnOrderInfoHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dmn_order_info_header, parent, false);
        if (attachToParent) {
            // The root is attached before any lookup, so it stays in parent even when a missing
            // child makes inflate throw.
            parent.addView(root);
        }
        // id is updated before each lookup, so after the first null result it names the view that
        // was missing. Example: if the first seven views are found but order_goods_list is not,
        // the chain stops with id equal to R.id.order_goods_list and the message names that entry.
        int id = R.id.address_detail;
        TextView addressDetail = (TextView) ViewBindings.findChildViewById(root, R.id.address_detail);
        if (addressDetail != null) {
            id = R.id.address_info_layout;
            // address_info_layout must exist even though the binding keeps no reference to it; its
            // absence aborts inflate like any other.
            LinearLayout addressInfoLayout = (LinearLayout) ViewBindings.findChildViewById(root, R.id.address_info_layout);
            if (addressInfoLayout != null) {
                id = R.id.address_info_phone;
                TextView addressInfoPhone = (TextView) ViewBindings.findChildViewById(root, R.id.address_info_phone);
                if (addressInfoPhone != null) {
                    id = R.id.address_province_city;
                    TextView addressProvinceCity = (TextView) ViewBindings.findChildViewById(root, R.id.address_province_city);
                    if (addressProvinceCity != null) {
                        id = R.id.dmn_order_refund;
                        LinearLayout dmnOrderRefund = (LinearLayout) ViewBindings.findChildViewById(root, R.id.dmn_order_refund);
                        if (dmnOrderRefund != null) {
                            id = R.id.order_creation_time;
                            TextView orderCreationTime = (TextView) ViewBindings.findChildViewById(root, R.id.order_creation_time);
                            if (orderCreationTime != null) {
                                id = R.id.order_express_name;
                                TextView orderExpressName = (TextView) ViewBindings.findChildViewById(root, R.id.order_express_name);
                                if (orderExpressName != null) {
                                    id = R.id.order_goods_list;
                                    // This cast throws a ClassCastException if the view under this
                                    // ID is not a DmnOrderGoodsListView, which is a different
                                    // failure from the missing-view NullPointerException.
                                    DmnOrderGoodsListView orderGoodsList = (DmnOrderGoodsListView) ViewBindings.findChildViewById(root, R.id.order_goods_list);
                                    if (orderGoodsList != null) {
                                        id = R.id.order_id;
                                        TextView orderId = (TextView) ViewBindings.findChildViewById(root, R.id.order_id);
                                        if (orderId != null) {
                                            id = R.id.order_id_copy;
                                            TextView orderIdCopy = (TextView) ViewBindings.findChildViewById(root, R.id.order_id_copy);
                                            if (orderIdCopy != null) {
                                                id = R.id.order_info_house_name;
                                                TextView orderInfoHouseName = (TextView) ViewBindings.findChildViewById(root, R.id.order_info_house_name);
                                                if (orderInfoHouseName != null) {
                                                    id = R.id.order_info_more;
                                                    ImageView orderInfoMore = (ImageView) ViewBindings.findChildViewById(root, R.id.order_info_more);
                                                    if (orderInfoMore != null) {
                                                        id = R.id.order_info_status;
                                                        // Cast to RelativeLayout, so the layout must declare
                                                        // that class or a subclass under this ID.
                                                        RelativeLayout orderInfoStatus = (RelativeLayout) ViewBindings.findChildViewById(root, R.id.order_info_status);
                                                        if (orderInfoStatus != null) {
                                                            id = R.id.order_info_status_image;
                                                            ImageView orderInfoStatusImage = (ImageView) ViewBindings.findChildViewById(root, R.id.order_info_status_image);
                                                            if (orderInfoStatusImage != null) {
                                                                id = R.id.order_info_status_state;
                                                                TextView orderInfoStatusState = (TextView) ViewBindings.findChildViewById(root, R.id.order_info_status_state);
                                                                if (orderInfoStatusState != null) {
                                                                    id = R.id.order_info_status_time;
                                                                    TextView orderInfoStatusTime = (TextView) ViewBindings.findChildViewById(root, R.id.order_info_status_time);
                                                                    if (orderInfoStatusTime != null) {
                                                                        id = R.id.order_info_status_warn;
                                                                        TextView orderInfoStatusWarn = (TextView) ViewBindings.findChildViewById(root, R.id.order_info_status_warn);
                                                                        if (orderInfoStatusWarn != null) {
                                                                            id = R.id.order_info_user_name;
                                                                            TextView orderInfoUserName = (TextView) ViewBindings.findChildViewById(root, R.id.order_info_user_name);
                                                                            if (orderInfoUserName != null) {
                                                                                id = R.id.order_payment_style;
                                                                                TextView orderPaymentStyle = (TextView) ViewBindings.findChildViewById(root, R.id.order_payment_style);
                                                                                if (orderPaymentStyle != null) {
                                                                                    id = R.id.service_view;
                                                                                    LinearLayout serviceView = (LinearLayout) ViewBindings.findChildViewById(root, R.id.service_view);
                                                                                    if (serviceView != null) {
                                                                                        // Reached only after all twenty lookups succeed; the
                                                                                        // layout's root element must be a LinearLayout or
                                                                                        // this cast throws.
                                                                                        return new DmnOrderInfoHeaderBinding((LinearLayout) root, addressDetail, addressInfoLayout, addressInfoPhone, addressProvinceCity, dmnOrderRefund, orderCreationTime, orderExpressName, orderGoodsList, orderId, orderIdCopy, orderInfoHouseName, orderInfoMore, orderInfoStatus, orderInfoStatusImage, orderInfoStatusState, orderInfoStatusTime, orderInfoStatusWarn, orderInfoUserName, orderPaymentStyle, serviceView);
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
                    }
                }
            }
        }
        // getResourceName turns the numeric ID into its package:type/entry name for the error
        // text.
        String resourceName = root.getResources().getResourceName(id);
        // Throwing here instead of returning null means callers never receive a partly bound
        // object.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
