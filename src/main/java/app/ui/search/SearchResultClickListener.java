/*
 * Maps a click in SearchResultActivity to its back, clear, search-action or camera handler by the
 * action code set at construction.
 */
package app.ui.search;

import android.view.View;

import com.zalmetra.mobileshop.biz.search.SearchResultActivity;

public final class SearchResultClickListener implements View.OnClickListener {
    public final int action;
    public final SearchResultActivity activity;

    public SearchResultClickListener(SearchResultActivity searchResultActivity, int i) {
        this.action = i;
        this.activity = searchResultActivity;
    }

    @Override
    public final void onClick(View view) {
        // Codes 0 to 2 are matched exactly; any other code, not just 3, goes to the camera
        // handler.
        switch (this.action) {
            case 0:
                SearchResultActivity.onBackClick(this.activity, view);
                return;
            case 1:
                SearchResultActivity.onClearClick(this.activity, view);
                return;
            case 2:
                SearchResultActivity.onSearchActionClick(this.activity, view);
                return;
            default:
                SearchResultActivity.onCameraClick(this.activity, view);
                return;
        }
    }
}
