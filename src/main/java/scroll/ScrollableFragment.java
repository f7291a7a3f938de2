package scroll;

/**
 * A result page whose list can be scrolled back to its top (the search result tabs: the
 * float "up" button and the tab switcher call it).
 */
public interface ScrollableFragment {
    void scrollToTop();
}
