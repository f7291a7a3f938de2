/*
 * Display operations a search screen exposes: progress, result data, keyword, total count, hint
 * text and filter options.
 */
package app.ui.search;

import com.zalmetra.mobileshop.biz.search.protocol.FilterOption;
import com.zalmetra.mobileshop.biz.search.protocol.SearchAllData;

import java.util.List;

public interface SearchView {
    void showProgress(boolean show, boolean loadMore);

    void showSearchData(SearchAllData searchAllData);

    void showKeyword(String keyword);

    void showTotalCount(int count);

    void showHint(String hint);

    void showFilterOptions(List<FilterOption> options);
}
