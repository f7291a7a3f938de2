// Stand-in for the ShanYan (Chuanglan) one-key login SDK: answer of opening the auth page (code 1000 = shown).
package com.chuanglan.shanyan_sdk.listener;

public interface OpenLoginAuthListener {
    void getOpenLoginAuthStatus(int code, String result);
}
