// Stand-in for the HorizontalRefreshLayout library (xiao.free.horizontalrefreshlayout, JitPack
// only): the header drawn beside the content while it is pulled, under the package name the
// app's files use.
package id;

import android.view.View;
import android.view.ViewGroup;

public interface PullHeader {
    View createView(ViewGroup parent);

    void onPositionChanged(int position, View header);

    /** @param distance pulled pixels; @param progress distance / threshold (above 1 releases a refresh) */
    void onPullProgress(float distance, float progress, View header);

    void onRefreshStart(View header);

    void onRefreshEnd(View header);
}
