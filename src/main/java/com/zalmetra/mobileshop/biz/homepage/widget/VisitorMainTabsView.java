package com.zalmetra.mobileshop.biz.homepage.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zalmetra.component.ui.view.NetImageView;
import com.zalmetra.component.ui.view.PagImageView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.homepage.MainTabFragment;
import com.zalmetra.mobileshop.biz.homepage.VisitorHomeFragment;

import java.util.ArrayList;

import app.home.ui.MainTabChangeHandler;
import strings.TextBuilder;

public class VisitorMainTabsView extends FrameLayout {
    final static int NUM_OF_TABS = 3;

    class TabHolder {
        View itemView;
        int index;
        NetImageView normalIcon;
        PagImageView selectedIcon;
        VisitorMainTabsView owner;

        /**
         * Replaced on each animated selection of this tab; selectTab cancels a running one first
         * so its listener resets the icons.
         */
        AnimatorSet animator;
        MainTabFragment fragment;

        TabHolder(VisitorMainTabsView holder) {
            this.owner = holder;
        }
    }

    private View divider, background;
    /**
     * Starts at -1 so the constructor's selectTab(0, true) is not skipped by the already-selected
     * check.
     */
    int selectedIndex = -1;
    private ArrayList<TabHolder> tabs = new ArrayList<>(NUM_OF_TABS);

    public OnTabChangeListener tabChangeListener;

    public VisitorMainTabsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.toolbar, this);
        divider = findViewById(R.id.tab_bar_divider);
        background = findViewById(R.id.tab_bar_bg);
        // This local is the tab_bar_image view, separate from the background field set just above,
        // which later gets the white background.
        NetImageView background = (NetImageView) findViewById(R.id.tab_bar_image);
        background.reset();
        LinearLayout root = (LinearLayout) findViewById(R.id.tab_bar_container);
        tabs.clear();
        for (int i = 0; i < NUM_OF_TABS; i++) {
            TabHolder h1 = new TabHolder(this);
            h1.itemView = LayoutInflater.from(getContext()).inflate(R.layout.toolbar_item, root, false);
            h1.index = i;
            h1.selectedIcon = (PagImageView) h1.itemView.findViewById(R.id.mainTabBarIconSelect);
            h1.normalIcon = (NetImageView) h1.itemView.findViewById(R.id.mainTabBarIconNormal);
            // The tag is how TabClickListener finds the tapped holder.
            h1.itemView.setTag(h1);
            h1.itemView.setOnClickListener(new TabClickListener(h1));
            tabs.add(h1);
            // Zero width with weight 1 makes the three items share the bar's width equally.
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            p.weight = 1;
            root.addView(h1.itemView, p);
        }
        selectTab(0, true);
        this.background.setBackgroundResource(R.color.white);
        divider.setVisibility(View.VISIBLE);

        // Puts every tab in its resting state after tab 0 is selected: scale and alpha are 1, and
        // only the icon matching selectedIndex is visible.
        int index = 0;
        int selectedIndex = this.selectedIndex;
        for (TabHolder holder : tabs) {
            holder.normalIcon.setScaleX(1);
            holder.normalIcon.setScaleY(1);
            holder.normalIcon.setAlpha(1f);

            holder.selectedIcon.setScaleX(1);
            holder.selectedIcon.setScaleY(1);
            holder.selectedIcon.setAlpha(1f);

            holder.normalIcon.setGifUrl(VisitorTabResUrls.buildResUrl(this, TextBuilder.build("res://"), "/", index == 0 ? R.drawable.main_tab_home_nor : index == 1 ? R.drawable.main_tab_cart_nor : index == 2 ? R.drawable.main_tab_profile_nor : R.drawable.main_tab_home_nor));
            holder.selectedIcon.setMedia(VisitorTabResUrls.buildResUrl(this, TextBuilder.build("res://"), "/", index == 0 ? R.drawable.main_tab_home_select : index == 1 ? R.drawable.main_tab_cart_select : index == 2 ? R.drawable.main_tab_profile_select : R.drawable.main_tab_home_select), null);

            if (index == selectedIndex) {
                holder.selectedIcon.setVisibility(View.VISIBLE);
                holder.normalIcon.setVisibility(View.INVISIBLE);
            } else {
                holder.selectedIcon.setVisibility(View.INVISIBLE);
                holder.normalIcon.setVisibility(View.VISIBLE);
            }
            index++;
        }
    }

    /**
     * Returns early when the index is already selected or no tabs exist. Otherwise the bar updates
     * its own fragment and icons only for index 0, and hands any other index to tabChangeListener.
     */
    final void selectTab(int index, boolean animate) {
        if (selectedIndex == index) {
            return;
        }
        if (tabs.size() <= 0) {
            return;
        }

        if (index == 0) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            // The fragment is created or found once and kept on the holder; later selections of
            // tab 0 just show it.
            if (tabs.get(index).fragment == null) {
                tabs.get(index).fragment = getFragment(index, transaction);
            }
            transaction.show(tabs.get(index).fragment);
            // commitAllowingStateLoss lets the switch go through even after the activity has saved
            // its state, but then the change is not part of that saved state.
            transaction.commitAllowingStateLoss();
            TabHolder selectHolder = tabs.get(index);
            if (selectHolder.animator != null) {
                if (selectHolder.animator.isRunning()) {
                    selectHolder.animator.cancel();
                }
            }
            if (animate) {
                selectHolder.animator = new AnimatorSet();
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(selectHolder.selectedIcon, "scaleX", 0.8f, 1f);
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(selectHolder.selectedIcon, "scaleY", 0.8f, 1f);
                ObjectAnimator selectAlpha = ObjectAnimator.ofFloat(selectHolder.selectedIcon, "alpha", 0f, 1f);
                ObjectAnimator normalAlpha = ObjectAnimator.ofFloat(selectHolder.normalIcon, "alpha", 1f, 0f);
                normalAlpha.setDuration(300);
                normalAlpha.setInterpolator(new DecelerateInterpolator());
                selectHolder.animator.setDuration(400);
                // Overshoot with tension 5 makes the selected icon's scale pass beyond 1 before
                // settling, while it fades in over the normal icon.
                selectHolder.animator.setInterpolator(new OvershootInterpolator(5f));
                selectHolder.animator.play(scaleX).with(scaleY).with(selectAlpha).with(normalAlpha);
                selectHolder.animator.addListener(new VisitorTabAnimListener(selectHolder));
                selectHolder.animator.start();
            } else {
                selectHolder.selectedIcon.setVisibility(View.VISIBLE);
                selectHolder.normalIcon.setVisibility(View.INVISIBLE);
            }
            selectedIndex = index;
        } else {
            if (this.selectedIndex != index) {
                // The listener is cast to MainTabChangeHandler, so one registered through
                // setOnTabChangeListener must also implement that type.
                if (tabChangeListener != null) {
                    ((MainTabChangeHandler) tabChangeListener).onTabChanged(index);
                }
            }
        }

        // Cancels running animators on every tab except the requested one and the current
        // selection. After a tab-0 selection both are 0, so tabs 1 and 2 are cancelled.
        for (int i = 0; i < NUM_OF_TABS; i++) {
            TabHolder h = tabs.get(i);
            if (i != index && i != selectedIndex) {
                if (h.animator != null && h.animator.isRunning()) {
                    h.animator.cancel();
                }
            }
        }
    }

    private FragmentManager getFragmentManager() {
        // Requires the view's context to be a FragmentActivity.
        return ((FragmentActivity) getContext()).getSupportFragmentManager();
    }

    // A newly created fragment is added to the caller's transaction, which commits it.
    private MainTabFragment getFragment(int i, FragmentTransaction transaction) {
        FragmentManager fm = getFragmentManager();
        Fragment f = null;
        if (i == 0) {
            String tag = "FRAGMENT_HOME_VISITOR";
            // Reusing a fragment already registered under this tag avoids adding a second home
            // fragment.
            f = fm.findFragmentByTag(tag);
            if (f == null) {
                f = new VisitorHomeFragment();
                transaction.add(R.id.fragment_container, f, tag);
            }
        }
        return (MainTabFragment) f;
    }

    public void removeHomeFragment() {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // Hide and remove are committed together, and only when tab 0 has a fragment.
        if (tabs.get(0).fragment != null) {
            transaction.hide(tabs.get(0).fragment);
            transaction.remove(tabs.get(0).fragment);
            transaction.commitAllowingStateLoss();
        }
    }

    public interface OnTabChangeListener {

    }

    public void setOnTabChangeListener(OnTabChangeListener listener) {
        tabChangeListener = listener;
    }
}
