/*
 * Application entry that hands startup to Tinker, naming the delegate class and WDTinkerLoader as
 * the loader, with load verification off.
 */
package org.jaltara.tinkerwrapper.implementation;

import com.tencent.tinker.loader.app.TinkerApplication;

public class RealApplicationImpl extends TinkerApplication {

    public RealApplicationImpl() {
        super(
                15,
                "org.jaltara.tinkerwrapper.implementation.DelegateApplicationLike",
                WDTinkerLoader.class.getName(),
                false
        );
    }
}
