/*
 * Holds the more and title text views of the topic title layout as final public fields, which are
 * set once in the constructor from what the subclass supplies. The static inflate inflates
 * R.layout.person_detail_item_topic_title without a parent and without attaching it, using the
 * default binding component. The data binding library picks the concrete class, which is then cast
 * to this type.
 */
package com.zalmetra.mobileshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalmetra.mobileshop.R;

public abstract class PersonDetailItemTopicTitleBinding extends ViewDataBinding {
    @NonNull
    public final TextView topicMore;

    @NonNull
    public final TextView topicTitle;

    protected PersonDetailItemTopicTitleBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView topicMore, TextView topicTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.topicMore = topicMore;
        this.topicTitle = topicTitle;
    }

    @NonNull
    public static PersonDetailItemTopicTitleBinding inflate(@NonNull LayoutInflater inflater) {
        return (PersonDetailItemTopicTitleBinding) ViewDataBinding.inflateInternal(inflater,
                R.layout.person_detail_item_topic_title, null, false, DataBindingUtil.getDefaultComponent());
    }
}
