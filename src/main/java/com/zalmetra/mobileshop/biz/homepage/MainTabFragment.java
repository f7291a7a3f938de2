/*
 * Base for main tabs; a tab is enabled unless a subclass overrides isTabEnabled.
 */
package com.zalmetra.mobileshop.biz.homepage;

import com.zalmetra.component.ui.fragment.BaseFragment;

public abstract class MainTabFragment extends BaseFragment {
    public boolean isTabEnabled() {
        return true;
    }
}
