/*
 * Abstract data-binding base for the module_user_rec layout. It holds four views, including the
 * title, the current and total page counters and a ViewPager. inflate hands the inflation work to
 * ViewDataBinding.inflateInternal using the default binding component, and casts the binding it
 * returns.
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
import androidx.viewpager.widget.ViewPager;

import com.zalmetra.mobileshop.R;

public abstract class ModuleUserRecBinding extends ViewDataBinding {
    @NonNull
    public final TextView currentPager;
    @NonNull
    public final TextView moduleTitle;
    @NonNull
    public final TextView totalPager;
    @NonNull
    public final ViewPager viewPager;

    /**
     * The local field count goes to ViewDataBinding; the subclass in this package passes 0.
     */
    protected ModuleUserRecBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView currentPager, TextView moduleTitle, TextView totalPager, ViewPager viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.currentPager = currentPager;
        this.moduleTitle = moduleTitle;
        this.totalPager = totalPager;
        this.viewPager = viewPager;
    }

    @NonNull
    public static ModuleUserRecBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // inflateInternal handles attachToParent itself, so this method does no addView of its
        // own.
        return (ModuleUserRecBinding) ViewDataBinding.inflateInternal(inflater, R.layout.module_user_rec, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }
}
