/*
 * Binds a VideoInfo and an Integer position onto a video list row: the title, the read count as
 * text, the duration formatted from seconds, and the position as the row's left padding. Each
 * setter stores its value, sets a dirty flag under the object lock and requests a rebind.
 * executeBindings then takes and clears the flags in one locked step and rewrites only the views
 * whose inputs changed.
 */
package com.zalmetra.mobileshop.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.video.protocol.VideoInfo;

import util.DateFormatUtils;

public class VideoDetailVideoListItemBindingImpl extends VideoDetailVideoListItemBinding {
    /**
     * Maps the cover's id to slot 4 of the bindings array; slots 0 to 3 hold the root and the
     * three text views.
     */
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    // bit 0: videoInfo, bit 1: position, bit 2: full rebind
    private long dirtyFlags = -1L;
    @NonNull
    private final RelativeLayout root;
    @NonNull
    private final TextView title;
    @NonNull
    private final TextView playCount;
    @NonNull
    private final TextView duration;


    static {
        viewIdMap.put(R.id.video_detail_video_cover, 4);
    }

    public VideoDetailVideoListItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, viewIdMap));
    }

    private VideoDetailVideoListItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root,
            Object[] bindings) {
        super(bindingComponent, root, 0, (NetImageView) bindings[4]);
        this.root = (RelativeLayout) bindings[0];
        this.root.setTag(null);
        this.title = (TextView) bindings[1];
        this.title.setTag(null);
        this.playCount = (TextView) bindings[2];
        this.playCount.setTag(null);
        this.duration = (TextView) bindings[3];
        this.duration.setTag(null);
        setRootTag(root);
        // Sets the full-rebind value so the first pass writes every view, even if no variable is
        // ever set.
        invalidateAll();
    }

    @Override
    public void setPosition(@Nullable Integer position) {
        this.mPosition = position;
        synchronized (this) {
            // Value 2 marks position dirty; setVariable id 10 routes here.
            this.dirtyFlags |= 2L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    public void setVideoInfo(@Nullable VideoInfo videoInfo) {
        this.mVideoInfo = videoInfo;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized (this) {
            // Reading and zeroing in one step means a setter running after this point raises a
            // fresh flag and schedules another pass, so its change is not lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        VideoInfo videoInfoValue = this.mVideoInfo;
        Integer positionValue = this.mPosition;

        // 0x5 covers videoInfo (1) or full rebind (4), and 0x6 covers position (2) or full rebind
        // (4). After only setVideoInfo the flags are 1: 1 & 5 = 1 refreshes the texts, while 1 & 6
        // = 0 leaves the padding alone.
        long variableMask = dirtyFlags & 0x5L;

        String videoInfoTitle = null;
        String videoInfoPlayCountToString = null;
        int videoInfoReadCount = 0;
        int videoInfoDuration = 0;
        String videoInfoDurationAndroidUtilsUdfromLongVideoInfoDuration1000 = null;
        int variablePosition = 0;

        if ((dirtyFlags & 0x6L) != 0) {
            // A null position unboxes to 0, giving zero left padding.
            variablePosition = ViewDataBinding.safeUnbox(positionValue);
        }

        if (variableMask != 0) {
            if (videoInfoValue != null) {
                videoInfoTitle = videoInfoValue.title;
                videoInfoReadCount = videoInfoValue.readCount;
                videoInfoDuration = videoInfoValue.duration;
            }
            // A null VideoInfo leaves the title null and shows the count as "0". The duration
            // below is seconds times 1000 in int arithmetic, so 90 becomes 90000 ms.
            videoInfoPlayCountToString = String.valueOf(videoInfoReadCount);
            // seconds to milliseconds
            videoInfoDurationAndroidUtilsUdfromLongVideoInfoDuration1000 = DateFormatUtils.formatDuration(videoInfoDuration * 1000);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            ViewBindingAdapter.setPaddingLeft(this.root, variablePosition);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.title, videoInfoTitle);
            TextViewBindingAdapter.setText(this.playCount, videoInfoPlayCountToString);
            TextViewBindingAdapter.setText(this.duration, videoInfoDurationAndroidUtilsUdfromLongVideoInfoDuration1000);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Assigned rather than ORed, since value 4 alone matches both masks and rewrites
                // every view.
                this.dirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor registers 0 local fields, so no observable change ever arrives here.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Unknown ids return false; a value of the wrong class throws ClassCastException from the
        // cast.
        if (15 == variableId) {
            setVideoInfo((VideoInfo) variable);
        }
        else if (10 == variableId) {
            setPosition((Integer) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

}
