/*
 * Draws a stateless 24x24 dp radio image whose picture and description follow the caller's
 * selected flag. A tap calls onSelect with no value, even when the radio is already selected, so
 * the caller handles repeat taps and deselection.
 */
package kr.co.solvilia.bizpay_v1_moneytax.ui.checkbox

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import kr.co.solvilia.bizpay_v1_moneytax.R

@Composable
fun BaseRadio(
    selected: Boolean,
    onSelect: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val painter = painterResource(
        id = if (selected) R.drawable.radio_checked else R.drawable.radio_unchecked
    )
    val desc = if (selected) "선택됨" else "선택되지 않음"
    // The click lambda is remembered by onSelect alone, because it never reads selected.
    Image(
        painter = painter,
        contentDescription = desc,
        modifier = modifier
            .width(24.dp)
            .height(24.dp)
            .clickable(onClick = remember(onSelect)
                { { onSelect() } })
    )
}
