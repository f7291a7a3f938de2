/*
 * Abstract fragment that reports whether it is scrolled to the top and supplies a scroll key.
 */
package com.zalmetra.component.ui.fragment;

public abstract class VerticalScrollFragment extends BaseFragment {
    public abstract boolean isAtTop();

    public abstract String getScrollKey();
}
