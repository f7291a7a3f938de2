/*
 * Swaps a refreshed card into the home list: on success, the returned module replaces the one with
 * oldModule's cardId in the fragment's adapter.
 */
package com.zalmetra.international.home;

import app.net.callback.RequestCallback2;
import app.card.PageCard;

import org.jetbrains.annotations.Nullable;

class ModuleRefreshCallback extends RequestCallback2<PageCard> {

    final DmnHomeCardFragment fragment;
    final PageCard oldModule;

    ModuleRefreshCallback(DmnHomeCardFragment fragment, Object object, PageCard oldModule) {
        super(object);
        this.fragment = fragment;
        this.oldModule = oldModule;
    }

    @Override
    public void onSuccess(@Nullable String action, boolean fromCache, PageCard module) {
        // No replacement happens when the adapter is gone or no old module was given, and the
        // response is then dropped.
        if (fragment.moduleAdapter != null) {
            DmnHomeCardModuleAdapter adapter = fragment.moduleAdapter;
            if (oldModule != null) {
                adapter.replaceModuleById(oldModule.cardId, module);
            }
        }
    }
}
