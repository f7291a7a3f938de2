// Stand-in for Alibaba vLayout (com.alibaba.android:vlayout). The served AAR (1.3.0) is built on the
// old support-library RecyclerView, which this androidx build can't link; own code, only the members
// the app calls. A LayoutHelper tells how many items of the whole list its sub-adapter covers.
package com.alibaba.android.vlayout;

public abstract class LayoutHelper {
    private int itemCount;

    public int getItemCount() {
        return itemCount;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }
}
