/*
 * Applies a batch refresh. Each entry of the returned map, keyed by module id, replaces the module
 * with that id in the fragment's adapter, in the map's iteration order.
 */
package com.zalmetra.international.home;

import app.net.callback.RequestCallback2;
import app.card.PageCard;

import java.util.Map;

import org.jetbrains.annotations.Nullable;

class ModulesRefreshCallback extends RequestCallback2<Map<String, PageCard>> {

    final DmnHomeCardFragment fragment;

    ModulesRefreshCallback(DmnHomeCardFragment fragment, Object object) {
        super(object);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(@Nullable String action, boolean fromCache, Map<String, PageCard> map) {
        for (String moduleId : map.keySet()) {
            fragment.moduleAdapter.replaceModuleById(moduleId, map.get(moduleId));
        }
    }
}
