/*
 * Draws a stateless 24x24 dp square checkbox from the checkbox_on and checkbox_off drawables,
 * reporting the negated checked value on tap and never holding state itself.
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

/**
 * 단순 사각형 이미지 기반 체크박스
 */
@Composable
fun BoxCheckbox(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
) {
    val painter = painterResource(
        id = if (checked) R.drawable.checkbox_on else R.drawable.checkbox_off
    )
    val desc = if (checked) "선택됨" else "선택되지 않음"

    // The click lambda is keyed on both checked and onCheckedChange, so it is rebuilt with the
    // current flag whenever either changes; with checked false, a tap sends true.
    Image(
        painter = painter,
        contentDescription = desc,
        modifier = modifier
            .width(24.dp)
            .height(24.dp)
            .clickable(
                onClick = remember(checked, onCheckedChange) {
                    { onCheckedChange(!checked) }
                }
            )
    )
}
