package app.community;

import android.view.View;

import com.zalmetra.mobileshop.biz.community.fragment.MainH5Fragment;

public final class MainH5ClickListener implements View.OnClickListener {
    public final int action;
    public final MainH5Fragment fragment;

    public MainH5ClickListener(MainH5Fragment mainH5Fragment, int i) {
        action = i;
        fragment = mainH5Fragment;
    }

    @Override
    public final void onClick(View view) {
        // Action 0 goes to the share handler and every other value to the top-left link handler.
        // Both are static methods that receive the fragment.
        switch (action) {
            case 0:
                MainH5Fragment.shareClick(fragment, view);
                return;
            default:
                MainH5Fragment.openTopLeftLink(fragment, view);
                return;
        }
    }
}
