// Stand-in for the ShanYan (Chuanglan) one-key login SDK: listener of the auth page's UI events.
package com.chuanglan.shanyan_sdk.listener;

public interface ActionListener {
    /** type 2 = privacy checkbox (code 1 checked), type 3 = login button (code 0 unchecked). */
    void ActionListner(int type, int code, String message);
}
