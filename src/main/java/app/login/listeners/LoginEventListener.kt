/*
 * Acts as one callback object for three interfaces, with the constructor's mode choosing behavior:
 * it supplies Unicorn event handlers by event type, forwards login auth events to
 * OneKeyLoginHelper and passes onEvent values to VivoPushAgent.reportToken, all using the same
 * stored context.
 */
package app.login.listeners

import android.content.Context
import com.chuanglan.shanyan_sdk.listener.ActionListener
import com.qiyukf.unicorn.api.event.EventProcessFactory
import com.qiyukf.unicorn.api.event.UnicornEventBase
import app.callback.EventCallback2
import app.push.VivoPushAgent
import app.unicorn.support.ConnectionStaffEventHandler
import app.unicorn.support.PermissionEventHandler

class LoginEventListener(private val context: Context, private val mode: Int) : ActionListener, EventProcessFactory,EventCallback2 {

    override fun eventOf(eventType: Int): UnicornEventBase? {
        // Mode 2 answers only event type 5, while other modes also return the shared
        // ConnectionStaffEventHandler.instance for type 1; any other type yields null, so mode 2
        // with type 1 gives null.
        when (mode){
            2 -> {
                var base: UnicornEventBase? = null;
                if (eventType == 5) base = PermissionEventHandler(context);
                return base;
            }
            else -> {
                var base: UnicornEventBase? = null;
                when (eventType) {
                    1 -> base = ConnectionStaffEventHandler.instance;
                    5 -> base = PermissionEventHandler(context);
                }
                return base;
            }
        }

    }

    override fun ActionListner(type: Int, code: Int, message: String?) {
        when(mode){
            0 ->OneKeyLoginHelper.handleAuthEventInverted(context, type, code, message)
            else -> OneKeyLoginHelper.handleAuthEvent(context, type, code, message)
        }

    }

    override fun onEvent(giveMoneyEntrancePosition: Int) {
        VivoPushAgent.reportToken(context, giveMoneyEntrancePosition)
    }
}
