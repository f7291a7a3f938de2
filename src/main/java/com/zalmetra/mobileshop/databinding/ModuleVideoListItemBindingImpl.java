/*
 * Concrete binding for the video list item. It maps the inflated views into fields, and each
 * videoInfo change or full invalidate sets bits in mDirtyFlags and asks for a rebind.
 * executeBindings then takes and clears those bits and, when flag 0 or 1 is set, copies the
 * new-tag state, title, read count and duration into four text views. Every read or write of
 * mDirtyFlags here is guarded by synchronizing on this instance.
 */
package com.zalmetra.mobileshop.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.analysis.view.AnalysisLinearLayout;
import com.zalmetra.mobileshop.biz.video.protocol.VideoInfo;

import util.DateFormatUtils;

public class ModuleVideoListItemBindingImpl extends ModuleVideoListItemBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Only the cover is found by id and goes to slot 5. The other views come from the layout's
        // binding tags.
        sViewsWithIds.put(R.id.video_list_item_cover, 5);
    }
    @NonNull
    private final TextView newTagView;
    @NonNull
    private final TextView titleView;
    @NonNull
    private final TextView readCountView;
    @NonNull
    private final TextView durationView;

    public ModuleVideoListItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a six-element array in the order the private constructor expects: slot
        // 0 is the container, slots 1 to 4 are the text views and slot 5 is the cover.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }
    private ModuleVideoListItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0, so no observable objects are tracked, which is why
        // onFieldChange returns false.
        super(bindingComponent, root, 0
            , (AnalysisLinearLayout) bindings[0]
            , (NetImageView) bindings[5]
            );
        this.newTagView = (TextView) bindings[1];
        // This clears the tag that mapBindings used to find the view, now that the view is held in
        // a field.
        this.newTagView.setTag(null);
        this.titleView = (TextView) bindings[2];
        this.titleView.setTag(null);
        this.readCountView = (TextView) bindings[3];
        this.readCountView.setTag(null);
        this.durationView = (TextView) bindings[4];
        this.durationView.setTag(null);
        this.container.setTag(null);
        setRootTag(root);
        // Forces a first full bind even if setVideoInfo is never called, so the views show the
        // null-video defaults.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // This assigns rather than ORs. 0x2 is the invalidate-all bit and lies inside the 0x3
            // mask that executeBindings checks, so every view gets rewritten.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This returns true from construction until a binding pass clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 15 is the variable id that this binding handles, the same id passed to
        // notifyPropertyChanged. Any other id returns false, so the caller knows the value was not
        // applied.
        if (15 == variableId) {
            setVideoInfo((VideoInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVideoInfo(@Nullable VideoInfo videoInfo) {
        // The field is written before the flag is set, so a binding pass that sees flag 0 reads
        // the new value.
        this.videoInfo = videoInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(15);
        // Schedules executeBindings instead of binding at once, so several setter calls before the
        // next pass collapse into one pass.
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
            // The flags are read and reset together under the lock. A setter that runs during this
            // pass sets a fresh bit and requests another pass, so its change is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String title = null;
        String readCountText = null;
        String durationText = null;
        int newTagVisibility = 0;
        VideoInfo videoInfo = this.videoInfo;

        if ((dirtyFlags & 0x3L) != 0) {
                boolean newTag = false;
                int readCount = 0;
                int duration = 0;

                // With a null video the defaults stay: no title, a read count of 0 shown as "0", a
                // duration of 0, and the new-tag view hidden.
                if (videoInfo != null) {
                    newTag = videoInfo.newTag;
                    title = videoInfo.title;
                    readCount = videoInfo.readCount;
                    duration = videoInfo.duration;
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(newTag) {
                        // These bits go into the local copy only, not into mDirtyFlags. They mark
                        // which visibility branch was taken, as the flag mapping below describes.
                        dirtyFlags |= 0x8L;
                } else {
                        dirtyFlags |= 0x4L;
                }
            }

                // If newTag is false the view becomes GONE, so it takes no space in the row.
                newTagVisibility = ((newTag) ? (View.VISIBLE) : (View.GONE));
                // For example, a read count of 1234 is shown as "1234" with no grouping, and a
                // 75-second duration reaches the formatter as 75000.
                readCountText = String.valueOf(readCount);
                // duration is in seconds, the formatter takes milliseconds
                durationText = DateFormatUtils.formatDuration(duration * 1000);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // All four views are written together whenever flag 0 or 1 was set, so one changed
            // value rewrites the whole row.
            this.newTagView.setVisibility(newTagVisibility);
            TextViewBindingAdapter.setText(this.titleView, title);
            TextViewBindingAdapter.setText(this.readCountView, readCountText);
            TextViewBindingAdapter.setText(this.durationView, durationText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): videoInfo
        flag 1 (0x2L): null
        flag 2 (0x4L): videoInfo.newTag ? View.VISIBLE : View.GONE
        flag 3 (0x8L): videoInfo.newTag ? View.VISIBLE : View.GONE
    flag mapping end*/
}
