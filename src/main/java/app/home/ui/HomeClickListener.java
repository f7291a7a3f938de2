/*
 * Stateless click listener shared as the single INSTANCE; the private constructor stops other
 * copies from being made.
 */
package app.home.ui;

import android.view.View;

import com.zalmetra.mobileshop.biz.homepage.MainActivity;

public final class HomeClickListener implements View.OnClickListener {
    public static final HomeClickListener INSTANCE = new HomeClickListener();

    private HomeClickListener() {
    }

    @Override
    public final void onClick(View view) {
        int currentTab = MainActivity.currentTab;
    }
}
