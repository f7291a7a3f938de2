package com.zalmetra.international.home;

import cardmodule.CardModule;

/**
 * Wraps a module-loaded callback as a Runnable. It passes the module to the fragment of the given
 * listener.
 */
public final class ModuleLoadedRunnable implements Runnable {
    public final DmnHomeCardFragment.ModuleListener listener;
    public final CardModule module;

    @Override
    public final void run() {
        DmnHomeCardFragment.onModuleLoaded(listener.fragment, module);
    }

    public ModuleLoadedRunnable(DmnHomeCardFragment.ModuleListener listener, CardModule module) {
        this.listener = listener;
        this.module = module;
    }
}
