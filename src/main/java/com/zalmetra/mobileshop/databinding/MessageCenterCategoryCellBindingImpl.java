/*
 * Binds one CategoryItem into a category cell. mapBindings fills a seven-slot array: slots 4–6
 * come from the explicit IDs in sViewsWithIds, slots 1–3 are the three text views that get written
 * during binding, and slot 0 is the root LinearLayout. setCategory sets dirty bit 0x1 and
 * invalidateAll sets 0x2. executeBindings copies and clears both bits under the lock, then moves
 * name, updateTime and describe from the item into the text views.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalmetra.mobileshop.R;

import messagecenter.CategoryItem;

public class MessageCenterCategoryCellBindingImpl extends MessageCenterCategoryCellBinding {

    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.message_left_img, 4);
        sViewsWithIds.put(R.id.message_unread_point, 5);
        sViewsWithIds.put(R.id.item_line, 6);
    }

    public MessageCenterCategoryCellBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots cover indices 0 to 6, the highest being item_line at 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }
    private MessageCenterCategoryCellBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // divider, leftImage and unreadBadge come from the ID table. text, secondaryText and
        // detailText come from slots 3, 1 and 2.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (com.zalmetra.component.ui.view.NetImageView) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            );
        ((android.widget.LinearLayout) bindings[0]).setTag(null);
        // These three views have no entry in sViewsWithIds, so mapBindings found them by their
        // layout tags, and those tags are cleared once they have been read.
        this.text.setTag(null);
        this.secondaryText.setTag(null);
        this.detailText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 means "refresh everything" and is kept apart from 0x1, which means
                // "category changed". executeBindings tests both bits through the mask 0x3.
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
        // 8 is the ID used for category, matching notifyPropertyChanged(8). Any other ID returns
        // false. An object of the wrong type passed for ID 8 fails the cast with
        // ClassCastException.
        if (8 == variableId) {
            setCategory((CategoryItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCategory(@Nullable CategoryItem Category) {
        this.mCategory = Category;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and zeroed inside the lock. A setCategory call that lands during
        // binding therefore sets a fresh bit and requests another pass, so its change is not lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String categoryDescribe = null;
        java.lang.String categoryName = null;
        java.lang.String categoryUpdateTime = null;
        // Reading mCategory once into a local means all three strings come from the same item.
        CategoryItem category = mCategory;

        // The mask 0x3 catches either bit. Right after construction the flags are 0x2, so the
        // texts are written even if no category was ever set.
        if ((dirtyFlags & 0x3L) != 0) {
                // With a null category all three strings stay null, so the text views end up
                // empty.
                if (category != null) {
                    categoryDescribe = category.describe;
                    categoryUpdateTime = category.updateTime;
                    categoryName = category.name;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // TextViewBindingAdapter.setText skips the write when the new text equals the current
            // one, so repeated passes with an unchanged item do not reset the views.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.text, categoryName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.secondaryText, categoryUpdateTime);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.detailText, categoryDescribe);
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
