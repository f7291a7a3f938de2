/*
 * Adds a closeable flag, a closed flag, a close action and a close title to an ImageAction.
 */
package com.zalmetra.mobileshop.biz.cardlist.protocol

import com.zalmetra.component.protocol.ImageAction

class CloseableAdInfo: ImageAction() {
    var isCloseable: Boolean = false
    var isClosed: Boolean = false
    var closeAction: String = ""
    var closeTitle: String = ""
}
