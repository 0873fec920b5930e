/*
 * Lists stored SMS by status (pending or on hold), optionally filtered by card or bank codes, and
 * lets the user hold, delete or send the checked rows. The list and counts come from SmsViewModel;
 * per-row edits collect in selectedItems through the row content. One effect reloads the list and
 * counts whenever the status, the filter codes or refreshTrigger changes. Sending builds one
 * request per checked row, and when loading ends the screen shows a result dialog and flips
 * refreshTrigger. A local broadcast receiver, registered while this screen is composed, reacts to
 * newly stored SMS.
 */
package kr.co.solvilia.bizpay_v1_moneytax.presentation.screen

import android.content.IntentFilter
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.NavController
import kr.co.solvilia.bizpay_v1_moneytax.R
import kr.co.solvilia.bizpay_v1_moneytax.core.network.service.request.ExternalEvidenceRequest
import kr.co.solvilia.bizpay_v1_moneytax.core.utils.SharedPreferenceHelper
import kr.co.solvilia.bizpay_v1_moneytax.data.local.db.entity.enums.PendingEnum
import kr.co.solvilia.bizpay_v1_moneytax.domain.model.SmsSelectionModel
import kr.co.solvilia.bizpay_v1_moneytax.presentation.navigation.Screen
import kr.co.solvilia.bizpay_v1_moneytax.presentation.viewmodel.MoneyTaxExternalViewModel
import kr.co.solvilia.bizpay_v1_moneytax.presentation.viewmodel.SmsViewModel
import kr.co.solvilia.bizpay_v1_moneytax.ui.dialog.BaseDialog
import kr.co.solvilia.bizpay_v1_moneytax.ui.dialog.BaseDialogIcon
import kr.co.solvilia.bizpay_v1_moneytax.ui.dialog.SendDialog
import kr.co.solvilia.bizpay_v1_moneytax.ui.helper.ScaledScreen
import kr.co.solvilia.bizpay_v1_moneytax.ui.loading.LoadingUI
import kr.co.solvilia.bizpay_v1_moneytax.ui.radio.BaseRadioGroupHorizontal
import kr.co.solvilia.bizpay_v1_moneytax.ui.radio.RadioOption
import kr.co.solvilia.bizpay_v1_moneytax.ui.text.BaseText
import kr.co.solvilia.bizpay_v1_moneytax.ui.text.enums.BaseTextSize
import org.koin.compose.viewmodel.koinViewModel

/**
 * 홈: 상태(대기/보류)별 문자 목록, 카드사/은행 조회조건, 보류/삭제/전송
 */
@Composable
fun HomeScreen(navController: NavController) {
    val context = LocalContext.current
    val smsViewModel: SmsViewModel = koinViewModel()
    val externalViewModel: MoneyTaxExternalViewModel = koinViewModel()

    // smsList and entityList stay as State objects rather than delegated values because they are
    // handed on to the row content.
    val smsList = smsViewModel.smsList.collectAsState()
    val pendingCount by smsViewModel.pendingCount.collectAsState()
    val holdCount by smsViewModel.holdCount.collectAsState()
    val entityList = externalViewModel.entityList.collectAsState()
    val userCompanies by externalViewModel.userCompanyList.collectAsState()
    val isSending by externalViewModel.isLoading.collectAsState()
    val sendSuccess by externalViewModel.sendSuccess.collectAsState()
    val failureCount by externalViewModel.failureCount.collectAsState()

    // Holds the enum name as a string, the same form the radio options use as values and
    // loadByPending receives.
    val pending = remember { mutableStateOf(PendingEnum.PENDING.name) }
    val selectedCardCds = remember { mutableStateOf<List<String>>(emptyList()) }
    // Rows that were edited and then unchecked stay in this list until keepChecked or a reset
    // removes them.
    val selectedItems = remember { mutableStateOf<List<SmsSelectionModel>>(emptyList()) }
    // The boolean's value means nothing; each toggle only changes the effect key below, which
    // reruns the load.
    val refreshTrigger = remember { mutableStateOf(false) }
    var showSearch by remember { mutableStateOf(false) }
    var showSendDialog by remember { mutableStateOf(false) }
    var awaitingSendResult by remember { mutableStateOf(false) }

    // 적요 목록과 사용자 사업장은 화면 진입 시 한 번
    LaunchedEffect(Unit) {
        externalViewModel.fetchAbstracts(context)
        externalViewModel.loadUserCompanyList()
    }

    // 상태, 조회조건, 보류/삭제/전송 후 목록과 건수를 다시 읽음
    LaunchedEffect(pending.value, selectedCardCds.value, refreshTrigger.value) {
        smsViewModel.loadByPending(pending.value, selectedCardCds.value)
        smsViewModel.loadSmsCounts(selectedCardCds.value)
    }

    // 수신기가 보내는 SMS_INSERTED를 Home이 보이는 동안만 받음
    DisposableEffect(pending.value) {
        val receiver = SmsInsertedReceiver(smsViewModel, selectedCardCds, pending.value)
        LocalBroadcastManager.getInstance(context)
            .registerReceiver(receiver, IntentFilter("kr.co.solvilia.bizpay_v1_moneytax.SMS_INSERTED"))
        // The returned object is the dispose result, handed the same context and receiver that
        // were registered.
        SmsReceiverDisposable(context, receiver)
    }

    // Only checked rows are held or deleted; a row whose choices were set and then unchecked stays.
    val holdSelectedSms = HoldSelectedSms(selectedItems, refreshTrigger, context, smsViewModel)
    val deleteSelectedSms = DeleteSelectedSms(selectedItems, refreshTrigger, context, smsViewModel)
    // Example: with A checked and B unchecked but edited, selectedItems becomes [A] before hold or
    // delete reads it.
    fun keepChecked() {
        selectedItems.value = selectedItems.value.filter { it.isChecked }
    }

    // awaitingSendResult is set before the send call and isSending follows isLoading, so this
    // turns true when loading finishes after a send.
    val showSendResult = awaitingSendResult && !isSending
    LaunchedEffect(showSendResult) {
        // The effect runs each time the flag changes, but only the change to true flips
        // refreshTrigger, so one list reload follows each finished send.
        if (showSendResult) refreshTrigger.value = !refreshTrigger.value
    }
    if (showSendResult) {
        BaseDialog(
            title = "전송 결과",
            message = "전송 ${sendSuccess}건, 실패 ${failureCount}건",
            icon = if (failureCount == 0) BaseDialogIcon.SUCCESS else BaseDialogIcon.INFO,
            onDismiss = {
                awaitingSendResult = false
                externalViewModel.clearSendResult()
            }
        )
    }

    if (showSendDialog) {
        SendDialog(
            companies = userCompanies,
            onDismiss = { showSendDialog = false },
            onAction = { company ->
                showSendDialog = false
                val loginId = SharedPreferenceHelper.getString(context, "login_id")
                val requests = selectedItems.value.filter { it.isChecked }.map {
                    ExternalEvidenceRequest(
                        id = it.sms.id,
                        companySeq = company.companySeq,
                        userId = loginId,
                        category = it.selectedCategory?.key ?: "",
                        contents = it.sms.body,
                        abstractCode = it.selectedSummary?.key ?: "",
                        abstractName = it.selectedSummary?.value ?: ""
                    )
                }
                selectedItems.value = emptyList()
                awaitingSendResult = true
                externalViewModel.fetchEvidenceSave(context, requests)
            }
        )
    }

    if (showSearch) {
        // A new filter replaces selectedCardCds, which changes the load effect's key and reloads
        // the list and counts.
        SearchScreen(
            onClose = { showSearch = false },
            onSelected = { selectedCardCds.value = it }
        )
        // While the search is open it replaces the whole home layout, but the effects registered
        // above stay active.
        return
    }

    ScaledScreen {
        Column(modifier = Modifier.fillMaxSize().padding(horizontal = 20.dp)) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(top = 20.dp, bottom = 10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                BaseText(text = "거래내역", size = BaseTextSize.EXTRA_LARGE, fontWeight = FontWeight.Bold, color = R.color.black)
                Spacer(Modifier.weight(1f))
                BaseText(
                    text = "설정",
                    size = BaseTextSize.MEDIUM,
                    color = R.color.text_link,
                    onClick = { navController.navigate(Screen.Setting.route) }
                )
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                BaseRadioGroupHorizontal(
                    options = listOf(
                        RadioOption("대기 $pendingCount", PendingEnum.PENDING.name),
                        RadioOption("보류 $holdCount", PendingEnum.HOLD.name)
                    ),
                    selected = pending.value,
                    onSelectedChange = {
                        pending.value = it
                        selectedItems.value = emptyList()
                    }
                )
                Spacer(Modifier.weight(1f))
                Button(
                    onClick = { showSearch = true },
                    modifier = Modifier.height(36.dp),
                    shape = RoundedCornerShape(5.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = colorResource(R.color.base_textfield_bg)),
                    content = homeFilterButtonContent
                )
            }

            Box(modifier = Modifier.fillMaxWidth().weight(1f)) {
                // Rows are keyed by sms.id, so ids must be unique within the list; LazyColumn
                // rejects duplicate keys.
                val items = smsList.value
                LazyColumn(modifier = Modifier.fillMaxSize()) {
                    items(
                        count = items.size,
                        key = SmsItemKey({ _, sms -> sms.id }, items),
                        contentType = SmsItemContentType(items),
                        itemContent = SmsItemContent(items, selectedItems, smsList, entityList).content
                    )
                }
            }

            Row(
                modifier = Modifier.fillMaxWidth().padding(vertical = 10.dp),
                horizontalArrangement = Arrangement.Start
            ) {
                // keepChecked runs first so that hold and delete see only checked rows.
                Button(
                    onClick = { keepChecked(); holdSelectedSms() },
                    modifier = Modifier.weight(1f).height(50.dp),
                    shape = RoundedCornerShape(10.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = colorResource(R.color.base_textfield_bg), contentColor = Color.Black),
                    border = BorderStroke(1.dp, colorResource(R.color.basic_button_bg)),
                    content = homeHoldButtonContent
                )
                Spacer(Modifier.width(10.dp))
                Button(
                    onClick = { keepChecked(); deleteSelectedSms() },
                    modifier = Modifier.weight(1f).height(50.dp),
                    shape = RoundedCornerShape(10.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = colorResource(R.color.danger_button_bg)),
                    content = homeDeleteButtonContent
                )
                Spacer(Modifier.width(10.dp))
                // Opening the dialog does not check for selections; with nothing checked, the
                // request list built on confirm is empty.
                Button(
                    onClick = { showSendDialog = true },
                    modifier = Modifier.weight(1f).height(50.dp),
                    shape = RoundedCornerShape(10.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = colorResource(R.color.basic_button_bg)),
                    content = homeSendButtonContent
                )
            }
        }
        // The loading indicator is shown while the send's isLoading flag is true.
        LoadingUI(isShow = isSending)
    }
}
