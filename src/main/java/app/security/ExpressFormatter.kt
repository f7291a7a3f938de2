package app.security

import android.os.Build
import android.text.Html

/**
 * Express and membership texts come from the server with simple HTML markup (colour, bold, line
 * breaks); these turn them into styled text for a TextView. Null or empty input gives "".
 */
object ExpressFormatter {

    @JvmStatic
    fun format(text: String?): CharSequence {
        if (text.isNullOrEmpty()) {
            return ""
        }
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY)
        } else {
            @Suppress("DEPRECATION")
            Html.fromHtml(text)
        }
    }

    /** The tip under an express upgrade. */
    @JvmStatic
    fun formatTips(text: String?): CharSequence = format(text)

    /** The description tag of an express upgrade. */
    @JvmStatic
    fun formatDesc(text: String?): CharSequence = format(text)
}
