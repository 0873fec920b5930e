/*
 * Draws the inverted counterpart of BaseButton: a white container with the label drawn in the
 * basic_button_bg color. It keeps the same 5dp corners, 16sp text and 20dp vertical padding after
 * the caller's modifier. Callers pass the caption as label and handle taps through onClick.
 */
package kr.co.solvilia.bizpay_v1_moneytax.ui.button

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kr.co.solvilia.bizpay_v1_moneytax.R

@Composable
fun WhiteButton(
    label: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    Button(
        onClick = onClick,
        modifier = modifier
            .padding(
                top = 20.dp,
                bottom = 20.dp
            ),
        shape = RoundedCornerShape(5.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = colorResource(R.color.white)
        )
    ) {
        // The color is set explicitly because buttonColors only overrides the container, so the
        // label would otherwise take the default content color.
        Text(
            text = label, // label 사용
            color = colorResource(R.color.basic_button_bg),
            fontSize = 16.sp
        )
    }
}

@Preview(showBackground = true)
@Composable
fun WhiteButtonPreview() {
}
