/*
 * Draws a filled Material 3 button with 5dp rounded corners, a container color from the
 * basic_button_bg resource and a 16sp label, forwarding taps to onClick; the preview shows it with
 * a sample label and a no-op click.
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
fun BaseButton(
    text: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    // The 20dp top and bottom padding is chained after the caller's modifier, so a size the caller
    // sets includes it: a caller height(48.dp) leaves only 8dp for the button itself.
    Button(
        onClick = onClick,
        modifier = modifier
            .padding(top = 20.dp, bottom = 20.dp),
        shape = RoundedCornerShape(5.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = colorResource(R.color.basic_button_bg)
        )

    ) {
        // Text color is not set here, so it comes from the content color of
        // ButtonDefaults.buttonColors.
        Text(text= text, fontSize=16.sp) // 텍스트

    }
}

@Preview
@Composable
fun BaseButtonPreview() {
    BaseButton(
        text = "로그인",
        onClick = {}
    )
}
