/*
 * Keeps one process-wide list of search strings, created lazily, and hands out copies so callers
 * cannot change the stored list.
 */
package search.history;

import java.util.ArrayList;

public final class SearchHistory {
    private ArrayList<String> history;

    /**
     * This class is initialized only on the first getInstance call, so the JVM builds the instance
     * then, once.
     */
    private static final class InstanceHolder {
        private static SearchHistory instance = new SearchHistory();
    }

    private SearchHistory() {
        history = new ArrayList<>();
    }

    public static SearchHistory getInstance() {
        return InstanceHolder.instance;
    }

    public final ArrayList<String> getItems() {
        return new ArrayList<>(this.history);
    }

    public final boolean hasItems() {
        return history != null && history.size() != 0;
    }
}
