/*
 * A dropdown-style picker built with Compose: a tappable field shows the current choice, and
 * tapping it opens a dialog that lists every item, reports the tapped one to the caller and then
 * closes. BaseSelect keeps only the open/closed flag. The chosen model stays with the caller, who
 * must pass it back through model for the field to show it, as the preview does with its own
 * remembered state. CustomDropdownField draws the closed field and does not know about the dialog;
 * it only forwards taps through onClick. When disabled, the field ignores taps and switches to
 * muted colors.
 */
package kr.co.solvilia.bizpay_v1_moneytax.ui.select

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import kr.co.solvilia.bizpay_v1_moneytax.R
import kr.co.solvilia.bizpay_v1_moneytax.ui.text.BaseText
import kr.co.solvilia.bizpay_v1_moneytax.ui.text.enums.BaseTextSize

@Composable
fun BaseSelect(
    label: String,
    items: List<BaseSelectModel>,
    model: BaseSelectModel?,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onItemSelected: (BaseSelectModel) -> Unit
) {
    // The flag is remembered at this call site, so it survives recomposition but resets to closed
    // when BaseSelect leaves composition.
    var expanded by remember { mutableStateOf(false) }

    Column(modifier = modifier) {
        // A null model becomes an empty string, and CustomDropdownField then shows the label in
        // gray as a placeholder.
        CustomDropdownField(
            label = label,
            value = model?.value ?: "",
            onClick = {
                if(enabled){
                    expanded = true
                }
            },
            enabled = enabled
        )

        if (expanded) {
            // Tapping outside the dialog or pressing back only clears the flag, so onItemSelected
            // is not called and the current selection is kept.
            Dialog(onDismissRequest = { expanded = false }) {
                Box(modifier = Modifier.padding(0.dp)) {
                    Surface(
                        modifier = Modifier
                            .fillMaxWidth(),
                        shape = RoundedCornerShape(12.dp),
                        color = Color.White,
                        tonalElevation = 8.dp
                    ) {
                        Column(
                            modifier = Modifier
                                .padding(16.dp)
                                .background(Color.White)
                        ) {
                            BaseText(
                                    text = label,
                                    size = BaseTextSize.LARGE,
                                    fontWeight = FontWeight.Bold,
                                    color = R.color.black
                                )
                            HorizontalDivider(
                                modifier = Modifier.fillMaxWidth()
                                    .padding(vertical = 8.dp),
                                color = Color.LightGray,
                                thickness = 1.dp
                            )
                            // With an empty items list the dialog still opens and shows the title
                            // and the first divider, but no rows.
                            items.forEachIndexed { index, item ->
                                Column(
                                    modifier = Modifier
                                        .padding(vertical = 10.dp)
                                        .clickable {
                                            // The callback runs before the dialog closes. The
                                            // field text changes only if the caller stores the
                                            // item and passes it back as model.
                                            onItemSelected(item)
                                            expanded = false
                                        }
                                ) {

                                    Text(
                                        text = item.value,
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .padding(vertical = 0.dp),
                                        color = Color.Black,
                                        fontSize = 14.sp,
                                        fontWeight = FontWeight.Bold
                                    )
                                    // The second line is skipped only when subLabel is null. An
                                    // empty string still adds a line with 5dp top padding.
                                    item.subLabel?.let {
                                        Text(
                                            text = it,
                                            modifier = Modifier
                                                .fillMaxWidth()
                                                .padding(top = 5.dp),
                                            color = Color.Gray,
                                            fontSize = 11.sp,
                                            fontWeight = FontWeight.Light
                                        )
                                    }
                                }
                                // Separator between items, not after the last one
                                if (index < items.lastIndex) {
                                    // With three items, lastIndex is 2, so dividers are drawn
                                    // after the items at indices 0 and 1 only.
                                    HorizontalDivider(
                                        modifier = Modifier.fillMaxWidth(),
                                        color = colorResource(R.color.dialog_company_bg),
                                        thickness = 1.dp
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}


@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CustomDropdownField(
    label: String,
    value: String,
    extra:String? = null,
    onClick: () -> Unit,
    enabled: Boolean = true
) {
    // Disabled fields use a separate background color so they look different even though they keep
    // the same border.
    val bgColor = if (enabled) Color.White else colorResource(R.color.base_textfield_bg)
    val textColor = if (enabled) {
        // An enabled field with no value shows the label in gray. Once a value is set, the text
        // turns black.
        if (value.isNotEmpty()) Color.Black else Color.Gray
    } else {
        // When disabled, the gray text color is used whether or not a value is set.
        colorResource(R.color.text_gray)
    }
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(bgColor)
            .border(1.dp, colorResource(R.color.line_bg), RoundedCornerShape(12.dp))
            .clickable(enabled = enabled){
                // The clickable is built with enabled, so a disabled field has no ripple and never
                // calls onClick.
                onClick()
            }
            .padding(horizontal = 16.dp, vertical = 14.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // Shows the label as placeholder while no value is selected
            Text(
                text = if (value.isNotEmpty()) value else label,
                color = textColor
            )

            // The icon is passed enabled as its expanded flag, so its look depends on whether the
            // field is enabled and not on whether the dialog is open.
            ExposedDropdownMenuDefaults.TrailingIcon(expanded = enabled)
        }
    }
}






@Preview(showBackground = true)
@Composable
fun BaseSelectPreview() {
    // The preview holds the selection itself, just as a real caller must, because BaseSelect does
    // not store the chosen item.
    var selected by remember { mutableStateOf<BaseSelectModel?>(null) }

    val items = listOf(
        BaseSelectModel("opt1", "Option 1"),
        BaseSelectModel("opt2", "Option 2"),
        BaseSelectModel("opt3", "Option 3")
    )

    Column(modifier = Modifier.padding(16.dp)) {
        // The onItemSelected callback writes into selected, which comes back as model and updates
        // the field text on the next recomposition.
        BaseSelect(
            label = "카테고리",
            items = items,
            model = selected,
            onItemSelected = { selected = it }
        )

        // The confirmation text appears only after an item has been picked. While selected is
        // still null, nothing is drawn below the field.
        selected?.let {
            Text(
                text = "선택된 항목: ${it.value}",
                modifier = Modifier.padding(top = 16.dp)
            )
        }
    }
}
