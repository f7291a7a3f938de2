/*
 * Holds the two text views of the diary title layout as final public fields, which the constructor
 * fills from whatever the concrete subclass passes in. The static inflate inflates
 * R.layout.person_detail_item_diary_title with no parent and attachToParent false, using the
 * default binding component. The data binding library picks the concrete class, and its result is
 * cast to this type.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalmetra.mobileshop.R;

public abstract class PersonDetailItemDiaryTitleBinding extends ViewDataBinding {
    @NonNull
    public final TextView postListTitle;

    @NonNull
    public final TextView postMore;

    protected PersonDetailItemDiaryTitleBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView postListTitle, TextView postMore) {
        super(_bindingComponent, _root, _localFieldCount);
        this.postListTitle = postListTitle;
        this.postMore = postMore;
    }

    @NonNull
    public static PersonDetailItemDiaryTitleBinding inflate(@NonNull LayoutInflater inflater) {
        return (PersonDetailItemDiaryTitleBinding) ViewDataBinding.inflateInternal(inflater,
                R.layout.person_detail_item_diary_title, null, false, DataBindingUtil.getDefaultComponent());
    }
}
