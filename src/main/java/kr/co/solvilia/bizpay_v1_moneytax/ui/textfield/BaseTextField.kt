/*
 * Draws a single-line input box in Compose: an optional caption sits above a rounded, tinted box
 * that wraps a BasicTextField. BaseTextField holds no state of its own. It shows the caller's
 * value and passes each edit back through onValueChange. TextFieldType causes the only difference
 * in behaviour: PASSWORD masks the text and asks for a Done keyboard action, and every other type
 * gets no transformation and default keyboard options. The preview renders one TEXT field on a
 * white background.
 */
package kr.co.solvilia.bizpay_v1_moneytax.ui.textfield

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kr.co.solvilia.bizpay_v1_moneytax.R
import kr.co.solvilia.bizpay_v1_moneytax.ui.textfield.enums.TextFieldType

/**
 * 텍스트필드 컴포넌트
 * @param label 텍스트필드 제목
 * @param value 텍스트 값
 * @param placeholder 힌트
 * @param type 텍스트필드 유형
 * @param onValueChange 텍스트 값 변경
 */
@Composable
fun BaseTextField(
    label: String? = null,
    value: String = "",
    placeholder: String,
    type: TextFieldType,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    // The caller's modifier is applied here, so the size and placement it sets cover the caption
    // and the box together; padding(0.dp) adds no space.
    Column(
        modifier = modifier.padding(0.dp)
    ) {
        // 제목 영역
        if (label != null) {
            // This is skipped when label is null, which is the default, so the input box then
            // starts at the top except for its 5dp top padding.
            Text(
                text = label,
                color = colorResource(R.color.base_textfield_label),
                fontSize = 14.sp
            )
        }

        // 입력 영역
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(0.dp, 5.dp, 0.dp, 0.dp)
        ) {
            // Clip comes before background so the fill takes the 5dp rounded corners; in the other
            // order the background would paint square corners.
            Column(
                modifier = Modifier
                    .clip(RoundedCornerShape(5.dp))
                    .background(colorResource(R.color.base_textfield_bg))
            ) {
                // This field is controlled: it always shows the caller's value. If onValueChange
                // never feeds text back into value, typed characters never appear.
                BasicTextField(
                    value = value,
                    onValueChange = { onValueChange(it) },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(10.dp),
                    textStyle = LocalTextStyle.current.copy(fontSize = 14.sp),
                    singleLine = true,
                    visualTransformation = if (type == TextFieldType.PASSWORD) {
                        // Only the PASSWORD type is masked, and only on screen. onValueChange still
                        // receives the real text.
                        PasswordVisualTransformation()
                    } else {
                        // Text of non-password types is drawn exactly as the caller passes it.
                        VisualTransformation.None
                    },
                    keyboardOptions = if (type == TextFieldType.PASSWORD) {
                        // No keyboardActions is given, so pressing Done runs no callback from this
                        // component.
                        KeyboardOptions.Default.copy(imeAction = ImeAction.Done)
                    } else {
                        // Other types keep the default keyboard type and IME action.
                        KeyboardOptions.Default
                    },
                    decorationBox = { innerTextField ->
                        // 힌트
                        if (value.isEmpty()) {
                            // The placeholder is drawn only while value is empty, and
                            // innerTextField is still called after it so the input and cursor
                            // render too; it disappears once the caller passes back non-empty
                            // text.
                            Text(
                                text = placeholder,
                                color = colorResource(R.color.base_textfield_placeholder),
                                fontSize = 14.sp
                            )
                        }
                        // 텍스트 값 입력 필드
                        innerTextField()
                    }
                )
            }
        }
    }
}

/**
 * showSystemUi draws the device frame around the preview.
 */
@Preview(showSystemUi = true)
@Composable
fun BaseTextFieldPreview() {
    // The white background makes the field's tinted box visible against it.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(0.dp)
            .background(Color.White)
    ) {

        // No value is passed, so the default empty string keeps the placeholder on screen in the
        // preview.
        BaseTextField(
            label = "이메일 아이디",
            placeholder = "이름을 입력하세요",
            type = TextFieldType.TEXT,
            onValueChange = {}
        )

    }
}
