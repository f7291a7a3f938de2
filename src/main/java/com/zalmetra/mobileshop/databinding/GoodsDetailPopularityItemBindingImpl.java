/*
 * Concrete binding for the popularity item. It maps the layout's views into a four-slot array and
 * renders the popularity's desc into the unnamed TextView. Setting the variable or invalidating
 * marks dirty bits and requests a rebind; executeBindings later reads and clears the bits under
 * the object's lock and applies the text if either bit was set. Bit 0x1 marks a new popularity,
 * and bit 0x2 marks a full invalidation.
 */
package com.zalmetra.mobileshop.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.zalmetra.mobileshop.R;

public class GoodsDetailPopularityItemBindingImpl extends GoodsDetailPopularityItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 2 and 3 hold the views that have IDs. Slot 0 is the root and slot 1 is the
        // TextView, which are found by their binding tags; the constructor then clears those tags.
        sViewsWithIds.put(R.id.icon, 2);
        sViewsWithIds.put(R.id.action_arrow, 3);
    }
    // views
    @NonNull
    private final android.widget.TextView textView;

    public GoodsDetailPopularityItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private GoodsDetailPopularityItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0, so no observable fields are watched, which is why
        // onFieldChange returns false.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (com.zalmetra.component.ui.view.NetImageView) bindings[2]
            );
        ((android.widget.FrameLayout) bindings[0]).setTag(null);
        this.textView = (android.widget.TextView) bindings[1];
        this.textView.setTag(null);
        setRootTag(root);
        // Forces a first bind, so the text is set even if setPopularity is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, which drops a pending popularity bit; both bits lead to
                // the same rebind path, so the text is still refreshed.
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
        // Matches the ID that setPopularity passes to notifyPropertyChanged. Any other ID leaves
        // state untouched and returns false.
        if (6 == variableId) {
            setPopularity((com.zalmetra.mobileshop.biz.goods.goodsdetail.protocol.GoodsPopularity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPopularity(@Nullable com.zalmetra.mobileshop.biz.goods.goodsdetail.protocol.GoodsPopularity Popularity) {
        // Stored before the dirty bit is set, so the rebind that bit triggers reads this value.
        this.popularity = Popularity;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the flags under the lock, so a setPopularity that arrives during
            // the bind marks the binding dirty again for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String popularityDesc = null;
        com.zalmetra.mobileshop.biz.goods.goodsdetail.protocol.GoodsPopularity popularity = this.popularity;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null popularity leaves the text null. For example, on a fresh binding after
                // invalidateAll, the flags are 0x2 and 0x2 & 0x3 is nonzero, so the TextView is
                // set to null.
                if (popularity != null) {
                    // read popularity.desc
                    popularityDesc = popularity.desc;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.textView, popularityDesc);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): popularity
        flag 1 (0x2L): null
    flag mapping end*/
}
