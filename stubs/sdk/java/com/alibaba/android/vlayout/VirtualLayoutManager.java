// Stand-in for Alibaba vLayout (com.alibaba.android:vlayout), see LayoutHelper: the layout manager of
// a list fed by a DelegateAdapter. The app uses only linear and single-item sections, which a
// vertical LinearLayoutManager lays out the same way.
package com.alibaba.android.vlayout;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class VirtualLayoutManager extends LinearLayoutManager {
    public VirtualLayoutManager(Context context) {
        super(context, VERTICAL, false);
    }
}
