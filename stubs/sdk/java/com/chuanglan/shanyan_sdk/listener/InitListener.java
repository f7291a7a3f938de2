// Stand-in for the ShanYan (Chuanglan) one-key login SDK: answer of the SDK's start-up.
package com.chuanglan.shanyan_sdk.listener;

public interface InitListener {
    void getInitStatus(int code, String result);
}
