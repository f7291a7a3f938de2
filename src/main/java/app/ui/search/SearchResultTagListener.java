/*
 * One object serving three SearchResultActivity callbacks: tag item clicks, clicks on the tag
 * container, and the result of an activity launched through the Activity Result API, each
 * forwarded to a static handler.
 */
package app.ui.search;

import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.zalmetra.component.ui.view.tagview.HorizontalTagView;
import com.zalmetra.component.ui.view.tagview.Tag;
import com.zalmetra.mobileshop.biz.search.SearchResultActivity;

public final class SearchResultTagListener implements ActivityResultCallback, HorizontalTagView.OnContainerClickListener, HorizontalTagView.OnTagItemClickListener {
    public final SearchResultActivity activity;

    public SearchResultTagListener(SearchResultActivity searchResultActivity, int i) {
        this.activity = searchResultActivity;
    }

    @Override
    public void onTagItemClick(View view, Tag tag) {
        SearchResultActivity.onTagClick(this.activity, view, tag);
    }

    @Override
    public void onContainerClick(View view) {
        SearchResultActivity.onIconClick(this.activity, view);
    }

    /**
     * The raw ActivityResultCallback hands over an Object, so it is cast to ActivityResult;
     * registering this with a contract that yields another type would throw ClassCastException
     * here.
     */
    @Override
    public void onActivityResult(Object obj) {
        SearchResultActivity.onImagePicked(this.activity, (ActivityResult) obj);
    }
}
