/*
 * Shows a screen where the user picks which banks and cards to query, and returns their codes. On
 * entry it waits one second, asks BankCompanyViewModel to load the companies, and sets the
 * selection to the list handed to the load callback. The loaded companies are split into a bank
 * section (companyGubun 1) and a card section (companyGubun 2), each with a select-all toggle. A
 * screen-local state list of chosen models drives every checkbox, and all matching is done by
 * bankCd. Confirm turns that list into bankCd strings, passes them to onSelected, then closes.
 */
package kr.co.solvilia.bizpay_v1_moneytax.presentation.screen

import androidx.compose.foundation.BorderStroke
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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import org.koin.compose.viewmodel.koinViewModel
import kr.co.solvilia.bizpay_v1_moneytax.R
import kr.co.solvilia.bizpay_v1_moneytax.presentation.viewmodel.BankCompanyModel
import kr.co.solvilia.bizpay_v1_moneytax.presentation.screen.setting.FinanceItem
import kr.co.solvilia.bizpay_v1_moneytax.presentation.viewmodel.BankCompanyViewModel
import kr.co.solvilia.bizpay_v1_moneytax.ui.helper.ScaledScreen
import kr.co.solvilia.bizpay_v1_moneytax.ui.loading.LoadingUI
import kr.co.solvilia.bizpay_v1_moneytax.ui.text.BaseText
import kr.co.solvilia.bizpay_v1_moneytax.ui.text.enums.BaseTextSize

/**
 * 조회조건 선택 화면 (은행/카드 리스트)
 */
@Composable
fun SearchScreen(
    onClose: () -> Unit,
    onSelected: (List<String>) -> Unit = {},
) {
    val context = LocalContext.current
    val viewModel = koinViewModel<BankCompanyViewModel>()
    // Both values are StateFlow-backed, so any change in the loading flag or the company list
    // recomposes the screen, including the loading overlay and both list sections.
    val loading by viewModel.isLoading.collectAsState()
    val bankCompanies by viewModel.bankCompanies.collectAsState()

    // The list keeps insertion order and holds at most one model per bankCd, because both toggle
    // paths check before adding. Each add or remove recomposes the FinanceItem rows that read it
    // through isSelected. remember keeps it across recompositions but not after the screen leaves
    // composition.
    val selectedList = remember { mutableStateListOf<BankCompanyModel>() }

    // This wrapper and the next one bind the top-level helpers to selectedList. The inner calls
    // take an extra argument, so they resolve to the top-level functions rather than recursing.
    fun isSelected(bankCd: String): Boolean = isSelected(selectedList, bankCd)

    fun toggleItem(model: BankCompanyModel, checked: Boolean) = toggleItem(selectedList, model, checked)

    // 하나라도 미선택이면 전부 선택, 모두 선택되어 있으면 전부 해제
    fun toggleAll(items: List<BankCompanyModel>) {
        // Example: items are A and B, and only A is selected. allSelected is false, so only B is
        // added. A second tap finds both selected and removes A and B. Selections from the other
        // section are not touched. An empty items list makes all() return true, so the remove
        // branch runs and removes nothing.
        val allSelected = items.all { item -> selectedList.any { it.bankCd == item.bankCd } }
        if (!allSelected) {
            items.forEach { item ->
                if (!selectedList.any { it.bankCd == item.bankCd }) selectedList.add(item)
            }
        } else {
            selectedList.removeAll { sel -> items.any { it.bankCd == sel.bankCd } }
        }
    }

    // The Unit key means this runs once each time the screen enters composition, not on every
    // recomposition. The one-second delay comes before the load request.
    LaunchedEffect(Unit) {
        delay(1000)
        // The callback replaces the selection rather than merging into it. Clearing first keeps a
        // repeated load from leaving stale or duplicate entries.
        viewModel.loadBankCompanies { list ->
            selectedList.clear()
            selectedList.addAll(list)
        }
    }

    ScaledScreen {
        Box(modifier = Modifier.fillMaxSize()) {

            // 상/중단: 제목 + 리스트
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 20.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                BaseText(
                    text = "조회조건을 선택해주세요",
                    size = BaseTextSize.LARGE,
                    fontWeight = FontWeight.Bold,
                    color = R.color.black,
                    modifier = Modifier.padding(top = 30.dp, bottom = 30.dp)
                )

                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(horizontal = 10.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    // weight(1f) gives the list only the height left inside the column, so its
                    // items scroll instead of stretching the column.
                    LazyColumn(modifier = Modifier.fillMaxWidth().weight(1f)) {

                        // 은행
                        item {
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                BaseText(
                                    text = "은행",
                                    size = BaseTextSize.MEDIUM,
                                    fontWeight = FontWeight.Bold,
                                    color = R.color.login_setting_text_color
                                )
                                Spacer(Modifier.weight(1f))
                                BaseText(
                                    text = "전체 선택",
                                    size = BaseTextSize.SMALL,
                                    fontWeight = FontWeight.Bold,
                                    color = R.color.all_select_color,
                                    modifier = Modifier.clickable {
                                        // The filter runs at click time against the current
                                        // bankCompanies, so it always toggles exactly the banks
                                        // currently shown below.
                                        toggleAll(bankCompanies.filter { it.companyGubun == 1 })
                                    }
                                )
                            }
                            Spacer(modifier = Modifier.height(10.dp))
                        }

                        // The list is recomputed on each composition. The index passed to
                        // FinanceItem counts within this section, starting at 0 for the first
                        // bank.
                        val banks = bankCompanies.filter { it.companyGubun == 1 }
                        itemsIndexed(banks) { index, model ->
                            FinanceItem(index, model.bankCd, model.bankNm, isSelected(model.bankCd)) { checked ->
                                toggleItem(model, checked)
                            }
                        }

                        // 카드
                        item {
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
                                Spacer(Modifier.weight(1f))
                                BaseText(
                                    text = "전체 선택",
                                    size = BaseTextSize.SMALL,
                                    fontWeight = FontWeight.Bold,
                                    color = R.color.all_select_color,
                                    modifier = Modifier.clickable {
                                        // This is the same select-all logic as the bank header,
                                        // applied to companyGubun 2 only, so bank selections are
                                        // unaffected.
                                        toggleAll(bankCompanies.filter { it.companyGubun == 2 })
                                    }
                                )
                            }
                            Spacer(modifier = Modifier.height(10.dp))
                        }

                        // As with banks, the card indices restart at 0 rather than continuing
                        // after the bank rows.
                        val cards = bankCompanies.filter { it.companyGubun == 2 }
                        itemsIndexed(cards) { index, model ->
                            FinanceItem(index, model.bankCd, model.bankNm, isSelected(model.bankCd)) { checked ->
                                toggleItem(model, checked)
                            }
                        }

                        // 하단 버튼에 가려지지 않도록 여백 확보
                        item {
                            // This matches the 57dp height of the bottom buttons, so the last card
                            // row can scroll clear of the button bar drawn over the list.
                            Spacer(modifier = Modifier.height(57.dp))
                        }
                    }
                }
            }

            // 하단 버튼 영역
            Column(
                modifier = Modifier
                    .background(Color.White)
                    .fillMaxWidth()
                    .padding(0.dp)
                    .align(Alignment.BottomCenter),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Cancel only calls onClose, so the selection is dropped. Confirm maps
                // selectedList to bankCd strings in selection order and calls onSelected before
                // onClose. The 3f and 7f weights split the row's width 3 to 7 between the two
                // buttons.
                Row(
                    modifier = Modifier,
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // 취소 버튼
                    Button(
                        onClick = onClose,
                        modifier = Modifier
                            .weight(3f)
                            .height(57.dp),
                        shape = RoundedCornerShape(0.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = colorResource(R.color.base_textfield_bg),
                            contentColor = Color.Black
                        ),
                        border = BorderStroke(1.dp, colorResource(R.color.basic_button_bg)),
                        content = searchCancelButtonContent
                    )

                    // 확인 버튼
                    Button(
                        onClick = {
                            val list = selectedList.map { it.bankCd }
                            onSelected(list)
                            onClose()
                        },
                        modifier = Modifier
                            .weight(7f)
                            .height(57.dp),
                        shape = RoundedCornerShape(0.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = colorResource(R.color.basic_button_bg),
                            contentColor = Color.White
                        ),
                        content = searchSendButtonContent
                    )
                }
            }

            // 로딩 UI
            if (loading) LoadingUI(true)
        }
    }
}

// Matching is by bankCd, not by model equality.
internal fun isSelected(list: List<BankCompanyModel>, bankCd: String): Boolean = list.any { it.bankCd == bankCd }

/**
 * With checked true, the item is added only if no entry shares its bankCd, so repeated checks
 * never duplicate it. With checked false, every entry with that bankCd is removed, and nothing
 * happens if none matches.
 */
internal fun toggleItem(selectedBankCds: MutableList<BankCompanyModel>, item: BankCompanyModel, checked: Boolean) {
    if (checked) {
        if (!selectedBankCds.any { it.bankCd == item.bankCd }) {
            selectedBankCds.add(item)
        }
    } else {
        selectedBankCds.removeAll { it.bankCd == item.bankCd }
    }
}

/**
 * Only onClose is supplied, so onSelected falls back to its empty default. The view model still
 * comes from koinViewModel.
 */
@Preview
@Composable
fun SearchScreenPreview() {
    SearchScreen(
        onClose = {},
    )
}
