package kr.co.solvilia.bizpay_v1_moneytax.core.utils

import java.text.Normalizer

object TextSanitizer {
    private val bidiAndZeroWidth = Regex("")
    private val weirdSpaces =
        Regex("")
    private val emojiAndSymbols = Regex("")
    fun clean(raw: String): String {
        var s = Normalizer.normalize(raw, Normalizer.Form.NFKC)
        s = bidiAndZeroWidth.replace(s, "")
        s = weirdSpaces.replace(s, " ")
        s = emojiAndSymbols.replace(s, "")
        s = Regex("").replace(s, "")
        s = Regex("").replace(s, " ")
        return s.trim()
    }
}
