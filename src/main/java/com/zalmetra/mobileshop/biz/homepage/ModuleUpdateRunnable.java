package com.zalmetra.mobileshop.biz.homepage;

import app.card.PageCard;

/**
 * Holds a card so the card action can run later against its fragment.
 */
public final class ModuleUpdateRunnable implements Runnable {
    public final HomeCardListFragment owner;
    public final PageCard module;

    @Override
    public final void run() {
        PageCard card = this.module;
        // Hands the card to the fragment that posted it.
        HomeCardListFragment.handleCardAction(this.owner, card);
    }

    public ModuleUpdateRunnable(HomeCardListFragment owner, PageCard module) {
        this.owner = owner;
        this.module = module;
    }
}
