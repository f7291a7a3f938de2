package com.zalmetra.international.home;

import app.card.PageCard;

/**
 * Wraps a module action as a Runnable (posted with a delay): it hands the module to the fragment,
 * which fetches it again.
 */
public final class ModuleLoadedRunnable implements Runnable {
    public final DmnHomeCardFragment fragment;
    public final PageCard module;

    @Override
    public final void run() {
        fragment.onModuleAction(module);
    }

    public ModuleLoadedRunnable(DmnHomeCardFragment fragment, PageCard module) {
        this.fragment = fragment;
        this.module = module;
    }
}
