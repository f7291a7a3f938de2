/*
 * Concrete binding for the small video layout. It keeps an intro view that the base class does not
 * expose, and writes the title, intro, read count and formatted duration into four text views.
 * setVideoInfo and invalidateAll set bits in mDirtyFlags under the instance lock and request a
 * rebind. executeBindings takes and clears those bits and rewrites all four views when flag 0 or 1
 * is set. The cover is mapped but not bound here.
 */
package com.zalmetra.mobileshop.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.video.protocol.VideoInfo;

import util.DateFormatUtils;

public class ModuleVideoSmallBindingImpl extends ModuleVideoSmallBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The image view is the only one found by id, and it goes to slot 5.
        sViewsWithIds.put(R.id.video_img, 5);
    }
    @NonNull
    private final TextView introView;

    public ModuleVideoSmallBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }
    private ModuleVideoSmallBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The array slots map as follows: 5 is the cover, 2 the play count, 3 the duration, 1 the
        // title, 4 the intro and 0 the root LinearLayout, matching the base constructor's order.
        super(bindingComponent, root, 0
            , (NetImageView) bindings[5]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[1]
            );
        ((LinearLayout) bindings[0]).setTag(null);
        this.introView = (TextView) bindings[4];
        this.introView.setTag(null);
        this.playCountView.setTag(null);
        this.durationView.setTag(null);
        this.titleView.setTag(null);
        setRootTag(root);
        // Forces an initial full bind so the views show the null-video defaults before any video
        // is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x2 is the full-invalidate bit. It lies inside the 0x3 mask, so the pass it triggers
            // rewrites every bound view.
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
        // Only id 15, the videoInfo variable, is accepted. For any other id nothing changes and
        // false is returned.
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
        // The field is stored before flag 0 is set, so the next pass reads this value.
        this.videoInfo = videoInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(15);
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
            // Taking and clearing the flags under the lock lets a setter that runs mid-pass mark
            // new work for another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String title = null;
        String intro = null;
        String readCountText = null;
        String durationText = null;
        VideoInfo videoInfo = this.videoInfo;

        if ((dirtyFlags & 0x3L) != 0) {
                int readCount = 0;
                int duration = 0;

                // A null video leaves the title and intro null and the read count and duration at
                // 0, so the play count shows "0".
                if (videoInfo != null) {
                    title = videoInfo.title;
                    intro = videoInfo.intro;
                    readCount = videoInfo.readCount;
                    duration = videoInfo.duration;
                }

                // The read count feeds playCountView. For example, 980 becomes "980", and a
                // 90-second duration reaches the formatter as 90000.
                readCountText = String.valueOf(readCount);
                // duration is in seconds, the formatter takes milliseconds
                durationText = DateFormatUtils.formatDuration(duration * 1000);
        }
        // The intro, play count, duration and title are written together, so any change to
        // videoInfo rewrites all four.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.introView, intro);
            TextViewBindingAdapter.setText(this.playCountView, readCountText);
            TextViewBindingAdapter.setText(this.durationView, durationText);
            TextViewBindingAdapter.setText(this.titleView, title);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): videoInfo
        flag 1 (0x2L): null
    flag mapping end*/
}
