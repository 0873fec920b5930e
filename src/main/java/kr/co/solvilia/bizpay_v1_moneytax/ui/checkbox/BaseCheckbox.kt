/*
 * Draws a stateless 24x24 dp image checkbox. The caller owns the checked flag, and a tap only
 * reports the flipped value through onCheckedChange, so the image changes only once the caller
 * passes back the new state.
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
fun BaseCheckbox(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
) {
    val painter = painterResource(
        id = if (checked) R.drawable.checkbox_checked else R.drawable.checkbox_unchecked
    )
    // The spoken description follows the same flag as the image, so screen readers announce the
    // current state.
    val desc = if (checked) "선택됨" else "선택되지 않음"
    Image(
        painter = painter,
        contentDescription = desc,
        modifier = modifier
            .width(24.dp)
            .height(24.dp)
            .clickable(onClick = remember(checked, onCheckedChange) {
                { onCheckedChange(!checked) }
            })
    )
}
