/*
 * Handles any broadcast it is registered for by logging the intent action and calling
 * TimeSync.onTimeChanged, with no check of which action arrived.
 */
package com.zalmetra.framework;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalmetra.mobileshop.model.TimeSync;
import com.zalmetra.mobileshop.util.Log;

/**
 * 时间变更广播接收
 */
public class TimeReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    Log.print("TimeReceiver", "on time change  action=" + intent.getAction());
    TimeSync.onTimeChanged();
  }
}
