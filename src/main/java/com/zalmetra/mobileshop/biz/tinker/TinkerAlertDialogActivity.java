/*
 * Shows a full-screen prompt that back press cannot close, with one button that restarts the app.
 * The button finishes the activities sharing this task's affinity, schedules the launch intent
 * through AlarmManager half a second ahead, and then kills the current process so the relaunch
 * starts a new one.
 */
package com.zalmetra.mobileshop.biz.tinker;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zalmetra.mobileshop.R;

public class TinkerAlertDialogActivity extends AppCompatActivity {

    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tinker_alert_dialog_activity);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        TextView tvTitle = findViewById(R.id.dialog_title);
        tvTitle.setText("新的补丁");

        TextView tvMessage = findViewById(R.id.dialog_message);
        tvMessage.setText("我需要立即重启下");

        TextView btnOk = findViewById(R.id.dialog_ok);
        btnOk.setText("好");
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishAffinity();
                Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
                // FLAG_CANCEL_CURRENT cancels any earlier pending intent with request code 0 for
                // an equal intent before creating this one.
                PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                // Without an AlarmManager, the process is still killed but no relaunch is
                // scheduled.
                if (alarmManager != null) {
                    // RTC counts wall-clock time and does not wake the device; the alarm is held
                    // by the system, so it fires after this process is gone.
                    alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 500, pendingIntent);
                }
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });

        ((TextView) findViewById(R.id.dialog_cancel)).setVisibility(View.GONE);
    }
}
