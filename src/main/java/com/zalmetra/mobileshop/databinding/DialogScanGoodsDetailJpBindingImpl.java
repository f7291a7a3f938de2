/*
 * Binds a ScanInfo object onto a dialog layout. The setter records a dirty bit and requests a
 * rebind, and executeBindings later copies the title, tax tip and info text into three TextViews.
 * A dirty-flag word, shared under the instance lock, decides whether a rebind does any work, and
 * the constructor sets it so the first pass runs. Views without data get their slots from the
 * static index map and are handed to the superclass.
 */
package com.zalmetra.mobileshop.databinding;

import android.text.SpannableString;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.scan.protocol.ScanInfo;

import org.jaltara.common.util.SpanUtils;

public class DialogScanGoodsDetailJpBindingImpl extends DialogScanGoodsDetailJpBinding {
  @Nullable
  private static final SparseIntArray viewIndexMap = new SparseIntArray();
  // bit 0 (0x1): scanInfo changed, bit 1 (0x2): full rebind requested
  private long dirtyFlags = -1;
  @NonNull
  private final RelativeLayout rootLayout;
  @NonNull
  private final TextView infoTextView;

  static {
    // Maps view ids to slots 4 to 8 of the bindings array; the constructor reads slots 0 to 3 with
    // no entry here.
    viewIndexMap.put(2131298029, 4);
    viewIndexMap.put(R.id.final_price_front, 5);
    viewIndexMap.put(R.id.final_price_after, 6);
    viewIndexMap.put(R.id.cancel, 7);
    viewIndexMap.put(R.id.go_goods_detail, 8);
  }

  public DialogScanGoodsDetailJpBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 9 is the bindings array size, covering indexes 0 through 8.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, viewIndexMap));
  }

  private DialogScanGoodsDetailJpBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The casts must follow the superclass parameter order; 0 observable local fields matches
    // onFieldChange having no cases.
    super(bindingComponent, root, 0
        , (TextView) bindings[7]
        , (TextView) bindings[3]
        , (TextView) bindings[6]
        , (TextView) bindings[5]
        , (TextView) bindings[8]
        , (SimpleDraweeView) bindings[4]
        , (TextView) bindings[2]
        );
    this.appTitleView.setTag(null);
    this.taxTipView.setTag(null);
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.infoTextView = (TextView) bindings[1];
    this.infoTextView.setTag(null);
    setRootTag(root);
    // Marks everything dirty so the first executeBindings fills the views even if scanInfo is
    // never set.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigning clears bit 0, but either bit passes the 0x3 mask, so no pending change is
        // lost.
        dirtyFlags = 2;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // 11 is the same id that setScanInfo passes to notifyPropertyChanged; any other id reports
    // false.
    if (11 == variableId) {
      setScanInfo((ScanInfo) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setScanInfo(@Nullable ScanInfo scanInfo) {
    this.mScanInfo = scanInfo;
    synchronized(this) {
      // OR keeps any full-rebind bit that is already pending.
      dirtyFlags |= 1;
    }
    notifyPropertyChanged(11);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
        default:
            return false;
    }
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Taking and clearing the flags under the lock means a setter called mid-bind sets a fresh
      // bit and earns another pass.
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    String _fileString = null;
    String appTitle = null;
    com.zalmetra.mobileshop.biz.scan.protocol.ScanInfo scanInfo = this.mScanInfo;
    java.lang.String taxTip = null;
    android.text.SpannableString priceSpannableString = null;

    if ((dirtyFlags & 0x3L) != 0) {

        // A null scanInfo leaves all three strings null, clearing the views.
        if (scanInfo != null) {
          appTitle = scanInfo.appTitle;
          _fileString = scanInfo.fileString;
          taxTip = scanInfo.taxTip;
        }

        // Runs even when taxTip is null, so SpanUtils decides what the tax tip view shows then.
        priceSpannableString = SpanUtils.toSpannable(taxTip, 18);
    }
    if ((dirtyFlags & 0x3L) != 0) {

      TextViewBindingAdapter.setText(this.appTitleView, appTitle);
      TextViewBindingAdapter.setText(this.taxTipView, priceSpannableString);
      TextViewBindingAdapter.setText(this.infoTextView, _fileString);
    }
  }
}
