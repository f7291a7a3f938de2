/*
 * Inflates the goods_detail_goods_name_price_daigou layout and collects its required child views
 * into a binding whose public final fields expose them by type. The static inflate can attach the
 * root to a parent, resolves each id in a fixed order, and then either calls the private
 * constructor or throws naming the first id not found. The layout's root must be a LinearLayout:
 * getRoot returns it, and inflate also passes it to the constructor a second time as rootLayout.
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

import com.zalmetra.mobileshop.R;

/**
 * Instances exist only through inflate; each one holds views from a single inflated copy of the
 * layout.
 */
public final class GoodsDetailGoodsNamePriceDaigouBinding implements ViewBinding {
    /**
     * The LinearLayout root returned by getRoot; it is the same object that inflate passes as
     * rootLayout.
     */
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView daigouCouponNum;
    @NonNull
    public final TextView daigouCouponSubTitle;
    @NonNull
    public final TextView daigouCouponTitle;
    @NonNull
    public final TextView daigouExchangeRate;
    @NonNull
    public final RelativeLayout daigouGetCouponView;
    @NonNull
    public final TextView daigouJpPrice;
    @NonNull
    public final TextView daigouPricePrefix;
    @NonNull
    public final TextView daigouPriceTipsContent;
    @NonNull
    public final TextView daigouVipTag;
    @NonNull
    public final TextView goodsDetailDaigouFinalPrice;

    /**
     * Argument order in inflate must match these parameters one for one; several neighbours are
     * TextViews, so a swapped pair compiles and silently binds the wrong views.
     */
    private GoodsDetailGoodsNamePriceDaigouBinding(@NonNull LinearLayout rootView, @NonNull ImageView daigouCouponArrow,
                                                   @NonNull TextView daigouCouponNum, @NonNull TextView daigouCouponReceive, @NonNull TextView daigouCouponSubTitle, @NonNull TextView daigouCouponTitle, @NonNull TextView daigouExchangeRate,
                                                   @NonNull RelativeLayout daigouGetCouponView, @NonNull TextView daigouJpPrice, @NonNull LinearLayout daigouPriceContainer, @NonNull TextView daigouPricePrefix,
                                                   @NonNull TextView daigouPriceTipsContent, @NonNull LinearLayout rootLayout, @NonNull TextView daigouVipTag, @NonNull TextView goodsDetailDaigouFinalPrice) {
        this.rootView = rootView;
        this.daigouCouponNum = daigouCouponNum;
        this.daigouCouponSubTitle = daigouCouponSubTitle;
        this.daigouCouponTitle = daigouCouponTitle;
        this.daigouExchangeRate = daigouExchangeRate;
        this.daigouGetCouponView = daigouGetCouponView;
        this.daigouJpPrice = daigouJpPrice;
        this.daigouPricePrefix = daigouPricePrefix;
        this.daigouPriceTipsContent = daigouPriceTipsContent;
        this.daigouVipTag = daigouVipTag;
        this.goodsDetailDaigouFinalPrice = goodsDetailDaigouFinalPrice;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * parent may be null only with attachToParent false, since attaching calls parent.addView
     * without a check; inflation always uses attachToRoot false so the returned view is the
     * layout's own root.
     */
    @NonNull
    public static GoodsDetailGoodsNamePriceDaigouBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                                 boolean attachToParent) {
        View root = inflater.inflate(R.layout.goods_detail_goods_name_price_daigou, parent, false);
        // The root is added to parent before any lookup, so a later missing-view exception leaves
        // it attached.
        if (attachToParent) {
            parent.addView(root);
        }
        // Each lookup records its id first so a missing view can be reported by resource name.
        int id;
        // Any null lookup leaves the block with id set to the failed id; for example, if
        // daigou_exchange_rate is missing, the first five lookups succeed and the error names
        // daigou_exchange_rate.
        missingId:
        {
            id = R.id.daigou_coupon_arrow;
            ImageView daigouCouponArrow = ViewBindings.findChildViewById(root, id);
            if (daigouCouponArrow == null) {
                break missingId;
            }
            id = R.id.daigou_coupon_num;
            TextView daigouCouponNum = ViewBindings.findChildViewById(root, id);
            if (daigouCouponNum == null) {
                break missingId;
            }
            id = R.id.daigou_coupon_receive;
            TextView daigouCouponReceive = ViewBindings.findChildViewById(root, id);
            if (daigouCouponReceive == null) {
                break missingId;
            }
            id = R.id.daigou_coupon_sub_title;
            TextView daigouCouponSubTitle = ViewBindings.findChildViewById(root, id);
            if (daigouCouponSubTitle == null) {
                break missingId;
            }
            id = R.id.daigou_coupon_title;
            TextView daigouCouponTitle = ViewBindings.findChildViewById(root, id);
            if (daigouCouponTitle == null) {
                break missingId;
            }
            id = R.id.daigou_exchange_rate;
            TextView daigouExchangeRate = ViewBindings.findChildViewById(root, id);
            if (daigouExchangeRate == null) {
                break missingId;
            }
            id = R.id.daigou_get_coupon_view;
            RelativeLayout daigouGetCouponView = ViewBindings.findChildViewById(root, id);
            if (daigouGetCouponView == null) {
                break missingId;
            }
            id = R.id.daigou_jp_price;
            TextView daigouJpPrice = ViewBindings.findChildViewById(root, id);
            if (daigouJpPrice == null) {
                break missingId;
            }
            id = R.id.daigou_price_container;
            LinearLayout daigouPriceContainer = ViewBindings.findChildViewById(root, id);
            if (daigouPriceContainer == null) {
                break missingId;
            }
            id = R.id.daigou_price_prefix;
            TextView daigouPricePrefix = ViewBindings.findChildViewById(root, id);
            if (daigouPricePrefix == null) {
                break missingId;
            }
            id = R.id.daigou_price_tips_content;
            TextView daigouPriceTipsContent = ViewBindings.findChildViewById(root, id);
            if (daigouPriceTipsContent == null) {
                break missingId;
            }
            // The root cast sits between the lookups, so a layout whose top element is not a
            // LinearLayout throws ClassCastException here only after the first eleven lookups have
            // succeeded; a missing view among those is reported first.
            LinearLayout rootLayout = (LinearLayout) root;
            // daigou_vip_tag and goods_detail_daigou_final_price are still required after the
            // cast, and either one is reported the same way if absent.
            id = R.id.daigou_vip_tag;
            TextView daigouVipTag = ViewBindings.findChildViewById(root, id);
            if (daigouVipTag == null) {
                break missingId;
            }
            id = R.id.goods_detail_daigou_final_price;
            TextView goodsDetailDaigouFinalPrice = ViewBindings.findChildViewById(root, id);
            if (goodsDetailDaigouFinalPrice == null) {
                break missingId;
            }
            // rootLayout fills both the rootView and rootLayout parameters, so the two refer to
            // one view.
            return new GoodsDetailGoodsNamePriceDaigouBinding(rootLayout,
                    daigouCouponArrow, daigouCouponNum, daigouCouponReceive, daigouCouponSubTitle, daigouCouponTitle, daigouExchangeRate, daigouGetCouponView,
                    daigouJpPrice, daigouPriceContainer, daigouPricePrefix, daigouPriceTipsContent, rootLayout, daigouVipTag,
                    goodsDetailDaigouFinalPrice);
        }
        // getResourceName turns the failed id into its package:type/entry name for the message; it
        // throws Resources.NotFoundException if the id is unknown to these resources.
        String resourceName = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
