package com.zalmetra.mobileshop.biz.homepage;

import app.card.PageCard;

/**
 * Holds a card so the card action can run later against the handler's fragment.
 */
public final class ModuleUpdateRunnable implements Runnable {
    public final HomeCardListFragment.ModuleChangeHandler owner;
    public final PageCard module;

    @Override
    public final void run() {
        HomeCardListFragment.ModuleChangeHandler handler = this.owner;
        PageCard card = this.module;
        // Hands the card to the fragment that owns the handler.
        HomeCardListFragment.handleCardAction(handler.fragment, card);
    }

    public ModuleUpdateRunnable(HomeCardListFragment.ModuleChangeHandler owner, PageCard module) {
        this.owner = owner;
        this.module = module;
    }
}
