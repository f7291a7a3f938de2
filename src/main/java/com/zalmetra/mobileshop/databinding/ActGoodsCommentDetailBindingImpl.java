/*
 * Data-binding implementation for the goods comment detail layout. A static table assigns 22 view
 * ids to slots 1 to 22, mapBindings fills a 23-slot array from the root view, and the constructor
 * hands those slots to the superclass in its parameter order. The layout declares no binding
 * variables, so the invalidateAll, requestRebind and executeBindings cycle only sets and clears
 * mDirtyFlags.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalmetra.mobileshop.R;

public class ActGoodsCommentDetailBindingImpl extends ActGoodsCommentDetailBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot numbers are indexes into the bindings array; slot 0 is kept for the root, which the
        // constructor reads as a RelativeLayout.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.top_view, 1);
        sViewsWithIds.put(R.id.author_avatar, 2);
        sViewsWithIds.put(R.id.author_nickname, 3);
        sViewsWithIds.put(R.id.author_level, 4);
        sViewsWithIds.put(R.id.img_vip, 5);
        sViewsWithIds.put(R.id.is_repeat_buy, 6);
        sViewsWithIds.put(R.id.comment_date, 7);
        sViewsWithIds.put(R.id.praise_layout, 8);
        sViewsWithIds.put(R.id.praise_count, 9);
        sViewsWithIds.put(R.id.praise_img, 10);
        sViewsWithIds.put(R.id.rating_bar, 11);
        sViewsWithIds.put(R.id.goods_tags, 12);
        sViewsWithIds.put(R.id.comment_content, 13);
        sViewsWithIds.put(R.id.comment_images_container, 14);
        sViewsWithIds.put(R.id.comment_add_layout, 15);
        sViewsWithIds.put(R.id.comment_add_time, 16);
        sViewsWithIds.put(R.id.comment_add_content, 17);
        sViewsWithIds.put(R.id.comment_add_images_container, 18);
        sViewsWithIds.put(R.id.comment_reply_wd, 19);
        sViewsWithIds.put(R.id.tags_list, 20);
        sViewsWithIds.put(R.id.add_comment_tv, 21);
        sViewsWithIds.put(R.id.load_view, 22);
    }
    /**
     * All bits are set at creation, so hasPendingBindings reports true before the first
     * executeBindings; invalidateAll narrows the value to 1.
     */
    private long mDirtyFlags = -1L;

    public ActGoodsCommentDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 23 is the array size: the root plus the 22 mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private ActGoodsCommentDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observed fields. The slots below follow the superclass
        // constructor's parameter order, not slot numbers, which is why slot 21 comes first.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[21]
            , (com.zalmetra.component.ui.view.NetImageView) bindings[2]
            , (com.zalmetra.component.ui.view.NetImageView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[17]
            , (com.zalmetra.mobileshop.biz.goods.goodsdetail.widget.CommentImageContainer) bindings[18]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[7]
            , (com.zalmetra.mobileshop.biz.goods.goodsdetail.widget.CommentImageContainer) bindings[14]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[12]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (com.zalmetra.component.ui.view.LoadingView) bindings[22]
            , (android.widget.TextView) bindings[9]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.LinearLayout) bindings[8]
            , (com.zalmetra.component.ui.view.RatingBar) bindings[11]
            , (com.zalmetra.component.ui.view.tagview.TagListView) bindings[20]
            , (com.zalmetra.component.ui.view.TopView) bindings[1]
            );
        ((android.widget.RelativeLayout) bindings[0]).setTag(null);
        // setRootTag links the root view to this binding, and invalidateAll then schedules the
        // first bind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Flag reads and writes share the instance lock, so a rebind request and executeBindings
        // on different threads see a consistent value.
        synchronized(this) {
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
        // The layout has no variables; every id is reported as set and nothing is stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole binding step, since no expression depends on data.
            mDirtyFlags = 0;
        }
    }
}
