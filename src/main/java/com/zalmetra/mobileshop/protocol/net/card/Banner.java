/*
 * An ImgAction subtype adding no fields or behaviour of its own.
 */
package com.zalmetra.mobileshop.protocol.net.card;

import com.zalmetra.mobileshop.protocol.net.common.ImgAction;

public class Banner extends ImgAction {
}
