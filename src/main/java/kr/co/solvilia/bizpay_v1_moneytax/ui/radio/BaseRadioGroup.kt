/*
 * Renders a vertical list of radio rows, one per RadioOption, and reports taps upward without
 * keeping any selection itself. The caller owns the selected value and must pass the new value
 * back in as selectedValue, as the preview does with remembered state. A row shows as selected
 * when its value equals selectedValue by ==.
 */
package kr.co.solvilia.bizpay_v1_moneytax.ui.radio

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

/**
 * 공통 라디오 버튼 그룹
 */
@Composable
fun <T> BaseRadioGroup(
    options: List<RadioOption<T>>,
    selectedValue: T,
    onSelectedChange: (T) -> Unit
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Duplicate values in options would mark several rows selected at once, and an empty list
        // renders an empty column.
        options.forEach { option ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 4.dp)
                    .clickable { onSelectedChange(option.value) },
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The row's clickable and this button's onClick send the same value, so tapping
                // the label or the circle acts alike, and tapping an already selected row still
                // fires the callback.
                RadioButton(
                    selected = option.value == selectedValue,
                    onClick = { onSelectedChange(option.value) }
                )
                Text(
                    text = option.label,
                    modifier = Modifier.padding(start = 8.dp)
                )
            }
        }
    }
}

/**
 * 사용 예시
 */
@Preview(showBackground = true)
@Composable
fun BaseRadioGroupPreview() {
    // Starting at "A" makes the first option selected on first render.
    var selected by remember { mutableStateOf("A") }

    val options = listOf(
        RadioOption("옵션 A", "A"),
        RadioOption("옵션 B", "B"),
        RadioOption("옵션 C", "C")
    )

    BaseRadioGroup(options = options, selectedValue = selected) {
        // Without this assignment the selection would never change, because BaseRadioGroup holds
        // no state of its own.
        selected = it
    }
}
