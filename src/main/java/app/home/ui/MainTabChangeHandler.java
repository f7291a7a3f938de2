package app.home.ui;

import com.zalmetra.mobileshop.biz.homepage.MainActivity;
import com.zalmetra.mobileshop.biz.homepage.VisitorProtocolActivity;
import com.zalmetra.mobileshop.biz.homepage.widget.MainTabsView;
import com.zalmetra.mobileshop.biz.homepage.widget.VisitorMainTabsView;

/**
 * Hears the tab changes of a main shell, chosen by type: 0 the visitor shell (its other tabs need
 * consent first), 1 the mainland shell.
 */
public final class MainTabChangeHandler implements MainTabsView.OnTabChangeListener,
        VisitorMainTabsView.OnTabChangeListener {
    public final int type;
    public final MainActivity activity;

    public MainTabChangeHandler(MainActivity mainActivity, int i) {
        this.activity = mainActivity;
        this.type = i;
    }

    public final void onTabChanged(int index) {
        switch (this.type) {
            case 0:
                VisitorProtocolActivity.start(this.activity);
                break;
            default:
                MainActivity.onTabSelected(this.activity, index);
                break;
        }
    }
}
