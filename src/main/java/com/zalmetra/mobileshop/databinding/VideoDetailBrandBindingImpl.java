/*
 * Fills the video brand layout from a Brand object using the data-binding dirty-flag cycle. The
 * constructor resolves six views through mapBindings, clears their tags and calls invalidateAll,
 * so the first binding pass writes every view. setBrand and setVariable store the brand, set a
 * dirty bit and request a rebind. executeBindings later takes the bits under the lock, reads the
 * brand's name, description and goods count, and writes them to the name, detail and count text
 * views.
 */
package com.zalmetra.mobileshop.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalmetra.mobileshop.R;

public class VideoDetailBrandBindingImpl extends VideoDetailBrandBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps the layout ids of views that carry no binding expression to their slots in the
        // bindings array, so mapBindings places the icon at index 4 and the detail view at index
        // 5.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.video_detail_brand_icon, 4);
        sViewsWithIds.put(R.id.video_detail_brand_detail, 5);
    }
    // views
    @NonNull
    private final android.widget.TextView detailText;

    public VideoDetailBrandBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots cover the root at index 0, the three expression-bound text views at 1 to 3,
        // and the two id-only views listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private VideoDetailBrandBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        ((LinearLayout) bindings[0]).setTag(null);
        this.detailText = (android.widget.TextView) bindings[1];
        this.detailText.setTag(null);
        this.countText.setTag(null);
        this.nameText.setTag(null);
        setRootTag(root);
        // Sets the full-refresh bit so the pending pass binds all views even before any brand is
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x2 alone falls inside the 0x3 mask that
                // executeBindings tests, so every view is rewritten.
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
        // Only variable id 2 is accepted, the same id that setBrand announces through
        // notifyPropertyChanged; any other id returns false and leaves state unchanged.
        if (2 == variableId) {
            setBrand((com.zalmetra.mobileshop.biz.brand.protocol.common.Brand) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setBrand(@Nullable com.zalmetra.mobileshop.biz.brand.protocol.common.Brand Brand) {
        this.mBrand = Brand;
        synchronized(this) {
            // Bit 0x1 marks the brand as changed; the field is assigned before the bit is set, so
            // the later pass reads the new value.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked here, so field-change callbacks never trigger a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the bits under the lock, so a setter running during this pass sets
            // fresh bits for the next pass and its change is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String brandNameBrandNameCount = null;
        java.lang.String brandNameBrandName = null;
        com.zalmetra.mobileshop.biz.brand.protocol.common.Brand brand = mBrand;
        java.lang.String brandNameBrandNameCountStringValueOf = null;

        if ((dirtyFlags & 0x3L) != 0) {
            // read brand != null
            boolean brandJavaLangObjectNull = false;
            // read brand.brandName
            java.lang.String brandBrandName_1 = null;
            // read brand.brandDesc
            java.lang.String brandBrandDesc = null;
            // read brand.goodsCount
            int brandGoodsCount_1 = 0;
            // read String.valueOf(brand.goodsCount)
            java.lang.String brandGoodsCountStringValueOf = null;


            // read brand != null
            brandJavaLangObjectNull = (brand) != (null);
            // With a null brand the strings stay null and the count stays 0, so the name and
            // detail views get null text and the count view shows "0"; a brand with goodsCount 12
            // shows "12".
            if (brandJavaLangObjectNull) {


                brandBrandName_1 = brand.brandName;
                brandBrandDesc = brand.brandDesc;
                brandGoodsCount_1 = brand.goodsCount;
            }
            // read String.valueOf(brand.goodsCount)
            brandGoodsCountStringValueOf = java.lang.String.valueOf(brandGoodsCount_1);

            brandNameBrandNameCount = brandBrandDesc;
            brandNameBrandName = brandBrandName_1;
            brandNameBrandNameCountStringValueOf = brandGoodsCountStringValueOf;
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.detailText, brandNameBrandNameCount);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.countText, brandNameBrandNameCountStringValueOf);
            this.nameText.setText(brandNameBrandName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): brand
        flag 1 (0x2L): null
    flag mapping end*/
}
