// Stand-in for the ShanYan (Chuanglan) one-key login SDK: answer of the login button (code 1000 + {"token"} on success).
package com.chuanglan.shanyan_sdk.listener;

public interface OneKeyLoginListener {
    void getOneKeyLoginStatus(int code, String result);
}
