/*
 * Shows a modal dialog listing the user's companies as single-choice rows and reports the chosen
 * one. SendDialog keeps the choice in local state `picked`, which starts at the first company.
 * SendDialogItem draws each row and sends checkbox taps back to SendDialog, which updates
 * `picked`. The confirm button passes `picked` to onAction, and the close button calls onDismiss.
 * Neither button hides the dialog itself, so the caller must stop composing it.
 */
package kr.co.solvilia.bizpay_v1_moneytax.ui.dialog

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.Card
import androidx.compose.material3.CardColors
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Surface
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
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog

import kr.co.solvilia.bizpay_v1_moneytax.R
import kr.co.solvilia.bizpay_v1_moneytax.data.local.db.entity.UserCompanyEntity
import kr.co.solvilia.bizpay_v1_moneytax.ui.helper.ScaledScreen
import kr.co.solvilia.bizpay_v1_moneytax.ui.text.BaseText
import kr.co.solvilia.bizpay_v1_moneytax.ui.text.enums.BaseTextSize

/**
 * 세금계산서 발행
 * 수신자 확인
 */
@Composable
fun SendDialog(
    companies: List<UserCompanyEntity>,
    onDismiss: () -> Unit,
    onAction: (UserCompanyEntity) -> Unit
) {
    // 전송할 사업장: 기본은 첫 번째 사업장
    var picked by remember(companies) { mutableStateOf(companies.firstOrNull()) }

    ScaledScreen(){

        Dialog(onDismissRequest = onDismiss) {

            // Shared by the Surface shape and the confirm button's bottom corners, so both use the
            // same 5dp radius at the dialog's bottom edge.
            val roundedSize = 5.dp

            Surface(
                shape = RoundedCornerShape(roundedSize),
                color = colorResource(R.color.sub_bg)
            ) {

                Column(
                    modifier = Modifier.fillMaxWidth()
                ){

                    BaseText("수신자를 확인 해주세요.",
                        BaseTextSize.LARGE,
                        FontWeight.Bold,
                        R.color.text,
                        Modifier.fillMaxWidth().padding(top = 20.dp),
                        textAlign = TextAlign.Center
                    )

                    // The Card has no onClick, so the disabled colours given here are not driven
                    // by anything in this file. Its transparent container lets the Surface's
                    // sub_bg colour show through behind the list.
                    Card(
                        modifier = Modifier.padding(top = 15.dp, bottom = 15.dp).align(Alignment.CenterHorizontally),
                        colors = CardColors(
                            contentColor = colorResource(R.color.text_link),
                            containerColor = Color.Transparent,
                            disabledContainerColor = colorResource(R.color.round_select_bg),
                            disabledContentColor = colorResource(R.color.white),
                        ),
                        border = BorderStroke(1.dp, colorResource(R.color.line)),
                        elevation = CardDefaults.cardElevation(
                            defaultElevation = 1.dp,
                            pressedElevation = 0.dp,
                            focusedElevation = 0.dp,
                            hoveredElevation = 0.dp,
                            draggedElevation = 0.dp,
                            disabledElevation = 0.dp
                        )
                    ) {

                        // Capped at 500dp, so longer lists scroll inside the card instead of
                        // pushing the buttons off screen.
                        LazyColumn(
                            modifier = Modifier
                                .fillMaxWidth()
                                .heightIn(max = 500.dp),
                            verticalArrangement = Arrangement.spacedBy(10.dp)
                        ) {

                            // The top gap is about 30dp: this 10dp spacer, then the 10dp spacedBy
                            // gap, then the 10dp top padding inside each SendDialogItem.
                            item(){

                                Spacer(modifier = Modifier.height(10.dp))
                            }

                            // For an empty list, only the top spacer is shown and `picked` is
                            // null.
                            items(companies.size) { index ->

                                Column(
                                    modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp)
                                ){

                                    val company = companies[index]
                                    // Selection compares with equals against `picked`, so any
                                    // entry equal to `picked` shows as checked. The Boolean from
                                    // the checkbox is ignored. Tapping an already checked row sets
                                    // the same company again, so a choice can be changed but never
                                    // cleared, like a radio group.
                                    SendDialogItem(
                                        company.companyName,
                                        company.bizNumber,
                                        company.role,
                                        checked = company == picked,
                                        onCheckedChange = { picked = company }
                                    )

                                    // spacedBy only adds space between items, so the last row
                                    // gets its own bottom spacer.
                                    if(index == (companies.size - 1)){

                                        Spacer(modifier = Modifier.height(10.dp))
                                    }
                                }
                            }
                        }
                    }

                    // 버튼 영역
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .imePadding(),
                        verticalAlignment = Alignment.CenterVertically
                    ) {

                        // ButtonColors takes its arguments in this order: container, content,
                        // disabled container, disabled content. The content colour is transparent
                        // because BaseText sets its own white text colour.
                        Button(
                            modifier = Modifier.weight(1f).height(45.dp),
                            shape = RoundedCornerShape(0.dp),
                            contentPadding = PaddingValues(all = 0.dp),
                            colors = ButtonColors(colorResource(R.color.main), Color.Transparent, colorResource(R.color.main), Color.Transparent),
                            onClick = onDismiss) {

                            BaseText("닫기", BaseTextSize.LARGE, FontWeight.Bold, R.color.white)
                        }

                        // Only the bottom corners are rounded, so this button follows the
                        // Surface's rounded bottom-end corner.
                        Button(
                            modifier = Modifier.weight(1f).height(45.dp),
                            shape = RoundedCornerShape(
                                bottomStart = roundedSize,
                                bottomEnd = roundedSize
                            ),
                            contentPadding = PaddingValues(all = 0.dp),
                            colors = ButtonColors(colorResource(R.color.dialog_button), Color.Transparent, colorResource(R.color.dialog_button), Color.Transparent),
                            onClick = { picked?.let(onAction) }) {

                            BaseText("확인", BaseTextSize.LARGE, FontWeight.Bold, R.color.white)
                        }
                    }
                }
            }
        }
    }
}

/**
 * 수신자 정보 아이템
 */
@Composable
fun SendDialogItem(
    businessNm: String,
    businessNumber: String,
    position: String,
    checked: Boolean = true,
    onCheckedChange: (Boolean) -> Unit = {}
){

    // The top padding comes before clip and background, so the 10dp gap stays outside the rounded
    // tinted area. IntrinsicSize.Min sets the row height from the text column, so the
    // fillMaxHeight checkbox box and divider stretch to match it.
    Column(modifier = Modifier.fillMaxWidth().padding(top = 10.dp).clip(RoundedCornerShape(10.dp)).height(IntrinsicSize.Min).background(colorResource(R.color.login_select_item_bg))) {

        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically){

            // The weights 2 and 8 give the checkbox area one fifth of the row width and the
            // details the rest.
            Box(modifier = Modifier.weight(2f).fillMaxHeight(), contentAlignment = Alignment.Center){

                // The checkbox is fixed at 20dp, which removes its larger default touch area, but
                // the checkbox itself is still the only tappable part of the row.
                Checkbox(
                    checked = checked,
                    onCheckedChange = onCheckedChange,
                    modifier = Modifier.size(20.dp)
                )
            }

            // A 1dp vertical divider. It fills the full height only because of the intrinsic
            // height set on the outer Column.
            Spacer(modifier = Modifier.width(1.dp).fillMaxHeight().background(colorResource(R.color.line_bg)))

            Column (modifier = Modifier.weight(8f).padding(horizontal = 10.dp, vertical = 10.dp)){

                // Each label/value pair splits its width 3.5 to 6.5, so labels line up in one
                // column across all three rows.
                Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 0.dp, vertical = 0.dp), verticalAlignment = Alignment.CenterVertically){

                    BaseText("업체명", BaseTextSize.SMALL, FontWeight.Bold, R.color.text_link, modifier = Modifier.weight(3.5f))

                    // The value is shown as given, with no formatting or truncation applied here.
                    BaseText(businessNm, BaseTextSize.SMALL, FontWeight.Normal, R.color.dialog_text,modifier = Modifier.weight(6.5f))
                }

                Spacer(modifier = Modifier.height(5.dp))

                Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 0.dp, vertical = 0.dp), verticalAlignment = Alignment.CenterVertically){

                    BaseText("사업자 번호", BaseTextSize.SMALL, FontWeight.Bold, R.color.text_link, modifier = Modifier.weight(3.5f))

                    BaseText(businessNumber, BaseTextSize.SMALL, FontWeight.Normal, R.color.dialog_text,modifier = Modifier.weight(6.5f))
                }

                Spacer(modifier = Modifier.height(5.dp))

                Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 0.dp, vertical = 0.dp), verticalAlignment = Alignment.CenterVertically){

                    BaseText("내 역할", BaseTextSize.SMALL, FontWeight.Bold, R.color.text_link, modifier = Modifier.weight(3.5f))

                    BaseText(position, BaseTextSize.SMALL, FontWeight.Normal, R.color.dialog_text,modifier = Modifier.weight(6.5f))
                }
            }
        }
    }
}

/**
 * Preview of the open and close flow only.
 */
@Preview(showBackground = true)
@Composable
fun SendDialogPreview() {

    // Starts true, so the dialog is visible as soon as the preview renders. The button below can
    // reopen it after it is closed.
    val showDialog = remember { mutableStateOf(true) }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp),
        contentAlignment = Alignment.Center
    ) {

        Button(
            onClick = { showDialog.value = true }
        ) {

            BaseText("SendDialog 열기", BaseTextSize.MEDIUM, color = R.color.white)
        }

        if (showDialog.value) {
            // Uses an empty list, so `picked` stays null and the confirm button has no effect
            // here. Only the close path can be exercised.
            SendDialog(
                companies = emptyList(),
                onDismiss = { showDialog.value = false },
                onAction = {

                }
            )
        }
    }
}
