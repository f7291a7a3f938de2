/*
 * Binds a VideoInfo and a Boolean compact flag onto a list item: the title, the read count, the
 * duration formatted from seconds, the intro text in the time view, and a top padding of 15dp
 * unless compact is true. Setters record a dirty flag under the lock and request a rebind.
 * executeBindings reads and clears the flags together, updates the texts only when videoInfo or a
 * full rebind is pending, and updates the padding only when compact or a full rebind is pending.
 */
package com.zalmetra.mobileshop.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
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

public class VideoDetailVideoMoreItemBindingImpl extends VideoDetailVideoMoreItemBinding {
    /**
     * The cover is found by id into slot 5; slots 0 to 4 hold the root and the four text views.
     */
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    // bit 0: videoInfo, bit 1: compact, bit 2: full rebind
    private long dirtyFlags = -1L;
    @NonNull
    private final LinearLayout root;
    @NonNull
    private final TextView title;
    @NonNull
    private final TextView playCount;
    @NonNull
    private final TextView duration;
    @NonNull
    private final TextView time;


    static {
        viewIdMap.put(R.id.video_detail_video_more_cover, 5);
    }

    public VideoDetailVideoMoreItemBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, viewIdMap));
    }

    private VideoDetailVideoMoreItemBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root, Object[] bindings) {
        super(bindingComponent, root, 0, (NetImageView) bindings[5]);
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        this.title = (TextView) bindings[1];
        this.title.setTag(null);
        this.playCount = (TextView) bindings[2];
        this.playCount.setTag(null);
        this.duration = (TextView) bindings[3];
        this.duration.setTag(null);
        this.time = (TextView) bindings[4];
        this.time.setTag(null);
        setRootTag(root);
        // Sets the full-rebind value so the first pass writes every view, padding included.
        invalidateAll();
    }

    @Override
    public void setCompact(@Nullable Boolean compact) {
        this.compact = compact;
        synchronized (this) {
            // Value 2 marks compact dirty; setVariable routes id 7 to this setter.
            this.dirtyFlags |= 2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public void setVideoInfo(@Nullable VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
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
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        VideoInfo videoInfoValue = this.videoInfo;
        Boolean compactValue = this.compact;

        // 0x5 selects videoInfo or full rebind, and 0x6 selects compact or full rebind. Both masks
        // include 4, so invalidateAll refreshes everything.
        long variableMask = dirtyFlags & 0x5L;

        String videoInfoTitle = null;
        String videoInfoPlayCountToString = null;
        int videoInfoReadCount = 0;
        int videoInfoDuration = 0;
        String videoInfoDurationAndroidUtilsUdfromLongVideoInfoDuration1000 = null;
        String videoInfoIntro = null;
        boolean compactNot = false;
        float rootPaddingTop = 0.0F;

        if (variableMask != 0) {
            // A null VideoInfo leaves the title and intro null, shows the count as "0" and formats
            // the duration from 0 seconds.
            if (videoInfoValue != null) {
                videoInfoTitle = videoInfoValue.title;
                videoInfoReadCount = videoInfoValue.readCount;
                videoInfoDuration = videoInfoValue.duration;
                videoInfoIntro = videoInfoValue.intro;
            }
            // The duration below is seconds times 1000 in int arithmetic, so 75 seconds becomes
            // 75000 ms.
            videoInfoPlayCountToString = String.valueOf(videoInfoReadCount);
            // seconds to milliseconds
            videoInfoDurationAndroidUtilsUdfromLongVideoInfoDuration1000 = DateFormatUtils.formatDuration(videoInfoDuration * 1000);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // value invert
            compactNot = !ViewDataBinding.safeUnbox(compactValue);
            if ((dirtyFlags & 0x6L) != 0) {
                if (compactNot) {
                    dirtyFlags |= 0x10L;
                }
                else {
                    dirtyFlags |= 0x8L;
                }
            }
            // top padding only when not compact
            if (compactNot) {
                // getDimension returns pixels for the current density. A null compact unboxes to
                // false, so it also gets this padding, while compact true leaves the padding at 0.
                rootPaddingTop = root.getResources().getDimension(R.dimen.common_padding_15dp);
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // Written whenever compact changed, so the padding resets to 0 when the item turns
            // compact.
            ViewBindingAdapter.setPaddingTop(this.root, rootPaddingTop);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.title, videoInfoTitle);
            TextViewBindingAdapter.setText(this.playCount, videoInfoPlayCountToString);
            TextViewBindingAdapter.setText(this.duration, videoInfoDurationAndroidUtilsUdfromLongVideoInfoDuration1000);
            // The time view shows the intro string.
            TextViewBindingAdapter.setText(this.time, videoInfoIntro);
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
                this.dirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are tracked, so a field change never triggers a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Unknown ids return false; a value of the wrong type throws ClassCastException from the
        // cast.
        if (15 == variableId) {
            setVideoInfo((VideoInfo) variable);
        }
        else if (7 == variableId) {
            setCompact((Boolean) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

}
