/*
 * Reduces free text to a plain single-line form by NFKC folding, stripping bidi, zero-width,
 * symbol and control characters, and collapsing whitespace runs to one space.
 */
package kr.co.solvilia.bizpay_v1_moneytax.core.utils

import java.text.Normalizer

object TextSanitizer {
    private val bidiAndZeroWidth = Regex("[\\u200B-\\u200F\\u202A-\\u202E\\u2060-\\u2064\\u2066-\\u2069\\uFEFF]")
    private val weirdSpaces =
        Regex("[\\u00A0\\u1680\\u2000-\\u200A\\u202F\\u205F\\u3000]")
    private val emojiAndSymbols = Regex("[\\p{So}\\uFE0F\\u20E3]")
    fun clean(raw: String): String {
        var s = Normalizer.normalize(raw, Normalizer.Form.NFKC)
        s = bidiAndZeroWidth.replace(s, "")
        s = weirdSpaces.replace(s, " ")
        s = emojiAndSymbols.replace(s, "")
        s = Regex("[\\p{Cc}&&[^\\t\\n\\r]]").replace(s, "") // control characters
        s = Regex("\\s+").replace(s, " ") // runs of whitespace
        return s.trim()
    }
}
