/*
 * Forwards two list events to the home card list fragment. The float cart's up-to-top event
 * scrolls the list to the top, and a pull-down on the showroom header passes its distance to the
 * showroom offset update.
 */
package app.home.ui;

import com.zalmetra.component.ui.view.FloatCartUpView;
import com.zalmetra.mobileshop.biz.homepage.HomeCardListFragment;
import com.zalmetra.mobileshop.biz.homepage.showroom.view.WDShowroomRefreshHeaderView;

public final class HomeCardListCallback implements WDShowroomRefreshHeaderView.OnMoveDownListener, WDShowroomRefreshHeaderView.OnPullDownListener, FloatCartUpView.OnUpToTopListener {
    public final HomeCardListFragment homeFragment;

    /**
     * The int argument is not stored, so every instance behaves the same.
     */
    public HomeCardListCallback(HomeCardListFragment homeCardListFragment, int i) {
        this.homeFragment = homeCardListFragment;
    }

    @Override
    public void onUpToTop() {
        this.homeFragment.scrollToTop();
    }

    @Override
    public void onPullDown(int i) {
        HomeCardListFragment.updateShowRoomOffset(this.homeFragment, i);
    }
}
