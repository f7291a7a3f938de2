package scroll;

/**
 * Told of each scroll change of a WDScrollView: the new and the old offsets.
 */
public interface OnScrollChangedListener {
    void onScrollChanged(int l, int t, int oldl, int oldt);
}
