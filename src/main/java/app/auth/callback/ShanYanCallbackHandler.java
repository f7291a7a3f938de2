/*
 * Turns the SDK's init, phone-info, login-page and token callbacks into AuthState updates and into
 * reports through AuthReporter or the SDK's own helpers. Each callback takes two durations on the
 * uptime clock, one since callTime and one since taskStartTime, builds a message with
 * PayRequestFactory and routes on processName, with 3 tied to the page report and 4 to the token
 * report. Failure callbacks write 0 into the AuthState value for the affected step where one
 * exists, and the page, token and init success callbacks write 1. Every body sits in a try block,
 * so an Exception is logged and never reaches the SDK.
 */
package app.auth.callback;

import android.content.Context;
import android.os.SystemClock;

import util.CacheCleaner;
import util.Logger;
import util.LogInitializer;
import util.PayRequestFactory;
import util.SpUtils;
import state.AuthState;

import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoCallbacks;
import com.chuanglan.shanyan_sdk.listener.InitCallbacks;
import com.chuanglan.shanyan_sdk.listener.LoginAuthCallbacks;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthCallbaks;
import com.chuanglan.shanyan_sdk.tool.d_2;
import com.chuanglan.shanyan_sdk.tool.i_2;
import com.chuanglan.shanyan_sdk.tool.l_2;
import com.chuanglan.shanyan_sdk.tool.n_2;
import com.chuanglan.shanyan_sdk.tool.p_2;
import com.chuanglan.shanyan_sdk.tool.q_2;
import com.chuanglan.shanyan_sdk.tool.r_2;

public class ShanYanCallbackHandler implements GetPhoneInfoCallbacks, InitCallbacks, LoginAuthCallbacks, OpenLoginAuthCallbaks {
    /**
     * Set once in the constructor and used for preference writes, cache cleanup, message building
     * and operator lookup.
     */
    private Context context;

    /**
     * Every switch branch stores the context the same way, so switchInterface has no effect on
     * later behaviour.
     */
    public ShanYanCallbackHandler(Context context, int switchInterface) {
        switch (switchInterface) {
            case 1:
                this.context = context;
                break;
            case 2:
                this.context = context;
                break;
            case 3:
                this.context = context;
                break;
            default:
                this.context = context;
                break;
        }
    }

    @Override
    public void getPhoneInfoFailed(int code, int innerCode, String msg, String innerDesc, int processName, String operator, long timeout, long callTime, long taskStartTime) {
        try {
            // The reporter is reset first here, as in openPageFailed and getTokenSuccessed; the
            // other callbacks report without a reset.
            AuthReporter.getInstance().reset();
            LogInitializer.init();
            Logger.d("ProcessShanYanLogger", "getPhoneInfoFailed innerCode", innerCode, "processName", processName, "innerDesc", innerDesc);
            String codeMsg = PayRequestFactory.buildFailMsg(innerCode, innerDesc, msg, operator);
            // Both durations read the clock separately: with uptime 10000, taskStartTime 9000 and
            // callTime 9600 they come to 1000 and 400, and the call-relative one is passed just
            // before the task-relative one, which goes last.
            long taskTime = SystemClock.uptimeMillis() - taskStartTime;
            long endTime1 = SystemClock.uptimeMillis() - callTime;
            // 3 goes to the page report, 4 to the token report, and every other value, 2 and 11
            // included, to reportGetPhone with processName kept; each passes the constant 2 and
            // then 0.
            if (processName == 3) {
                // A page failure also sets pageFlag to true, the same pair of writes made in
                // openPageFailed and in the page branch of initFailed.
                AuthState.pageState.set(0);
                AuthState.pageFlag.set(true);
                AuthReporter.getInstance().reportPage(code, innerCode, codeMsg, innerDesc, operator, 2, 0, timeout, endTime1, taskTime);
            } else if (processName != 4) {
                AuthReporter.getInstance().reportGetPhone(code, innerCode, codeMsg, innerDesc, operator, processName, 2, 0, timeout, endTime1, taskTime);
            } else {
                AuthState.tokenState.set(0);
                AuthReporter.getInstance().reportToken(code, innerCode, codeMsg, innerDesc, operator, 2, 0, timeout, endTime1, taskTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("ExceptionShanYanTask", "getPhoneInfoFailed Exception", e);
        }
    }

    @Override
    public void getPhoneInfoSuccessed(int code, int innerCode, String msg, String innerDesc, int processName, long timeout, long callTime, long taskStartTime) {
        try {
            LogInitializer.init();
            Logger.d("ProcessShanYanLogger", "getPhoneInfoSuccessed innerCode", innerCode, "processName", processName, "msg", msg);
            // Both preference flags and the cache cleanup happen before the message is built, so
            // they take effect even if a later step throws.
            SpUtils.put(this.context, "cl_jm_f4", true);
            SpUtils.put(this.context, "cl_jm_f1", true);
            CacheCleaner.clean(this.context, "scripCache_sub");
            // Unlike the other callbacks, this message builder also takes the context.
            String codeMsg = PayRequestFactory.buildSuccessMsg(innerCode, innerDesc, msg, this.context);
            long taskTime = SystemClock.uptimeMillis() - taskStartTime;
            long endTime2 = SystemClock.uptimeMillis() - callTime;
            // For 3 and 4 the success skips AuthReporter and goes to l_2 with 2 and 1, followed by
            // q_2 or n_2 with the raw timestamps rather than the durations; the operator slot
            // carries AuthState.tag instead of an SDK value.
            if (processName == 3) {
                l_2.c().f(code, innerCode, codeMsg, innerDesc, AuthState.tag, processName, 2, 1, timeout, endTime2, taskTime, false, 1);
                q_2.a().c(timeout, callTime, taskStartTime);
            } else if (processName != 4) {
                AuthReporter.getInstance().reportGetPhone(code, innerCode, codeMsg, innerDesc, AuthState.tag, processName, 2, 1, timeout, endTime2, taskTime);
            } else {
                l_2.c().f(code, innerCode, codeMsg, innerDesc, AuthState.tag, processName, 2, 1, timeout, endTime2, taskTime, false, 1);
                n_2.b().g(AuthState.tag, timeout, callTime, taskStartTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("ExceptionShanYanTask", "getPhoneInfoSuccessed Exception", e);
        }
    }

    @Override
    public void getTokenFailed(int code, int innerCode, String msg, String innerDesc, String operator, long timeout, long callTime, long taskStartTime) {
        try {
            // No reporter reset happens on token failure, unlike the page failure path.
            Logger.d("ProcessShanYanLogger", "getTokenFailed innerCode", innerCode, "operator", operator, "msg", msg);
            String codeMsg = PayRequestFactory.buildMsg(innerCode, innerDesc, msg);
            long taskTime = SystemClock.uptimeMillis() - taskStartTime;
            long endTime1 = SystemClock.uptimeMillis() - callTime;
            // Token failures set tokenState to 0 before reporting with the constant 4 and 0.
            AuthState.tokenState.set(0);
            AuthReporter.getInstance().reportToken(code, innerCode, codeMsg, innerDesc, operator, 4, 0, timeout, endTime1, taskTime);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("ExceptionShanYanTask", "getTokenFailed Exception", e);
        }
    }

    @Override
    public void openPageFailed(int code, int innerCode, String msg, String innerDesc, String operator, long timeout, long callTime, long taskStartTime) {
        try {
            AuthReporter.getInstance().reset();
            Logger.d("ProcessShanYanLogger", "openPageFailed innerCode", innerCode, "operator", operator, "msg", msg);
            String codeMsg = PayRequestFactory.buildMsg(innerCode, innerDesc, msg);
            long taskTime = SystemClock.uptimeMillis() - taskStartTime;
            long endTime1 = SystemClock.uptimeMillis() - callTime;
            AuthState.pageState.set(0);
            AuthState.pageFlag.set(true);
            // The constant before the 0/1 flag identifies the callback in this class: 1 from init,
            // 2 from phone-info, 3 from page and 4 from token callbacks.
            AuthReporter.getInstance().reportPage(code, innerCode, codeMsg, innerDesc, operator, 3, 0, timeout, endTime1, taskTime);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("ExceptionShanYanTask", "openPageFailed Exception", e);
        }
    }

    @Override
    public void openPageSuccessed(int code, int innerCode, String msg, String innerDesc, long timeout, long callTime, long taskStartTime) {
        try {
            Logger.d("ProcessShanYanLogger", "openPageSuccessed innerCode", innerCode, "operator", AuthState.tag, "msg", msg);
            // Only cl_jm_f1 is set here; cl_jm_f4 is written solely by getPhoneInfoSuccessed.
            SpUtils.put(this.context, "cl_jm_f1", true);
            AuthState.pageState.set(1);
            long taskTime = SystemClock.uptimeMillis() - taskStartTime;
            long endTime1 = SystemClock.uptimeMillis() - callTime;
            String codeMsg = PayRequestFactory.buildMsg(innerCode, innerDesc, msg);
            // The operator is taken from AuthState.tag because this callback receives none.
            AuthReporter.getInstance().reportPage(code, innerCode, codeMsg, innerDesc, AuthState.tag, 3, 1, timeout, endTime1, taskTime);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("ExceptionShanYanTask", "openPageSuccessed Exception", e);
        }
    }

    @Override
    public void getTokenSuccessed(int code, int innerCode, String msg, String innerDesc, long timeout, long callTime, long taskStartTime) {
        try {
            AuthReporter.getInstance().reset();
            Logger.d("ProcessShanYanLogger", "getTokenSuccessed innerCode", innerCode, "operator", AuthState.tag, "msg", msg);
            SpUtils.put(this.context, "cl_jm_f1", true);
            AuthState.tokenState.set(1);
            long taskTime = SystemClock.uptimeMillis() - taskStartTime;
            long endTime2 = SystemClock.uptimeMillis() - callTime;
            // msg goes to the report unchanged; this is the only callback here that skips
            // PayRequestFactory.
            AuthReporter.getInstance().reportToken(code, innerCode, msg, innerDesc, AuthState.tag, 4, 1, timeout, endTime2, taskTime);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("ExceptionShanYanTask", "getTokenSuccessed Exception", e);
        }
    }

    @Override
    public void initFailed(int code, int innerCode, String msg, String innerDesc, int processName, long timeout, long callTime, long taskStartTime) {
        try {
            // Init callbacks carry no operator, so it is looked up through i_2 from the stored
            // context.
            String operator = i_2.a().j(this.context);
            Logger.d("ProcessShanYanLogger", "InitFailed innerCode", innerCode, "operator", operator, "processName", processName, "msg", msg);
            // initState is cleared for every processName before routing, so it reflects the init
            // outcome even when a step-specific report follows.
            AuthState.initState.set(0);
            String codeMsg = PayRequestFactory.buildMsg(innerCode, innerDesc, msg);
            long taskTime = SystemClock.uptimeMillis() - taskStartTime;
            long endTime1 = SystemClock.uptimeMillis() - callTime;
            // 2, 3 and 4 each get only their own report with the constant 1; 11 writes authState 0
            // and reports auth, then, like any other value, falls through to reportInit. For
            // example processName 11 produces two reports and processName 5 just one.
            if (processName == 2) {
                AuthReporter.getInstance().reportGetPhone(code, innerCode, codeMsg, innerDesc, operator, processName, 1, 0, timeout, endTime1, taskTime);
            } else if (processName == 3) {
                AuthState.pageState.set(0);
                AuthState.pageFlag.set(true);
                AuthReporter.getInstance().reportPage(code, innerCode, codeMsg, innerDesc, operator, 1, 0, timeout, endTime1, taskTime);
            } else if (processName == 4) {
                AuthState.tokenState.set(0);
                AuthReporter.getInstance().reportToken(code, innerCode, codeMsg, innerDesc, operator, 1, 0, timeout, endTime1, taskTime);
            } else {
                if (processName == 11) {
                    AuthState.authState.set(0);
                    AuthReporter.getInstance().reportAuth(code, innerCode, codeMsg, innerDesc, operator, 1, 0, timeout, endTime1, taskTime);
                }
                AuthReporter.getInstance().reportInit(code, innerCode, codeMsg, innerDesc, operator, processName, 0, timeout, endTime1, taskTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("ExceptionShanYanTask", "initFailed Exception", e);
        }
    }

    @Override
    public void initSuccessed(int code, int innerCode, String msg, String innerDesc, int processName, long timeout, long callTime, long taskStartTime) {
        try {
            // The l_2 call runs before the operator lookup and the initState write, and p_2 runs
            // right after initState becomes 1.
            l_2.c().o();
            String operator = i_2.a().j(this.context);
            Logger.d("ProcessShanYanLogger", "initSuccessed innerCode", innerCode, "operator", operator, "processName", processName, "msg", msg);
            AuthState.initState.set(1);
            p_2.a().l();
            String codeMsg = PayRequestFactory.buildMsg(innerCode, innerDesc, msg);
            long taskTime = SystemClock.uptimeMillis() - taskStartTime;
            long endTime2 = SystemClock.uptimeMillis() - callTime;
            // -1 is passed to reportInit as processName 1; 2, 3 and 4 go to r_2 with the raw
            // timestamps and to l_2 with 1 and 1, with no init report.
            if (-1 == processName) {
                AuthReporter.getInstance().reportInit(code, innerCode, codeMsg, innerDesc, operator, 1, 1, timeout, endTime2, taskTime);
            } else if (processName == 2 || (processName == 3 || processName == 4)) {
                r_2.b().d(processName, null, timeout, callTime, taskStartTime);
                l_2.c().f(code, innerCode, codeMsg, innerDesc, operator, processName, 1, 1, timeout, endTime2, taskTime, false, 1);
            } else {
                // 11 is first handed to d_2 and l_2 like the step cases, then falls through to
                // reportInit with processName 11 and 1; any other value gets only reportInit.
                if (processName == 11) {
                    d_2.b().d(11, timeout, callTime, taskStartTime);
                    l_2.c().f(code, innerCode, codeMsg, innerDesc, operator, processName, 1, 1, timeout, endTime2, taskTime, false, 1);
                }
                AuthReporter.getInstance().reportInit(code, innerCode, codeMsg, innerDesc, operator, processName, 1, timeout, endTime2, taskTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("ExceptionShanYanTask", "initSuccessed Exception", e);
        }
    }
}
