/*
 * Builds a spannable from a string: a callback adds spans for each match of pattern, then each
 * match of splitter loses its first character.
 */
package text.span

import android.text.SpannableStringBuilder
import kotlin.jvm.JvmStatic
import kotlin.text.MatchResult

object SpanHelper {
    @JvmStatic
    fun applySpans(
        origin: String,
        pattern: String,
        splitter: String,
        onSettingSpan: (MatchResult, SpannableStringBuilder) -> Unit
    ): SpannableStringBuilder? {
        val regex = Regex(pattern)
        val matcherSequence = regex.findAll(origin)

        val browSequence = SpannableStringBuilder(origin)
        for (matchingResult in matcherSequence) {
            // Match offsets refer to the original string, because no characters have been deleted
            // yet.
            onSettingSpan(matchingResult, browSequence)
        }

        val splitRegex = Regex(splitter)
        // Goes from last match to first so each deletion leaves earlier offsets valid. Only one
        // character per match is removed, so the splitter "##" deletes just one '#'.
        for (matchingResult in splitRegex.findAll(browSequence).toList().asReversed()) {
            val begin = matchingResult.range.first
            val end = matchingResult.range.first + 1
            browSequence.delete(begin, end)
        }

        return browSequence
    }
}
