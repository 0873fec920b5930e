/*
 * Draws a fixed-height header bar. A Box layers a tappable back label pinned to the start edge
 * under a bold title that is centred across the full width.
 */
package kr.co.solvilia.bizpay_v1_moneytax.ui.bar

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import kr.co.solvilia.bizpay_v1_moneytax.R
import kr.co.solvilia.bizpay_v1_moneytax.ui.text.BaseText
import kr.co.solvilia.bizpay_v1_moneytax.ui.text.enums.BaseTextSize

/**
 * A centred title with a "뒤로" control at the start that calls onClickBack.
 */
@Composable
fun TopAppBar(
    title: String,
    onClickBack: () -> Unit
) {
    // The 56dp height and 20dp side padding bound both children. The title centres on the whole
    // box, not on the space left beside the back label, so a long title can run over it.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
            .padding(horizontal = 20.dp)
    ) {
        BaseText(
            text = "뒤로",
            size = BaseTextSize.MEDIUM,
            color = R.color.text_link,
            modifier = Modifier.align(Alignment.CenterStart),
            onClick = onClickBack
        )
        BaseText(
            text = title,
            size = BaseTextSize.LARGE,
            fontWeight = FontWeight.Bold,
            color = R.color.black,
            modifier = Modifier.align(Alignment.Center)
        )
    }
}
