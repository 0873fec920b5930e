/*
 * Draws a horizontal, stateless radio group in which the caller owns the selection. Each option
 * compares its value with `selected` using equals to pick its icon and label colour. Tapping an
 * option only reports its value through `onSelectedChange`, so nothing changes on screen until the
 * caller passes the new value back as `selected`. The preview shows this wiring with remembered
 * state.
 */
package kr.co.solvilia.bizpay_v1_moneytax.ui.radio

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import kr.co.solvilia.bizpay_v1_moneytax.R

/**
 * If `selected` equals no option, every option draws as unselected. If several options share a
 * value, all of them draw as selected together.
 */
@Composable
fun <T> BaseRadioGroupHorizontal(
    options: List<RadioOption<T>>,
    selected: T,
    onSelectedChange: (T) -> Unit
) {
    Row(
        modifier = Modifier
            // 전체 Row의 왼쪽 여백
            .padding(start = 0.dp),
        verticalAlignment = Alignment.CenterVertically,
        // 각 항목을 순차 배치하되, spacedBy 대신 padding으로 항목 간 간격을 조절
        horizontalArrangement = Arrangement.Start
    ) {
        // The index only sets the leading gap, so three options get 0, 10 and 10 dp. Because
        // `clickable` comes before `padding`, that gap is part of each option's tap area.
        options.forEachIndexed { index, option ->
            Row(
                modifier = Modifier
                    .clickable { onSelectedChange(option.value) }
                    // 첫 항목을 제외한 각 항목 앞에만 왼쪽 간격을 넣음
                    .padding(start = if (index == 0) 0.dp else 10.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // A tint of `Color.Unspecified` on the `Icon` keeps the drawable's own colours.
                // The same equality check drives the label colour below.
                val icon = if (option.value == selected) {
                    ImageVector.vectorResource(R.drawable.radio_selected_icon)
                } else {
                    ImageVector.vectorResource(R.drawable.radio_unselected_icon)
                }

                // 라디오 아이콘: 선택 여부에 따른 ImageVector 사용
                Icon(
                    imageVector = icon,
                    contentDescription = null,
                    tint = Color.Unspecified
                )
                // 라벨 텍스트: 선택 여부에 따라 색상 지정
                Text(
                    text = option.label,
                    color = if (option.value == selected) {
                        colorResource(R.color.radio_selected_text)
                    } else {
                        colorResource(R.color.radio_unselected_text)
                    },
                    modifier = Modifier.padding(start = 4.dp)
                )
            }
        }
    }
}

@Preview(showBackground = true)
@Composable
fun BaseRadioGroupHorizontalPreview() {
    // Holding the selection here, and writing it back at the call below, is what lets a tap move
    // the highlight.
    var selectedOption by remember { mutableStateOf<String>("A") }
    val options = listOf(
        RadioOption("A", "A"),
        RadioOption("B", "B"),
        RadioOption("C", "C")
    )

    BaseRadioGroupHorizontal(
        options = options,
        selected = selectedOption,
        onSelectedChange = { selectedOption = it }
    )
}
