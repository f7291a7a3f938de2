// Stand-in for Alibaba vLayout (com.alibaba.android:vlayout), see ../LayoutHelper: a section whose
// items are laid out one under another.
package com.alibaba.android.vlayout.layout;

import com.alibaba.android.vlayout.LayoutHelper;

public class LinearLayoutHelper extends LayoutHelper {
}
