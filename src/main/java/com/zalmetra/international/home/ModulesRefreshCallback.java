package com.zalmetra.international.home;

import app.net.callback.RequestCallback2;
import cardmodule.CardModule;

import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

/**
 * The result is a map from module id to refreshed module, and each entry is swapped in by id.
 */
class ModulesRefreshCallback extends RequestCallback2 {

    final DmnHomeCardFragment fragment;

    ModulesRefreshCallback(DmnHomeCardFragment fragment, Object object) {
        super(object);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(@Nullable String action, boolean fromCache, Object object) {
        Map map = (Map) object;
        for (String moduleId : (Set<String>) map.keySet()) {
            // moduleAdapter is used here without a null check.
            fragment.moduleAdapter.updateModule(moduleId, (CardModule) map.get(moduleId));
        }
    }
}
