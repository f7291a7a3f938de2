/*
 * Shows a VideoInfo in a header made of title, read-count, duration and description texts, plus a
 * tags view that carries no binding expression. setVideoInfo or setVariable stores the object,
 * sets the dirty bit and requests a rebind. executeBindings then reads the fields, turns the read
 * count into a string and the duration into text through DateFormatUtils, and writes all four text
 * views in one step. The tags view is only located here and is never written by the binding.
 */
package com.zalmetra.mobileshop.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalmetra.mobileshop.R;

import util.DateFormatUtils;

public class VideoDetailInfoBindingImpl extends VideoDetailInfoBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The tags view is placed by id at index 5; indexes 1 to 4 hold the four expression-bound
        // text views.
        sViewsWithIds.put(R.id.video_detail_tags, 5);
    }
    // views
    @NonNull
    private final android.widget.TextView titleText;
    @NonNull
    private final android.widget.TextView countText;
    @NonNull
    private final android.widget.TextView durationText;
    @NonNull
    private final android.widget.TextView descriptionText;

    public VideoDetailInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private VideoDetailInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.zalmetra.component.ui.view.SingleLineTagsView) bindings[5]
            );
        ((LinearLayout) bindings[0]).setTag(null);
        this.titleText = (android.widget.TextView) bindings[1];
        this.titleText.setTag(null);
        this.countText = (android.widget.TextView) bindings[2];
        this.countText.setTag(null);
        this.durationText = (android.widget.TextView) bindings[3];
        this.durationText.setTag(null);
        this.descriptionText = (android.widget.TextView) bindings[4];
        this.descriptionText.setTag(null);
        setRootTag(root);
        // Forces the first pass to write all four texts even when no VideoInfo has been set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-refresh bit and lies inside the 0x3 mask tested by
                // executeBindings.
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
        // Only variable id 15, the id setVideoInfo announces, is handled; any other id returns
        // false.
        if (15 == variableId) {
            setVideoInfo((com.zalmetra.mobileshop.biz.video.protocol.VideoInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVideoInfo(@Nullable com.zalmetra.mobileshop.biz.video.protocol.VideoInfo VideoInfo) {
        this.mVideoInfo = VideoInfo;
        synchronized(this) {
            // Bit 0x1 marks the VideoInfo as changed.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so field callbacks always report no change.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes a snapshot and clears the bits under the lock, so a concurrent setter's bit
            // survives for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String videoDesc = null;
        com.zalmetra.mobileshop.biz.video.protocol.VideoInfo videoInfo = mVideoInfo;
        java.lang.String videoTitle = null;
        java.lang.String videoReadCountStringValueOf = null;
        java.lang.String videoIntro = null;
        java.lang.String videoReadCount = null;
        java.lang.String videoDurationText = null;

        if ((dirtyFlags & 0x3L) != 0) {
            // read videoInfo != null
            boolean videoInfoJavaLangObjectNull = false;
            // read videoInfo.title
            java.lang.String videoTitle_1 = null;
            // read videoInfo.intro
            java.lang.String videoInfoIntro = null;
            // read videoInfo.readCount
            int videoInfoReadCount = 0;
            // read String.valueOf(videoInfo.readCount)
            java.lang.String videoInfoReadCountStringValueOf = null;
            // read videoInfo.duration
            int videoInfoDuration = 0;
            // read ((videoInfo.duration) * (1000))
            int videoInfoDuration1000 = 0;
            // read DateFormatUtils.formatDuration(((videoInfo.duration) * (1000)))
            java.lang.String videoInfoDurationFormatted = null;


            // read videoInfo != null
            videoInfoJavaLangObjectNull = (videoInfo) != (null);
            // With a null VideoInfo the title and description stay null, the read count shows "0",
            // and formatDuration receives 0.
            if (videoInfoJavaLangObjectNull) {


                videoTitle_1 = videoInfo.title;
                videoInfoIntro = videoInfo.intro;
                videoInfoReadCount = videoInfo.readCount;
                videoInfoDuration = videoInfo.duration;
            }
            // read String.valueOf(videoInfo.readCount)
            videoInfoReadCountStringValueOf = java.lang.String.valueOf(videoInfoReadCount);
            // read ((videoInfo.duration) * (1000))
            videoInfoDuration1000 = ((videoInfoDuration) * (1000));
            // read DateFormatUtils.formatDuration(((videoInfo.duration) * (1000)))
            videoInfoDurationFormatted = DateFormatUtils.formatDuration(videoInfoDuration1000);

            // The intermediate names cross over but resolve consistently: titleText gets the
            // title, countText the read count, durationText the formatted duration and
            // descriptionText the intro.
            videoTitle = videoTitle_1;
            videoDesc = videoInfoIntro;
            videoReadCount = videoInfoReadCountStringValueOf;
            videoReadCountStringValueOf = videoReadCount;
            videoIntro = videoDesc;
            videoDurationText = videoInfoDurationFormatted;
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, videoTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.countText, videoReadCountStringValueOf);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.durationText, videoDurationText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.descriptionText, videoIntro);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): videoInfo
        flag 1 (0x2L): null
    flag mapping end*/
}
