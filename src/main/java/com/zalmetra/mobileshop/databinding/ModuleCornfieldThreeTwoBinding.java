/*
 * Declares the view fields for the module_cornfield_three_two layout and an inflate method that
 * produces the binding from that layout. The subclass passes every view through the protected
 * constructor, which keeps them in public final fields for direct use. There are three cornfield
 * blocks, each with a container, an image, a title and a sub-title, plus a banner image. In this
 * layout the first two containers are relative layouts and the third is a linear layout. inflate
 * calls ViewDataBinding.inflateInternal with the layout id and the default component.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.analysis.view.AnalysisLinearLayout;
import com.zalmetra.mobileshop.biz.analysis.view.AnalysisNetImageView;
import com.zalmetra.mobileshop.biz.analysis.view.AnalysisRelativeLayout;

public abstract class ModuleCornfieldThreeTwoBinding extends ViewDataBinding {

    @NonNull
    public final AnalysisRelativeLayout cornfield1Container;
    @NonNull
    public final NetImageView cornfield1Img;
    @NonNull
    public final TextView cornfield1SubTitle;
    @NonNull
    public final TextView cornfield1Title;
    @NonNull
    public final AnalysisRelativeLayout cornfield2Container;
    @NonNull
    public final NetImageView cornfield2Img;
    @NonNull
    public final TextView cornfield2SubTitle;
    @NonNull
    public final TextView cornfield2Title;
    @NonNull
    public final AnalysisLinearLayout cornfield3Container;
    @NonNull
    public final NetImageView cornfield3Img;
    @NonNull
    public final TextView cornfield3SubTitle;
    @NonNull
    public final TextView cornfield3Title;
    @NonNull
    public final AnalysisNetImageView cornfieldBanner;

    /**
     * Parameters are matched by position only. A subclass that swaps two same-typed views, such as
     * cornfield1Title and cornfield1SubTitle, compiles but binds the wrong fields.
     * _localFieldCount is handed to ViewDataBinding unchanged.
     */
    protected ModuleCornfieldThreeTwoBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AnalysisRelativeLayout cornfield1Container
        , NetImageView cornfield1Img
        , TextView cornfield1SubTitle
        , TextView cornfield1Title
        , LinearLayout cornfield1TitleContainer
        , AnalysisRelativeLayout cornfield2Container
        , NetImageView cornfield2Img
        , TextView cornfield2SubTitle
        , TextView cornfield2Title
        , LinearLayout cornfield2TitleContainer
        , AnalysisLinearLayout cornfield3Container
        , NetImageView cornfield3Img
        , TextView cornfield3SubTitle
        , TextView cornfield3Title
        , AnalysisNetImageView cornfieldBanner
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        // The fields are final, so each keeps the view supplied at construction for the binding's
        // lifetime.
        this.cornfield1Container = cornfield1Container;
        this.cornfield1Img = cornfield1Img;
        this.cornfield1SubTitle = cornfield1SubTitle;
        this.cornfield1Title = cornfield1Title;
        this.cornfield2Container = cornfield2Container;
        this.cornfield2Img = cornfield2Img;
        this.cornfield2SubTitle = cornfield2SubTitle;
        this.cornfield2Title = cornfield2Title;
        this.cornfield3Container = cornfield3Container;
        this.cornfield3Img = cornfield3Img;
        this.cornfield3SubTitle = cornfield3SubTitle;
        this.cornfield3Title = cornfield3Title;
        this.cornfieldBanner = cornfieldBanner;
    }

    @NonNull
    public static ModuleCornfieldThreeTwoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passing attachToRoot as true adds the inflated view to root. Passing false only uses
        // root, which may be null, for layout parameters. The result is cast on the assumption
        // that module_cornfield_three_two yields this binding type.
        return (ModuleCornfieldThreeTwoBinding)inflateInternal(inflater, R.layout.module_cornfield_three_two, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
