/*
 * Fills in the dialog_scan_goods_detail binding. It maps seven view slots, keeps goodsName as its
 * own field, and shows the ScanInfo name in it. setScanInfo stores the value, marks dirty flag 0
 * and requests a rebind. executeBindings later snapshots the flags, reads mScanInfo and sets
 * goodsName's text whenever either flag is set.
 */
package com.zalmetra.mobileshop.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.scan.protocol.ScanInfo;

public class DialogScanGoodsDetailBindingImpl extends DialogScanGoodsDetailBinding {

    /**
     * This id table fills slots 2 to 6. Slot 0 is the root, and slot 1, which is not listed here,
     * is read by the constructor as goodsName.
     */
    private static final  android.util.SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.goods_img, 2);
        sViewsWithIds.put(R.id.goods_price_symbol, 3);
        sViewsWithIds.put(R.id.goods_price, 4);
        sViewsWithIds.put(R.id.go_goods_detail, 5);
        sViewsWithIds.put(R.id.close, 6);
    }

    @NonNull
    private final android.widget.TextView goodsName;

    public DialogScanGoodsDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: the root, goodsName and the five ids in the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }
    private DialogScanGoodsDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (com.zalmetra.component.ui.view.NetImageView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        ((android.widget.RelativeLayout) bindings[0]).setTag(null);
        this.goodsName = (android.widget.TextView) bindings[1];
        this.goodsName.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 1 (0x2) marks a full refresh. executeBindings tests the mask 0x3, so it
                // writes goodsName even before any ScanInfo has been set.
                mDirtyFlags = 0x2L;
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
        boolean variableSet = true;
        // Id 11 is the same id that setScanInfo passes to notifyPropertyChanged. Any other id
        // returns false and leaves the object untouched.
        if (11 == variableId) {
            setScanInfo((ScanInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setScanInfo(@Nullable ScanInfo ScanInfo) {
        // The value is stored before the flag is set and the rebind is requested, so the next
        // executeBindings reads it. If several calls arrive before one pass, the last value is the
        // one bound.
        this.mScanInfo = ScanInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying the flags and zeroing them under the lock means a set that arrives during this
        // pass leaves a fresh flag for a later pass, so it is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ScanInfo scanInfo = mScanInfo;
        java.lang.String scanInfoName = null;
        // Example: after setScanInfo(null) the flags are 0x1. Since 0x1 & 0x3 is nonzero,
        // scanInfoName stays null and goodsName is given null text.
        if ((dirtyFlags & 0x3L) != 0) {
            if (scanInfo != null) {
                scanInfoName = scanInfo.name;
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.goodsName, scanInfoName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): scanInfo
        flag 1 (0x2L): null
    flag mapping end*/
}
