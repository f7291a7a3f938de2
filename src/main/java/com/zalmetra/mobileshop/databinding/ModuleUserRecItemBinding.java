/*
 * Abstract data-binding base for one recommendation item in module_user_rec_item. It holds the
 * user's avatar, name and level, a time, a recommendation image and description, a tag strip and
 * the item's root layout. inflate hands the inflation to ViewDataBinding.inflateInternal and casts
 * the result to this type.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.component.ui.view.SingleLineTagsView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.analysis.view.AnalysisLinearLayout;

public abstract class ModuleUserRecItemBinding extends ViewDataBinding {
    @NonNull
    public final TextView recDesc;
    @NonNull
    public final NetImageView recImg;
    /**
     * The subclass fills this from bindings slot 0, so it is the layout root itself rather than a
     * child.
     */
    @NonNull
    public final AnalysisLinearLayout rootLayout;
    @NonNull
    public final SingleLineTagsView tags;
    @NonNull
    public final TextView time;
    @NonNull
    public final NetImageView userAvatar;
    @NonNull
    public final NetImageView userLevel;
    @NonNull
    public final TextView userName;

    /**
     * The view parameters come in the same order as the fields. The subclass picks each one from a
     * different slot of its bindings array.
     */
    protected ModuleUserRecItemBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView recDesc, NetImageView recImg, AnalysisLinearLayout rootLayout, SingleLineTagsView tags, TextView time, NetImageView userAvatar, NetImageView userLevel, TextView userName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recDesc = recDesc;
        this.recImg = recImg;
        this.rootLayout = rootLayout;
        this.tags = tags;
        this.time = time;
        this.userAvatar = userAvatar;
        this.userLevel = userLevel;
        this.userName = userName;
    }

    @NonNull
    public static ModuleUserRecItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // inflateInternal applies attachToParent itself and uses the default binding component.
        return (ModuleUserRecItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.module_user_rec_item, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }
}
