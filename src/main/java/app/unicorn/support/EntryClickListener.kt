/*
 * Handles quick-entry taps in the Unicorn customer-service chat. Only the entry with id 0 acts: it
 * sends CustomerService.pendingText as a text message when that text is set. The session id comes
 * from UnicornMessageBuilder.getSessionId(), not from the sessionId argument.
 */
package app.unicorn.support

import android.content.Context
import com.qiyukf.unicorn.api.QuickEntry
import com.qiyukf.unicorn.api.QuickEntryListener
import com.qiyukf.unicorn.api.msg.MessageService
import com.qiyukf.unicorn.api.msg.UnicornMessageBuilder

class EntryClickListener internal constructor() : QuickEntryListener() {
    override fun onClick(context: Context?, sessionId: String?, entry: QuickEntry?) {
        if (entry != null && entry.id == 0L) {
            val text = CustomerService.pendingText
            if (text != null) {
                MessageService.sendMessage(UnicornMessageBuilder.buildTextMessage(UnicornMessageBuilder.getSessionId(), text))
            }
        }
    }
}
