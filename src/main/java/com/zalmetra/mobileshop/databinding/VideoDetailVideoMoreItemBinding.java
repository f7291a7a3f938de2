/*
 * Declares the binding for the video_detail_video_more_item layout. It exposes a public cover
 * image view and two bindable inputs, a VideoInfo and a Boolean compact flag, whose setters a
 * subclass must implement.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.video.protocol.VideoInfo;

public abstract class VideoDetailVideoMoreItemBinding extends ViewDataBinding {
    @NonNull
    public final NetImageView cover;
    /**
     * Holds the current inputs; the subclass setters write these fields and then mark them dirty.
     */
    @Bindable
    protected VideoInfo videoInfo;
    @Bindable
    protected Boolean compact;

    protected VideoDetailVideoMoreItemBinding(Object _bindingComponent,
            View _root,
            int _localFieldCount,
            NetImageView cover) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cover = cover;
    }

    public abstract void setVideoInfo(@Nullable VideoInfo videoInfo);

    public abstract void setCompact(@Nullable Boolean compact);


    @NonNull
    public static VideoDetailVideoMoreItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflates through the shared data binding path with the default component, which yields
        // the concrete binding for this layout; attachToRoot decides whether the inflated view is
        // added to root.
        return ViewDataBinding.<VideoDetailVideoMoreItemBinding>inflateInternal(inflater, R.layout.video_detail_video_more_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
