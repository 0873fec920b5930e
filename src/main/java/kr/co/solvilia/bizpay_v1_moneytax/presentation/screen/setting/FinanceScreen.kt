/*
 * Shows a checklist of bank and card companies and saves the chosen set through
 * BankCompanyViewModel. FinanceScreen asks the view model for the company list after a one-second
 * pause, then seeds a local snapshot list with the companies the view model reports as already
 * selected. Checkboxes and three select-all toggles edit that list, testing membership by bankCd.
 * The save button hands the list to the view model and raises a flag, and the confirmation dialog
 * appears only once isLoading is false again; dismissing it may navigate home. FinanceItem draws
 * one row with a remote icon, the name and a checkbox, and reports each toggle back to the screen.
 */
package kr.co.solvilia.bizpay_v1_moneytax.presentation.screen.setting

import android.util.Log
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import coil3.ImageLoader
import coil3.compose.AsyncImage
import kotlinx.coroutines.delay
import org.koin.compose.viewmodel.koinViewModel
import kr.co.solvilia.bizpay_v1_moneytax.R
import kr.co.solvilia.bizpay_v1_moneytax.presentation.navigation.Screen
import kr.co.solvilia.bizpay_v1_moneytax.presentation.viewmodel.BankCompanyModel
import kr.co.solvilia.bizpay_v1_moneytax.presentation.viewmodel.BankCompanyViewModel
import kr.co.solvilia.bizpay_v1_moneytax.ui.bar.TopLargeBar
import kr.co.solvilia.bizpay_v1_moneytax.ui.button.BaseButton
import kr.co.solvilia.bizpay_v1_moneytax.ui.checkbox.BaseCheckbox
import kr.co.solvilia.bizpay_v1_moneytax.ui.dialog.BaseDialog
import kr.co.solvilia.bizpay_v1_moneytax.ui.helper.ScaledScreen
import kr.co.solvilia.bizpay_v1_moneytax.ui.loading.LoadingUI
import kr.co.solvilia.bizpay_v1_moneytax.ui.text.BaseText
import kr.co.solvilia.bizpay_v1_moneytax.ui.text.enums.BaseTextSize

/**
 * Builds the settings screen; isFromMydata selects the entry path, which decides the top bar's
 * isCanClose value, the second argument of the save call and whether dismissing the dialog leaves
 * for Home.
 */
@Composable
fun FinanceScreen(navController: NavController, isFromMydata: Boolean = true) {
    val context = LocalContext.current
    val viewModel: BankCompanyViewModel = koinViewModel()
    // collectAsState with no initial value reads StateFlows, so each new isLoading or
    // bankCompanies value recomposes the screen.
    val isLoading by viewModel.isLoading.collectAsState() // 로딩 상태 감지
    val bankCompanies by viewModel.bankCompanies.collectAsState()
    var showDialog by remember { mutableStateOf(false) }
    // Holds whole BankCompanyModel objects, but every membership test below compares bankCd, and
    // the adds made by the toggles are guarded so a code is not added twice. As a snapshot list,
    // each add or remove recomposes the checkboxes that read it.
    val selectedBankCds = remember { mutableStateListOf<BankCompanyModel>() }


    // ✅ 최초 진입 시 은행/카드사 목록 로드
    LaunchedEffect(Unit) {
        // The effect's key is Unit, so it runs once while the screen stays in composition, and the
        // list request starts only after this one-second pause.
        delay(1000)
        // The callback receives the companies already selected and replaces the local selection
        // with them; clearing first keeps entries from an earlier load from surviving alongside
        // the new ones.
        viewModel.loadBankCompanies { initiallySelected ->
            selectedBankCds.clear()
            selectedBankCds.addAll(initiallySelected)
        }
    }

    // The flag is set only by the save button, after a non-empty selection has been passed to the
    // view model. The dialog waits for the save to finish: leaving the screen earlier would cancel it.
    if (showDialog && !isLoading) {
        BaseDialog(
            title = "저장 완료",
            message = "선택한 카드사/은행 정보가 저장되었습니다.",
            onDismiss = {
                showDialog = false
                if (!isFromMydata) {
                    // popUpTo with inclusive removes Finance itself from the back stack, so Back
                    // from Home does not return here. When isFromMydata is true, the dialog only
                    // closes and the screen stays.
                    navController.navigate(Screen.Home.route) {
                        popUpTo(Screen.Finance.route) { inclusive = true }
                    }
                }
            }
        )
    }

    ScaledScreen {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart // ✅ Box 내부 요소 상단 정렬
        ) {

            Column(
                modifier = Modifier.fillMaxSize().padding(horizontal = 0.dp),
                verticalArrangement = Arrangement.Top,  // ✅ 세로 방향 상단 정렬
                horizontalAlignment = Alignment.Start    // ✅ 가로 방향 좌측 정렬
            ) {

                TopLargeBar(barTitle = "카드사/은행 설정", isCanClose = isFromMydata)

                Column(
                    modifier = Modifier.fillMaxSize().padding(horizontal = 20.dp),
                    verticalArrangement = Arrangement.Top,  // ✅ 세로 방향 상단 정렬
                    horizontalAlignment = Alignment.Start    // ✅ 가로 방향 좌측 정렬
                ) {

                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.Top,  // ✅ 세로 방향 상단 정렬
                        horizontalAlignment = Alignment.Start    // ✅ 가로 방향 좌측 정렬
                    ) {
                        // align(End) pushes this combined toggle to the right edge of its column,
                        // above both sections.
                        BaseText(
                            text = "카드 / 은행 전체선택",
                            size = BaseTextSize.SMALL,
                            fontWeight = FontWeight.Bold,
                            color = R.color.all_select_color,
                            modifier = Modifier
                                .align(Alignment.End)
                                .clickable {
                                    // Toggles companyGubun 1 and 2 together. Example: these give
                                    // five companies and three are selected, so allSelected is
                                    // false and only the two missing ones are added; a second
                                    // click finds all five and removes every selected entry of
                                    // either group. With no such companies, all() returns true and
                                    // the removal changes nothing.
                                    val bothList = bankCompanies.filter { it.companyGubun == 1 || it.companyGubun == 2 }
                                    val allSelected = bothList.all { company ->
                                        selectedBankCds.any { it.bankCd == company.bankCd }
                                    }

                                    if (allSelected) {
                                        // Removal goes by the stored entries' companyGubun rather
                                        // than by bankCd, so selected entries of either group are
                                        // dropped even if they no longer appear in bankCompanies.
                                        selectedBankCds.removeAll { it.companyGubun == 1 || it.companyGubun == 2 }
                                    } else {
                                        bothList.forEach { company ->
                                            if (selectedBankCds.none { it.bankCd == company.bankCd }) {
                                                selectedBankCds.add(company)
                                            }
                                        }
                                    }
                                }
                        )
                    }

                    Spacer(modifier = Modifier.height(10.dp))

                    // weight(1f) gives the list only the height left under the bar and the
                    // select-all row, so the rows scroll instead of pushing the layout past the
                    // screen.
                    LazyColumn(
                        modifier = Modifier.fillMaxWidth().weight(1f)
                    ) {
                        item {
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.Start,  // ✅ 가로 방향 좌측 정렬
                                verticalAlignment = Alignment.CenterVertically    // ✅ 세로 방향 중앙 정렬
                            ) {
                                BaseText(
                                    text = "은행",
                                    size = BaseTextSize.MEDIUM,
                                    fontWeight = FontWeight.Bold,
                                    color = R.color.login_setting_text_color
                                )
                                Spacer(modifier = Modifier.weight(1f))
                                BaseText(
                                    text = "은행 전체선택",
                                    size = BaseTextSize.SMALL,
                                    fontWeight = FontWeight.Bold,
                                    color = R.color.all_select_color,
                                    modifier = Modifier.clickable {
                                        val allBanks = bankCompanies.filter { it.companyGubun == 1 }
                                        // The selected codes are copied into a set once, so each
                                        // bank's check is a set lookup rather than a scan of the
                                        // whole selection.
                                        val selectedSet = selectedBankCds.map { it.bankCd }.toSet()

                                        val areAllSelected = allBanks.all { it.bankCd in selectedSet }

                                        if (areAllSelected) {
                                            // ✅ 1. 이미 전체 선택된 상태면 → 전체 해제
                                            selectedBankCds.removeAll { it.companyGubun == 1 }
                                        } else {
                                            // ✅ 2. 아직 다 선택 안됐으면 → 누락된 것만 추가
                                            allBanks.forEach { bank ->
                                                if (bank.bankCd !in selectedBankCds.map { it.bankCd }) {
                                                    // Only codes absent from the selection are added, so
                                                    // banks selected earlier keep their original objects
                                                    // and position.
                                                    selectedBankCds.add(bank)
                                                }
                                            }
                                        }
                                    }
                                )

                            }
                            Spacer(modifier = Modifier.height(10.dp))
                        }

                        // Recomputed each time the list content is rebuilt, in the order
                        // bankCompanies supplies.
                        val bankList = bankCompanies.filter { it.companyGubun == 1 }

                        // Items are keyed by position, so index counts within bankList, not within
                        // bankCompanies.
                        items(bankList.size) { index ->
                            val bank = bankList[index]
                            FinanceItem(
                                index = index,
                                bankCd = bank.bankCd,
                                bankNm = bank.bankNm,
                                checked = selectedBankCds.any { it.bankCd == bank.bankCd }, // ✅ bankCd로 비교
                                onCheckedChange = { checked ->
                                    if (checked) {
                                        // The guard prevents a second copy if the checkbox reports
                                        // true while the code is already selected.
                                        if (selectedBankCds.none { it.bankCd == bank.bankCd }) {
                                            selectedBankCds.add(bank) // ✅ 객체 전체 추가
                                        }
                                    } else {
                                        // removeAll by code drops every entry with that bankCd,
                                        // including a repeat that came in through the initial
                                        // selection.
                                        selectedBankCds.removeAll { it.bankCd == bank.bankCd }
                                    }
                                }
                            )
                        }
                        item {

                            // ✅ 제목 + 전체 선택 버튼
                            Spacer(modifier = Modifier.height(30.dp))
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                BaseText(
                                    text = "카드",
                                    size = BaseTextSize.MEDIUM,
                                    fontWeight = FontWeight.Bold,
                                    color = R.color.login_setting_text_color
                                )
                                Spacer(modifier = Modifier.weight(1f))
                                BaseText(
                                    text = "카드 전체선택",
                                    size = BaseTextSize.SMALL,
                                    fontWeight = FontWeight.Bold,
                                    color = R.color.all_select_color,
                                    modifier = Modifier.clickable {
                                        // Same toggle as the bank one, restricted to companyGubun
                                        // 2, but it checks each card with any() over the selection
                                        // instead of building a set; the result is the same.
                                        val allCards =
                                            bankCompanies.filter { it.companyGubun == 2 }

                                        val areAllSelected = allCards.all { bank ->
                                            selectedBankCds.any { it.bankCd == bank.bankCd }
                                        }

                                        if (areAllSelected) {
                                            // 이미 전체 선택된 경우 → 전체 해제
                                            selectedBankCds.removeAll { it.companyGubun == 2 }
                                        } else {
                                            // 아직 덜 선택된 경우 → 누락된 것만 추가
                                            allCards.forEach { bank ->
                                                if (selectedBankCds.none { it.bankCd == bank.bankCd }) {
                                                    selectedBankCds.add(bank)
                                                }
                                            }
                                        }
                                    }
                                )
                            }
                            Spacer(modifier = Modifier.height(10.dp))
                        }

                        // Filtered separately from bankList, so a company appears in one section
                        // or the other depending on companyGubun alone.
                        val cardList = bankCompanies.filter { it.companyGubun == 2 }

                        items(cardList.size) { index ->
                            val card = cardList[index]
                            FinanceItem(
                                index = index,
                                bankCd = card.bankCd,
                                bankNm = card.bankNm,
                                checked = selectedBankCds.any { it.bankCd == card.bankCd }, // ✅ bankCd로 비교
                                onCheckedChange = {
                                    if (it) {
                                        // Same guard as for banks: a card code is added at most
                                        // once through this checkbox.
                                        if (selectedBankCds.none { it.bankCd == card.bankCd }) {
                                            selectedBankCds.add(card) // ✅ 객체 전체 추가
                                        }
                                    } else {
                                        // Unchecking removes the card by code, so its row's
                                        // checked value turns false on the next recomposition.
                                        selectedBankCds.removeAll { it.bankCd == card.bankCd }
                                    }
                                }
                            )
                        }


                        // Trailing space at the end of the scroll content, taller than the save
                        // button laid over the list's bottom, so the last rows can scroll clear of it.
                        item(content = financeListBottomSpacer)
                    }
                }
            }


            // ✅ 하단 버튼
            Column(
                modifier = Modifier
                    .background(Color.White)
                    .fillMaxWidth()
                    .padding(0.dp)
                    .align(Alignment.BottomCenter),
                verticalArrangement = Arrangement.Top,  // ✅ 세로 방향 상단 정렬
                horizontalAlignment = Alignment.Start    // ✅ 가로 방향 좌측 정렬
            ) {
                // The button sits in a white column aligned to the Box's bottom and is drawn after
                // the list, so it covers the list's lowest area; a click first logs the current
                // selection, then validates it.
                BaseButton(
                    text = "저장",
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 0.dp),
                    onClick = {
                        Log.d("FinanceScreen", "✅ 선택된 bankCd 리스트: $selectedBankCds")
                        if (selectedBankCds.isEmpty()) {
                            // An empty selection is rejected with a short toast; return@BaseButton
                            // leaves only this click handler, so no save starts and showDialog
                            // stays false.
                            Toast.makeText(context, "1개 이상 선택해주세요.", Toast.LENGTH_SHORT).show()
                            return@BaseButton
                        }
                        viewModel.saveSelectedCompanies(selectedBankCds, !isFromMydata)
                        showDialog = true
                    }
                )
            }
            // Drawn last in the Box, the loading overlay sits above both the list and the save
            // button while the view model reports work in progress.
            if (isLoading) {
                LoadingUI(true)
            }
        }
    }
}


/**
 * Draws one selectable company row; it keeps no selection state of its own, so the shown check
 * comes from the caller's checked value and changes only after the caller updates its list in
 * onCheckedChange.
 */
@Composable
fun FinanceItem(
    index: Int,
    bankCd: String,              // ✅ 은행/카드 코드
    bankNm: String,              // ✅ 은행/카드 이름
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
) {
    val context = LocalContext.current
    // The icon address is formed by inserting bankCd into a fixed path ending in .png, so each
    // company's icon has to be stored under its code.
    val imageUrl = "https://cdn.example/bank/${bankCd}.png"

    val imageLoader = remember {
        ImageLoader.Builder(context)
            .build()
    }

    Row(
        modifier = Modifier.padding(0.dp).fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,  // ✅ 가로 방향 좌측 정렬
        verticalAlignment = Alignment.CenterVertically    // ✅ 세로 방향 중앙 정렬
    ) {

        // Loads the icon asynchronously into a fixed 30 by 30 dp box, and Crop fills the box by
        // trimming edges when the image's proportions differ. A failed load only logs the
        // throwable, so the row keeps its layout with an empty icon space.
        AsyncImage(
            model = imageUrl,
            contentDescription = "은행 아이콘",
            modifier = Modifier
                .width(30.dp)
                .height(30.dp)
                .background(Color.Transparent),
            contentScale = ContentScale.Crop,
            onError = {
                Log.e("AsyncImage", "❌ 이미지 로딩 실패", it.result.throwable)
            }
        )

        // The start padding separates the name from the icon; the name's length does not move the
        // checkbox, because the spacer after it absorbs the difference.
        BaseText(
            text = bankNm,
            size = BaseTextSize.MEDIUM,
            color = R.color.black,
            modifier = Modifier.padding(start = 10.dp)
        )

        // The weighted spacer takes all leftover width, which pushes the checkbox to the row's
        // right edge.
        Spacer(modifier = Modifier.weight(1f))

        BaseCheckbox(
            checked = checked,
            onCheckedChange = onCheckedChange
        )
    }
}


@Preview(showBackground = true)
@Composable
fun LoginFinanceScreenPreview() {
    // Previews the path with isFromMydata false, so saving and dismissing the dialog would
    // navigate to Home.
    FinanceScreen(navController = rememberNavController(), isFromMydata = false)
}
