/*
 * Exposes the GeTui SDK push service under an app-owned class, adding nothing.
 */
package org.jaltara.push.service

import com.igexin.sdk.PushService

class GTPushService : PushService()
