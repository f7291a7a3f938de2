/*
 * Dispatches clicks in SearchActivity by action code: 0 opens the channel menu, 1 clears the
 * input, and any other code asks for permissions and, once granted, starts the photo picker
 * through SearchPhotoPickCallback.
 */
package app.ui.search;

import android.view.View;

import com.zalmetra.component.util.app.AppPermissions;
import com.zalmetra.mobileshop.biz.search.SearchActivity;

public final class SearchClickListener implements View.OnClickListener {
    public final int action;
    public final SearchActivity activity;

    public SearchClickListener(SearchActivity searchActivity, int i) {
        this.action = i;
        this.activity = searchActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                SearchActivity.showChannelMenu(this.activity, view);
                return;
            case 1:
                SearchActivity.clearInput(this.activity, view);
                return;
            default:
                SearchActivity searchActivity = this.activity;
                int i = SearchActivity.TYPE_SELF;
                // The picker launch waits on the permission result, so this click itself opens
                // nothing until the callback fires.
                AppPermissions.requestPermissions(searchActivity, new SearchPhotoPickCallback(searchActivity));
                return;
        }
    }
}
