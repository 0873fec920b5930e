/*
 * Renders the settings screen: a top bar with back, links to user info and card/bank settings, a
 * push on/off toggle, a push-interval picker and a logout entry. The push flag and interval are
 * read from SharedPreferenceHelper once, when the screen first composes, and held in remembered
 * state. Each change updates that state and writes the new value back under the same key, so what
 * is shown and what is stored stay in step. Two boolean states decide whether the logout
 * confirmation or the interval picker dialog is drawn on top of the body.
 */
package kr.co.solvilia.bizpay_v1_moneytax.presentation.screen

import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import kr.co.solvilia.bizpay_v1_moneytax.R
import kr.co.solvilia.bizpay_v1_moneytax.core.utils.SharedPreferenceHelper
import kr.co.solvilia.bizpay_v1_moneytax.presentation.navigation.Screen
import kr.co.solvilia.bizpay_v1_moneytax.ui.bar.TopAppBar
import kr.co.solvilia.bizpay_v1_moneytax.ui.dialog.BaseConfirmDialog
import kr.co.solvilia.bizpay_v1_moneytax.ui.helper.ScaledScreen

@Composable
fun SettingScreen(
    navController: NavController,
) {

    // === 상태값 ===
    val showLogoutDialog = remember { mutableStateOf(false) }
    // Nullable when no back-dispatcher owner is in the composition, in which case the top bar's
    // back tap does nothing.
    val onBackDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher

    val context = LocalContext.current

    // remember keeps the first value read, so later writes to this key made elsewhere are not seen
    // until the screen leaves composition and returns.
    val pushEnabled = remember { mutableStateOf(SharedPreferenceHelper.getString(context, "push_setting")) }
    val pushFrequency = remember { mutableStateOf(SharedPreferenceHelper.getString(context, "push_schedule")) }
    val showFrequencyDialog = remember { mutableStateOf(false) }

    // === 푸시 주기 리스트 ===
    val frequencyOptions = listOf(
        "0" to "즉시",
        "1" to "1시간 간격",
        "3" to "3시간 간격",
        "6" to "6시간 간격"
    )

    // === 로그아웃 다이얼로그 ===
    if (showLogoutDialog.value) {
        // BaseConfirmDialog gets three positional strings: title, message and cancel label.
        BaseConfirmDialog(
            "로그아웃",
            "로그아웃 하시겠습니까?",
            "취소",
            onCancel = { showLogoutDialog.value = false },
            onAction = {
                showLogoutDialog.value = false
                // 저장된 비밀번호를 지워 자동 로그인되지 않게 함
                SharedPreferenceHelper.putString(context, "login_pwd", "")
                navController.navigate(Screen.Login.route) {
                    // Popping up to id 0 inclusively clears the whole back stack, so pressing back
                    // on Login cannot return to settings after logging out.
                    popUpTo(0) { inclusive = true }
                }
            }
        )
    }

    // === 푸시 주기 다이얼로그 ===
    if (showFrequencyDialog.value) {
        // Has no separate confirm action: picking a row saves and closes at once, and the lone 취소
        // button only dismisses.
        AlertDialog(
            onDismissRequest = { showFrequencyDialog.value = false },
            confirmButton = {
                TextButton(onClick = { showFrequencyDialog.value = false }) { Text("취소") }
            },
            title = { Text("푸시수신주기 선택") },
            text = {
                Column {
                    // The keys here must match the `when` in the interval row, or a stored value
                    // would show as 사용 안함 while its radio is selected.
                    frequencyOptions.forEach { (value, label) ->
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable {
                                    // The whole row and its RadioButton run the same three steps,
                                    // so a tap anywhere on the line saves, updates the selection
                                    // and closes the dialog.
                                    pushFrequency.value = value
                                    SharedPreferenceHelper.putString(context, "push_schedule", value)
                                    showFrequencyDialog.value = false
                                }
                                .padding(vertical = 12.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // If the stored interval is not one of the four keys, no radio is
                            // selected.
                            RadioButton(
                                selected = (value == pushFrequency.value),
                                onClick = {
                                    pushFrequency.value = value
                                    SharedPreferenceHelper.putString(context, "push_schedule", value)
                                    showFrequencyDialog.value = false
                                }
                            )
                            Spacer(Modifier.width(8.dp))
                            Text(label)
                        }
                    }
                }
            }
        )
    }

    // === 본문 ===
    ScaledScreen {
        Column(modifier = Modifier.fillMaxSize()) {
            TopAppBar(
                title = "환경설정",
                onClickBack = { onBackDispatcher?.onBackPressed() }
            )

            // Settings entries are stacked in order, and each SettingItem draws its own divider
            // below itself.
            Column(modifier = Modifier.fillMaxWidth()) {
                // 사용자 정보
                SettingItem(
                    title = "사용자 정보",
                    onClick = { navController.navigate(Screen.UserInfo.route) }
                )

                // 카드사/은행 설정
                SettingItem(
                    title = "카드사/은행 설정",
                    onClick = { navController.navigate(Screen.Finance.routeWithBack(true)) }
                )

                // 앱푸시 설정 ("X"/"0"이면 꺼짐, 누르면 "O"/"X" 전환)
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 20.dp, top = 16.dp, end = 20.dp, bottom = 0.dp)
                        .clickable {
                            // Toggle rule: "X" or "0" counts as off and becomes "O"; any other
                            // value, including "O", counts as on and becomes "X". A stored "0"
                            // therefore shows off and, after one tap, is saved as "O".
                            val newValue = if (pushEnabled.value == "X" || pushEnabled.value == "0") "O" else "X"
                            // Padding comes before clickable in this chain, so the 20dp side
                            // margins and top gap are outside the tap area.
                            pushEnabled.value = newValue
                            SharedPreferenceHelper.putString(context, "push_setting", newValue)
                        },
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text("앱푸시 설정", fontSize = 16.sp, fontWeight = FontWeight.Medium, color = Color.Black)
                    Spacer(Modifier.weight(1f))
                    // Uses the same off test as the toggle, so the icon always matches the value
                    // the next tap will flip.
                    Image(
                        painter = painterResource(
                            if (pushEnabled.value == "X" || pushEnabled.value == "0") R.drawable.radio_off
                            else R.drawable.radio_on
                        ),
                            contentDescription = "푸시"
                    )
                }

                // 푸시수신주기
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 20.dp, vertical = 16.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text("푸시수신주기",
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                        color = if (pushEnabled.value == "X" || pushEnabled.value == "0") Color.Gray else Color.Black)
                    Spacer(Modifier.weight(1f))
                    // Maps the stored interval key to its label; for example "3" shows 3시간 간격,
                    // while any value outside the four keys falls through to 사용 안함.
                    val freqLabel = when (pushFrequency.value) {
                        "0" -> "즉시"
                        "1" -> "1시간 간격"
                        "3" -> "3시간 간격"
                        "6" -> "6시간 간격"
                        else -> "사용 안함"
                    }
                    // Only this label opens the picker, not the whole row, unlike the rows built
                    // by SettingItem.
                    Text(
                        text = freqLabel,
                        modifier = Modifier.clickable { showFrequencyDialog.value = true },
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                        color = if (pushEnabled.value == "X" || pushEnabled.value == "0") Color.Gray else Color.Black
                    )
                    Spacer(Modifier.width(10.dp))
                    Image(painter = painterResource(R.drawable.next_icon), contentDescription = "푸시")
                }
                // Padding is applied before background, so the 1dp line is drawn inset 20dp from
                // both edges.
                Spacer(modifier = Modifier.fillMaxWidth().height(1.dp).padding(start = 20.dp, end = 20.dp)
                    .background(colorResource(R.color.setting_line_color)))

                // 로그아웃
                SettingItem(
                    title = "로그아웃",
                    onClick = { showLogoutDialog.value = true },
                    endIcon = painterResource(R.drawable.setting_logout)
                )
            }
        }
    }
}

/**
 * Draws one tappable settings row with a title on the left and an end icon pushed to the right,
 * followed by a 1dp divider inset 20dp on each side. The whole row, after its outer padding is
 * set, takes the tap and calls onClick. The end icon defaults to the next arrow, and the logout
 * entry passes its own icon instead.
 */
@Composable
fun SettingItem(
    title: String,
    onClick: () -> Unit,
    endIcon: Painter = painterResource(R.drawable.next_icon)
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 20.dp, vertical = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(title, fontSize = 16.sp, fontWeight = FontWeight.Medium, color = Color.Black)
        Spacer(Modifier.weight(1f))
        Image(painter = endIcon, contentDescription = "이동")
    }
    Spacer(modifier = Modifier.fillMaxWidth().height(1.dp).padding(start = 20.dp, end = 20.dp)
        .background(colorResource(R.color.setting_line_color)))
}

/**
 * Builds the screen with a fresh NavController, so navigation calls have no real destinations
 * behind them.
 */
@Preview(showBackground = true)
@Composable
fun SettingScreenPreview() {
    SettingScreen (
        navController = rememberNavController(),
    )
}
