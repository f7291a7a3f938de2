/*
 * Developer settings screen that lets a tester switch the app between a production and a test
 * server set, pick the HTTP protocol, and set a fixed "time machine" timestamp. The activity only
 * hosts DevelopSettingFragment in its content area. The fragment writes each choice straight into
 * static AppConstants fields as soon as a preference changes, and on creation reads those same
 * fields back to show the current selection. Time-machine state is a single millisecond value
 * where zero or less means off, and both the switch and the date title are derived from it.
 */
package com.zalmetra.framework.activity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.zalmetra.mobileshop.AppConstants;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.profile.PushTokenHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 设置
 */
public class DevelopSettingActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstancesState) {
        super.onCreate(savedInstancesState);
        // Each onCreate commits a new fragment into the root content view, so the activity
        // inflates no layout of its own.
        getFragmentManager().beginTransaction().replace(android.R.id.content, new DevelopSettingFragment()).commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * The two list preferences are kept as fields so their titles can be set from the change
     * listeners and from the initial selection below.
     */
    public static final class DevelopSettingFragment extends PreferenceFragment {
        private ListPreference hostPreference;

        private ListPreference httpPreference;

        @Override
        public final void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.develop_setting_preferences);
            // The keys used here must match those in develop_setting_preferences; a key that is
            // not found gives null and the cast or listener call fails.
            hostPreference = (ListPreference) findPreference("preference_host");
            hostPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public final boolean onPreferenceChange(Preference preference, Object newValue) {
                    if (preference instanceof ListPreference) {
                        ListPreference listPreference = (ListPreference) preference;
                        // The title shows the human label of the chosen value, found by its index
                        // in the entries array; newValue is used because the preference still
                        // holds the previous value while the listener runs.
                        listPreference.setTitle(listPreference.getEntries()[listPreference.findIndexOfValue((String) newValue)]);
                    }
                    // Any value other than release is taken as a subdomain prefix for the test
                    // hosts: choosing dev1 gives webHost dev1.m.test.example and apiHost
                    // dev1.test.example, while host stays test.example.
                    if (newValue.equals("release")) {
                        AppConstants.host = "shop.example";
                        AppConstants.webHost = "m.shop.example";
                        AppConstants.apiHost = "mapi.shop.example";
                    } else {
                        AppConstants.host = "test.example";
                        AppConstants.webHost = newValue + ".m.test.example";
                        AppConstants.apiHost = newValue + ".test.example";
                    }
                    Log.d("DevelopSettingActivity", "host=" + AppConstants.host + "  apihost=" + AppConstants.apiHost + "  webHost=" + AppConstants.webHost);
                    // The three hosts are passed to CommonUtils.c under separate keys only after
                    // AppConstants is updated, and PushTokenHelper.refresh runs last, once the new
                    // hosts are in place.
                    anetwork.channel.h.CommonUtils.c("develop_network_host", AppConstants.host);
                    anetwork.channel.h.CommonUtils.c("develop_network_web_host", AppConstants.webHost);
                    anetwork.channel.h.CommonUtils.c("develop_network_api_host", AppConstants.apiHost);
                    PushTokenHelper.refresh();
                    // Returning true lets the ListPreference store newValue.
                    return true;
                }
            });
            CharSequence[] charSequences = hostPreference.getEntries();
            // The selection is rebuilt from AppConstants rather than the stored preference:
            // production hosts map back to release, otherwise the apiHost text before the first
            // dot is the value, so dev1.test.example yields dev1 and round-trips with the listener
            // above.
            if (AppConstants.host.equals("shop.example")) {
                hostPreference.setValue("release");
            } else {
                Log.d("DevelopSettingActivity", "AppConstants.API_HOST=" + AppConstants.apiHost);
                String value = AppConstants.apiHost.substring(0, AppConstants.apiHost.indexOf("."));
                Log.d("DevelopSettingActivity", "value=" + value);
                hostPreference.setValue(value);
            }
            // findIndexOfValue returns -1 when the derived value is not in the list, and the range
            // check then leaves the title unchanged.
            int i = hostPreference.findIndexOfValue(hostPreference.getValue());
            if (i >= 0 && i < charSequences.length) {
                hostPreference.setTitle(charSequences[i]);
            }

            httpPreference = (ListPreference) findPreference("preference_http");
            httpPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public final boolean onPreferenceChange(Preference preference, Object newValue) {
                    if (preference instanceof ListPreference) {
                        ListPreference listPreference = (ListPreference) preference;
                        listPreference.setTitle(listPreference.getEntries()[listPreference.findIndexOfValue((String) newValue)]);
                    }
                    // The chosen value is kept as text in httpProtocol; at start the title is set
                    // to that raw value, while after a change it shows the entry's label.
                    AppConstants.httpProtocol = String.valueOf(newValue);
                    Log.d("DevelopSettingActivity", "http=" + AppConstants.httpProtocol);
                    anetwork.channel.h.CommonUtils.c("develop_http_protocol", AppConstants.httpProtocol);
                    return true;
                }
            });
            httpPreference.setValue(AppConstants.httpProtocol);
            httpPreference.setTitle(AppConstants.httpProtocol);

            boolean debug = AppConstants.DEBUG;
            CheckBoxPreference timeMachineSwitchPref =
                    (CheckBoxPreference) findPreference("preference_time_machine_switch");
            // The switch follows TIME_MACHINE_TIME alone: any positive value means on, zero or
            // less means off.
            if (AppConstants.TIME_MACHINE_TIME > 0L) {
                timeMachineSwitchPref.setChecked(true);
            } else {
                timeMachineSwitchPref.setChecked(false);
            }
            Preference preference2 = findPreference("preference_time_machine");
            // The calendar is filled even when the time is 0, but it only feeds the title when a
            // positive time is set; otherwise the fixed label is shown.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(AppConstants.TIME_MACHINE_TIME);
            if (AppConstants.TIME_MACHINE_TIME > 0L) {
                preference2.setTitle(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(calendar.getTime()));
            } else {
                preference2.setTitle("当前时间");
            }
        }

        /**
         * Handles taps on the two time-machine preferences, then defers to the superclass for the
         * usual handling.
         */
        @Override
        public final boolean onPreferenceTreeClick(final PreferenceScreen preferenceScreen, final Preference preference) {
            String key = preference.getKey();

            if (key.equals("preference_time_machine")) { //时间机器
                final CheckBoxPreference timeMachineSwitchPref =
                        (CheckBoxPreference) preferenceScreen.findPreference("preference_time_machine_switch");
                // The pickers start from the stored time if one is set, otherwise from now; both
                // callbacks edit this same Calendar, so seconds and milliseconds keep their seed
                // values, e.g. picking 10:30 when seeded with now at 09:12:47 stores 10:30:47.
                final Calendar calendar = Calendar.getInstance();
                if (AppConstants.TIME_MACHINE_TIME > 0L) {
                    calendar.setTimeInMillis(AppConstants.TIME_MACHINE_TIME);
                }
                // The time dialog opens only from onDateSet, so cancelling the date dialog leaves
                // TIME_MACHINE_TIME untouched; the month is 0-based in both Calendar and
                // DatePicker, so it is copied unchanged.
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public final void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, month);
                        calendar.set(Calendar.DAY_OF_MONTH, day);
                        TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public final void onTimeSet(TimePicker timePicker, int hour, int minute) {
                                calendar.set(Calendar.HOUR_OF_DAY, hour);
                                calendar.set(Calendar.MINUTE, minute);
                                // This is the only place a new time is stored; the switch is then
                                // forced on so it matches the positive value.
                                AppConstants.TIME_MACHINE_TIME = calendar.getTimeInMillis();
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
                                preference.setTitle(sdf.format(calendar.getTime()));
                                if (!timeMachineSwitchPref.isChecked()) {
                                    timeMachineSwitchPref.setChecked(true);
                                }
                            }
                        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
                        timePickerDialog.show();
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
            } else if (key.equals("preference_time_machine_switch")) { //开关
                // This runs after the checkbox has toggled, so unchecked means it was just turned
                // off: the time is cleared to 0 and the title reset. Turning it on without picking
                // a date leaves the time at 0.
                if (!((CheckBoxPreference) preference).isChecked()) {
                    AppConstants.TIME_MACHINE_TIME = 0L;
                    preferenceScreen.findPreference("preference_time_machine").setTitle("当前时间");
                }
            }

            return super.onPreferenceTreeClick(preferenceScreen, preference);
        }
    }
}
