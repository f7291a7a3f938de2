// Stand-in for Alibaba vLayout (com.alibaba.android:vlayout), see ../LayoutHelper: a section of at
// most one item.
package com.alibaba.android.vlayout.layout;

import com.alibaba.android.vlayout.LayoutHelper;

public class SingleLayoutHelper extends LayoutHelper {
    @Override
    public void setItemCount(int itemCount) {
        super.setItemCount(Math.min(itemCount, 1));
    }
}
