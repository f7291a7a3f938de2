// Stand-in for Getui push (com.igexin.sdk, vendor repository only): a message type the app's
// service receives (its contents are not read). Own code.
package com.igexin.sdk.message;

public class GTTransmitMessage {
}
