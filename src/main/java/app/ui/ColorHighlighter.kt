/*
 * Colors each #-delimited segment of a string and removes every # character.
 */
package app.ui

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan

object ColorHighlighter {
    fun highlight(origin: String): CharSequence {
        // Spans are set first, then # signs are deleted from last to first, so "a#bc#d" becomes
        // "abcd" with "bc" still colored.
        val sb = SpannableStringBuilder(origin)
        "#([^#]+)#".toRegex().findAll(origin).forEach { m ->
            sb.setSpan(ForegroundColorSpan(0xffea4141.toInt()), m.range.first + 1, m.range.last, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        "#".toRegex().findAll(sb).toList().asReversed().forEach { m ->
            sb.delete(m.range.first, m.range.first + 1)
        }
        return sb
    }
}
