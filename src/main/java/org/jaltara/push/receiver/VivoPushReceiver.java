package org.jaltara.push.receiver;

import push.PushReceiverBase;

/**
 * 接收vivo推送的通知
 */
public final class VivoPushReceiver extends PushReceiverBase {
}
