// Stand-in for the ShanYan (Chuanglan) one-key login SDK: its auth page. The stand-in never opens it;
// the app only looks for it on the activity stack.
package com.chuanglan.shanyan_sdk.view;

import android.app.Activity;

public class ShanYanOneKeyActivity extends Activity {
}
