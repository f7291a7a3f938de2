// Stand-in for the HorizontalRefreshLayout library (xiao.free.horizontalrefreshlayout, JitPack
// only): its refresh callback, under the package name the app's files use.
package id;

public interface RefreshCallback {
    /** A pull was released past its threshold. */
    void onRefresh();

    /** A pull was released before its threshold. */
    void onRefreshCancel();
}
