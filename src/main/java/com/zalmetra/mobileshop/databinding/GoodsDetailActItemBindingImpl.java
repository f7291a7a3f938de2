/*
 * Binds one GoodsActivityInfo to three text views through the data binding runtime.
 * setActivityInfo or setVariable stores the object, sets a dirty bit and requests a rebind.
 * executeBindings later reads and clears the dirty bits under the lock and copies actDesc, actName
 * and vipName into primaryText, secondaryText and tertiaryText. The constructor clears view tags
 * and calls invalidateAll, so the first pass always writes all three texts.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalmetra.mobileshop.biz.goods.protocol.GoodsActivityInfo;

public class GoodsDetailActItemBindingImpl extends GoodsDetailActItemBinding  {

    public GoodsDetailActItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Maps the view tree into four binding slots, with no included layouts and no id table,
        // and passes the array to the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, null));
    }
    private GoodsDetailActItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.primaryText.setTag(null);
        this.secondaryText.setTag(null);
        this.tertiaryText.setTag(null);
        ((android.widget.FrameLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This replaces the flags rather than ORing into them, leaving only bit 1. The 0x3
                // mask in executeBindings still matches it, so a full rebind writes all three
                // texts even if no info was ever set.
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
        // 5 is the binding variable id of the activity info
        if (5 == variableId) {
            setActivityInfo((GoodsActivityInfo) variable);
        }
        else {
            // Any other id returns false, which tells the caller this layout has no such variable.
            variableSet = false;
        }
            return variableSet;
    }

    public void setActivityInfo(@Nullable GoodsActivityInfo ActivityInfo) {
        this.mActivityInfo = ActivityInfo;
        synchronized(this) {
            // Bit 0 is set under the same lock that executeBindings uses to read and clear the
            // flags. A set that races a bind is either used by that pass or left for the next one.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false for every field, so later edits to fields of the stored info object are
        // not picked up; only setActivityInfo or invalidateAll refreshes the texts.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The flags are cleared inside the lock, so bits set after this point survive for the
            // next pass.
            mDirtyFlags = 0;
        }
        GoodsActivityInfo activityInfo = this.mActivityInfo;
        java.lang.String activityInfoTips = null;
        java.lang.String activityInfoActivityTitle = null;
        java.lang.String activityInfoNewUserTitle = null;

        if ((dirtyFlags & 0x3L) != 0) {
                // With a null info all three locals stay null, so all three texts are set to null.
                if (activityInfo != null) {
                    activityInfoTips = activityInfo.vipName;
                    activityInfoActivityTitle = activityInfo.actDesc;
                    activityInfoNewUserTitle = activityInfo.actName;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.primaryText, activityInfoActivityTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.secondaryText, activityInfoNewUserTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tertiaryText, activityInfoTips);
        }
    }
    // bit 0: activity info changed, bit 1: full rebind requested
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
