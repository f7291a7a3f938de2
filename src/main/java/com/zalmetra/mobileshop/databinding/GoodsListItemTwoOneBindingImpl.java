/*
 * Binds the two-column goods card layout without any variables. The constructor maps 29 views into
 * an array and hands them to the superclass, and the dirty flag only records whether the first
 * pass has run. executeBindings writes nothing to the views and just clears the flag, so
 * hasPendingBindings turns false after that pass.
 */
package com.zalmetra.mobileshop.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.component.ui.view.SquareRelativeLayout;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.analysis.view.AnalysisLinearLayout;
import com.zalmetra.mobileshop.biz.goods.widget.VipTagView;

public class GoodsListItemTwoOneBindingImpl extends GoodsListItemTwoOneBinding {

  /**
   * Maps 28 view ids to slots 1 to 28. Slot 0 is the root AnalysisLinearLayout, which is why
   * mapBindings is asked for 29 slots.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.goods_item_image_container, 1);
    sViewsWithIds.put(R.id.image, 2);
    sViewsWithIds.put(R.id.status, 3);
    sViewsWithIds.put(R.id.activity_image, 4);
    sViewsWithIds.put(R.id.type, 5);
    sViewsWithIds.put(R.id.warn_desc, 6);
    sViewsWithIds.put(R.id.info_container, 7);
    sViewsWithIds.put(R.id.feature_tags_layout, 8);
    sViewsWithIds.put(R.id.feature_tags_img, 9);
    sViewsWithIds.put(R.id.feature_tags_desc, 10);
    sViewsWithIds.put(R.id.slogon, 11);
    sViewsWithIds.put(R.id.goods_name, 12);
    sViewsWithIds.put(R.id.shop_price, 13);
    sViewsWithIds.put(R.id.act_price, 14);
    sViewsWithIds.put(R.id.goods_tag_new_user_price_top, 15);
    sViewsWithIds.put(R.id.goods_tag_fq_top, 16);
    sViewsWithIds.put(R.id.single_price_container, 17);
    sViewsWithIds.put(R.id.single_price, 18);
    sViewsWithIds.put(R.id.act_layout, 19);
    sViewsWithIds.put(R.id.act_tag_container, 20);
    sViewsWithIds.put(R.id.act_tag_desc, 21);
    sViewsWithIds.put(R.id.act_appraise, 22);
    sViewsWithIds.put(R.id.goods_tag_new_user_price_bot, 23);
    sViewsWithIds.put(R.id.goods_tag_fq_bot, 24);
    sViewsWithIds.put(R.id.vip_tag_view, 25);
    sViewsWithIds.put(R.id.add_cart_small, 26);
    sViewsWithIds.put(R.id.ic_no_stock, 27);
    sViewsWithIds.put(R.id.add_cart_big, 28);
  }
  private long mDirtyFlags = -1L;

  public GoodsListItemTwoOneBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 29, null, sViewsWithIds));
  }
  private GoodsListItemTwoOneBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the superclass constructor's parameter order, not slot order. For example,
    // the first argument is slot 22 (act_appraise), and slot 0, the root, is passed 21st.
    // Reordering any line pairs a field with the wrong view or fails a cast.
    super(bindingComponent, root, 0
        , (TextView) bindings[22]
        , (RelativeLayout) bindings[19]
        , (TextView) bindings[14]
        , (CardView) bindings[20]
        , (TextView) bindings[21]
        , (SimpleDraweeView) bindings[4]
        , (Button) bindings[28]
        , (ImageView) bindings[26]
        , (TextView) bindings[10]
        , (SimpleDraweeView) bindings[9]
        , (LinearLayout) bindings[8]
        , (SquareRelativeLayout) bindings[1]
        , (TextView) bindings[12]
        , (TextView) bindings[24]
        , (TextView) bindings[16]
        , (TextView) bindings[23]
        , (TextView) bindings[15]
        , (TextView) bindings[27]
        , (NetImageView) bindings[2]
        , (LinearLayout) bindings[7]
        , (AnalysisLinearLayout) bindings[0]
        , (TextView) bindings[13]
        , (TextView) bindings[18]
        , (LinearLayout) bindings[17]
        , (TextView) bindings[11]
        , (TextView) bindings[3]
        , (SimpleDraweeView) bindings[5]
        , (VipTagView) bindings[25]
        , (TextView) bindings[6]
        );
    // rootLayout is the slot-0 root, and its tag is cleared before setRootTag stores this binding
    // on the root.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // One bit is enough because nothing else marks this binding dirty; any nonzero value means
        // a pass is pending.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // The layout declares no variables, so every id is reported as set and nothing is stored.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // Only resets the flag under the lock; no view is touched.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
