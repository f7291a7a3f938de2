// Stand-in for the China Mobile auth SDK (com.cmic.gen.sdk) used under ShanYan: its auth page.
// The stand-in never opens it; the app only looks for it on the activity stack.
package com.cmic.gen.sdk.view;

import android.app.Activity;

public class GenLoginAuthActivity extends Activity {
}
