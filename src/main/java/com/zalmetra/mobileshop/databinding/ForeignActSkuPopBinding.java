/*
 * Inflates the foreign_act_sku_pop layout and exposes its price, quantity, SKU list, image, close
 * and loading views as typed final fields, so callers need no lookups of their own. The static
 * inflate method is the only way to get an instance, because the constructor is private. It
 * inflates the layout, resolves each id in a fixed order, and passes the views it finds to the
 * constructor. If any id has no matching view, construction stops and a NullPointerException names
 * that id.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.goods.widget.GoodsSkuView;

public final class ForeignActSkuPopBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final TextView feeType;

  @NonNull
  public final LoadingView loading;

  @NonNull
  public final ImageView popSkuNumMin;

  @NonNull
  public final TextView priceSymbol;

  /**
   * Holds the same RelativeLayout as root, because inflate passes rootLayout for both arguments;
   * rootView, getRoot and getRootLayout all refer to one view.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView skuClose;

  @NonNull
  public final ScrollView skuContainer;

  @NonNull
  public final LinearLayout skuContent;

  @NonNull
  public final NetImageView skuImage;

  @NonNull
  public final GoodsSkuView skuList;

  @NonNull
  public final ImageView skuNumPlus;

  @NonNull
  public final TextView skuNumText;

  @NonNull
  public final TextView skuOk;

  @NonNull
  public final TextView skuPrice;

  private ForeignActSkuPopBinding(@NonNull RelativeLayout root, @NonNull RelativeLayout closeArea,
      @NonNull TextView feeType, @NonNull LoadingView loading,
      @NonNull ImageView popSkuNumMin, @NonNull LinearLayout priceContainer,
      @NonNull TextView priceSymbol, @NonNull RelativeLayout rootView, @NonNull ImageView skuClose,
      @NonNull ScrollView skuContainer, @NonNull LinearLayout skuContent,
      @NonNull NetImageView skuImage, @NonNull GoodsSkuView skuList, @NonNull ImageView skuNumPlus,
      @NonNull TextView skuNumText, @NonNull TextView skuOk, @NonNull TextView skuPrice) {
    this.root = root;
    this.feeType = feeType;
    this.loading = loading;
    this.popSkuNumMin = popSkuNumMin;
    this.priceSymbol = priceSymbol;
    this.rootView = rootView;
    this.skuClose = skuClose;
    this.skuContainer = skuContainer;
    this.skuContent = skuContent;
    this.skuImage = skuImage;
    this.skuList = skuList;
    this.skuNumPlus = skuNumPlus;
    this.skuNumText = skuNumText;
    this.skuOk = skuOk;
    this.skuPrice = skuPrice;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  /**
   * Returns the root typed as RelativeLayout, which spares callers the cast that getRoot's View
   * return type would need.
   */
  @NonNull
  public RelativeLayout getRootLayout() {
    return root;
  }

  /**
   * Inflates with a null parent and attachToParent false, so the tree comes back detached and its
   * root's layout_* attributes are not applied until the caller adds it to a container. Each
   * lookup sets id before it searches, so id always matches the lookup that failed. For example,
   * if close_area is found but fee_type is not, the error names fee_type and no later lookup runs.
   */
  @NonNull
  public static ForeignActSkuPopBinding inflate(@NonNull LayoutInflater inflater) {
    View rootView = inflater.inflate(R.layout.foreign_act_sku_pop, null, false);
    int id;
    // The labeled block acts as an early exit: a failed lookup breaks out to the throw below, and
    // full success returns from inside the block, so the code after it runs only on failure.
    missingId: {
      id = R.id.close_area;
      // findChildViewById returns null when no descendant of rootView has the id. Every lookup in
      // this block must succeed for inflate to return, including close_area and price_container.
      RelativeLayout closeArea = ViewBindings.findChildViewById(rootView, id);
      if (closeArea == null) {
        break missingId;
      }

      id = R.id.fee_type;
      TextView feeType = ViewBindings.findChildViewById(rootView, id);
      if (feeType == null) {
        break missingId;
      }

      id = R.id.loading;
      LoadingView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.pop_sku_num_min;
      ImageView popSkuNumMin = ViewBindings.findChildViewById(rootView, id);
      if (popSkuNumMin == null) {
        break missingId;
      }

      id = R.id.price_container;
      LinearLayout priceContainer = ViewBindings.findChildViewById(rootView, id);
      if (priceContainer == null) {
        break missingId;
      }

      id = R.id.price_symbol;
      TextView priceSymbol = ViewBindings.findChildViewById(rootView, id);
      if (priceSymbol == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a RelativeLayout; any other root type throws
      // ClassCastException here, before the remaining lookups run.
      RelativeLayout rootLayout = ((RelativeLayout) rootView);

      id = R.id.sku_close;
      ImageView skuClose = ViewBindings.findChildViewById(rootView, id);
      if (skuClose == null) {
        break missingId;
      }

      id = R.id.sku_container;
      ScrollView skuContainer = ViewBindings.findChildViewById(rootView, id);
      if (skuContainer == null) {
        break missingId;
      }

      id = R.id.sku_content;
      LinearLayout skuContent = ViewBindings.findChildViewById(rootView, id);
      if (skuContent == null) {
        break missingId;
      }

      id = R.id.sku_image;
      NetImageView skuImage = ViewBindings.findChildViewById(rootView, id);
      if (skuImage == null) {
        break missingId;
      }

      id = R.id.sku_list;
      GoodsSkuView skuList = ViewBindings.findChildViewById(rootView, id);
      if (skuList == null) {
        break missingId;
      }

      id = R.id.sku_num_plus;
      ImageView skuNumPlus = ViewBindings.findChildViewById(rootView, id);
      if (skuNumPlus == null) {
        break missingId;
      }

      id = R.id.sku_num_text;
      TextView skuNumText = ViewBindings.findChildViewById(rootView, id);
      if (skuNumText == null) {
        break missingId;
      }

      id = R.id.sku_ok;
      TextView skuOk = ViewBindings.findChildViewById(rootView, id);
      if (skuOk == null) {
        break missingId;
      }

      id = R.id.sku_price;
      TextView skuPrice = ViewBindings.findChildViewById(rootView, id);
      if (skuPrice == null) {
        break missingId;
      }

      return new ForeignActSkuPopBinding(rootLayout, closeArea, feeType, loading,
          popSkuNumMin, priceContainer, priceSymbol, rootLayout, skuClose, skuContainer, skuContent,
          skuImage, skuList, skuNumPlus, skuNumText, skuOk, skuPrice);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
