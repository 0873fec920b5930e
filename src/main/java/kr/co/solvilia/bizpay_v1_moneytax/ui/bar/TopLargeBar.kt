/*
 * Renders a large heading at the start of a padded row. When isCanClose is true, it also shows a
 * close label at the far end. Tapping that label runs the same back handling as the system Back
 * key, through the activity's back-press dispatcher.
 */
package kr.co.solvilia.bizpay_v1_moneytax.ui.bar

import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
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
 * A large start-aligned title. With isCanClose a "닫기" control goes back, as the system Back does.
 */
@Composable
fun TopLargeBar(
    barTitle: String,
    isCanClose: Boolean
) {
    // This is null when the composition provides no dispatcher owner. The safe call in the click
    // handler then makes tapping 닫기 do nothing.
    val onBackDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 20.dp, end = 20.dp, top = 20.dp, bottom = 20.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        BaseText(
            text = barTitle,
            size = BaseTextSize.EXTRA_LARGE,
            fontWeight = FontWeight.Bold,
            color = R.color.black
        )
        // The weighted spacer takes all free width, so the close label sits against the end edge
        // and the title keeps its natural width.
        Spacer(Modifier.weight(1f))
        if (isCanClose) {
            BaseText(
                text = "닫기",
                size = BaseTextSize.MEDIUM,
                color = R.color.text_link,
                onClick = { onBackDispatcher?.onBackPressed() }
            )
        }
    }
}
