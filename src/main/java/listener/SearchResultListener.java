package listener;

/**
 * A search result page that the hosting screen can scroll back to its first row (the intl result
 * screen's "back to top" button and tab re-selection).
 */
public interface SearchResultListener {
    void scrollToTop();
}
