// Stand-in for the ShanYan (Chuanglan) one-key login SDK: answer of the phone number pre-fetch.
package com.chuanglan.shanyan_sdk.listener;

public interface GetPhoneInfoListener {
    void getPhoneInfoStatus(int code, String result);
}
