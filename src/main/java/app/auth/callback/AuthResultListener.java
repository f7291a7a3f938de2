/*
 * Receives the SDK's auth-step outcome, writes it into AuthState.authState (0 on failure, 1 on
 * success) and forwards it to the AuthReporter singleton with the constant 11. Two durations are
 * measured on the uptime clock, one since tsStart and one since startTime.
 */
package app.auth.callback;

import android.os.SystemClock;

import com.chuanglan.shanyan_sdk.listener.AuthCallbacks;

import state.AuthState;
import util.PayRequestFactory;

public class AuthResultListener implements AuthCallbacks {
    /**
     * The type argument is not stored, so every instance behaves the same.
     */
    public AuthResultListener(int type) {}

    @Override
    public void authFailed(int index, int code, String code2, String data2, int processName, String carrier, long data3, long startTime, long tsStart) {
        // Only the failure path builds a message from code, data2 and code2; the success path
        // reports code2 as given.
        String codeMsg = PayRequestFactory.buildMsg(code, data2, code2);
        long elapsed = SystemClock.uptimeMillis() - tsStart;
        long endTime1 = SystemClock.uptimeMillis() - startTime;
        AuthState.authState.set(0);
        AuthReporter.getInstance().reportAuth(index, code, codeMsg, data2, carrier, 11, 0, data3, endTime1, elapsed);
    }

    @Override
    public void authSuccessed(int index, int code, String code2, String data2, int processName, String carrier, long data3, long startTime, long tsStart) {
        long endTime2 = SystemClock.uptimeMillis() - tsStart;
        long endTime3 = SystemClock.uptimeMillis() - startTime;
        AuthState.authState.set(1);
        AuthReporter.getInstance().reportAuth(index, code, code2, data2, carrier, 11, 1, data3, endTime3, endTime2);
    }
}
