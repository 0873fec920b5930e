/*
 * Keeps the list of bank and card companies shown on screen, built from the server list, and the
 * user's chosen companies stored through the repository. loadBankCompanies marks which server
 * entries are already chosen. saveSelectedCompanies replaces the stored choice. The gubun loaders
 * refresh one kind of company in bankCompanies. bankCompanies and isLoading are StateFlows the UI
 * observes, and each public call launches its own coroutine in viewModelScope, so calls can
 * overlap and the last write to a flow wins.
 */
package kr.co.solvilia.bizpay_v1_moneytax.presentation.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kr.co.solvilia.bizpay_v1_moneytax.core.network.ApiResponse
import kr.co.solvilia.bizpay_v1_moneytax.core.network.service.BankCompanyService
import kr.co.solvilia.bizpay_v1_moneytax.data.local.db.dao.SmsDao
import kr.co.solvilia.bizpay_v1_moneytax.data.repository.BankCompanyRepository

class BankCompanyViewModel(
    private val smsDao: SmsDao,
    private val bankCompanyRepository: BankCompanyRepository
) : ViewModel() {

    /**
     * Starts true so the screen shows loading until the first load or save ends.
     */
    private val _isLoading = MutableStateFlow(true)
    val isLoading: StateFlow<Boolean> = _isLoading

    private val _bankCompanies = MutableStateFlow<List<BankCompanyModel>>(emptyList())
    val bankCompanies: StateFlow<List<BankCompanyModel>> = _bankCompanies

    fun loadBankCompanies(onSelectedSync: (List<BankCompanyModel>) -> Unit) {
        viewModelScope.launch {
            _isLoading.value = true
            // 로컬 데이터 로드
            val localBankCompanies = bankCompanyRepository.getBankCompanyList()
                .map { it.toModel() }

            // Chosen entries are taken from the remote list: with stored codes A and B and remote
            // codes A and C, the callback gets only A, and B is dropped.
            val selectedBankCds = localBankCompanies.map { it.bankCd }.toSet()
            val allBankCompanies =
                when (val remote = BankCompanyService.getBankCompanyList()) {
                    is ApiResponse.Success -> {
                        remote.data.map {
                            BankCompanyModel(
                                bankCd = it.bankCd,
                                bankNm = it.bankNm,
                                telNumber = it.telNumber,
                                companyGubun = it.companyGubun
                            )
                        }
                    }

                    else -> emptyList()
                }

            // On any non-Success response the list becomes empty and the callback gets an empty
            // list.
            _bankCompanies.value = allBankCompanies

            val selectedCompanies = allBankCompanies.filter { it.bankCd in selectedBankCds }
            onSelectedSync(selectedCompanies)

            _isLoading.value = false
        }
    }

    fun saveSelectedCompanies(
        models: List<BankCompanyModel>,
        smsDelete: Boolean = false
    ) {
        val targetBankCds = models.map { it.bankCd }

        viewModelScope.launch {
            _isLoading.value = true

            // SMS 삭제 처리
            if (smsDelete) {
                // SMS rows of the codes left out of the new choice are deleted, before the list
                // is replaced.
                smsDao.deleteByBankCds(targetBankCds)
            }

            delay(1000) // 1초 대기

            // 기존 은행사 목록 초기화
            bankCompanyRepository.deleteAll()

            // 선택 목록을 다시 저장
            val entities = models.map { it.toEntity() }
            // Stored rows are fully replaced because deleteAll runs first, so afterwards the
            // stored choice equals models, and an empty models leaves nothing stored.
            bankCompanyRepository.insertBankCompanys(entities)

            _isLoading.value = false
        }
    }

    /**
     * True only when the repository count is zero, and it must be called from a coroutine.
     */
    suspend fun isLocalDataEmpty(): Boolean {
        val total = bankCompanyRepository.count().toInt()
        return total == 0
    }
    /**
     * 은행(companyGubun 1) 목록을 서버에서 받아 bankCompanies에 반영한 뒤 onSuccess, 실패 시 onFailure.
     */
    fun getNonBusinessBankList(onFailure: () -> Unit, onSuccess: () -> Unit, context: Context) {
        loadCompaniesByGubun(1, onFailure, onSuccess)
    }

    /**
     * 카드사(companyGubun 2) 목록을 서버에서 받아 bankCompanies에 반영한 뒤 onSuccess, 실패 시 onFailure.
     */
    fun getNonBusinessCardList(onFailure: () -> Unit, onSuccess: () -> Unit, context: Context) {
        loadCompaniesByGubun(2, onFailure, onSuccess)
    }

    // Replaces only the rows of this companyGubun, so the bank and card calls do not erase each
    // other's rows.
    private fun loadCompaniesByGubun(companyGubun: Int, onFailure: () -> Unit, onSuccess: () -> Unit) {
        // isLoading is left unchanged on this path.
        viewModelScope.launch {
            when (val remote = BankCompanyService.getBankCompanyList()) {
                is ApiResponse.Success -> {
                    val fetched = remote.data.filter { it.companyGubun == companyGubun }.map {
                        BankCompanyModel(it.bankCd, it.bankNm, it.telNumber, it.companyGubun)
                    }
                    // Rows of other kinds keep their order and the fetched ones go last: with bank
                    // X and card Y, reloading cards that return Z gives X then Z.
                    _bankCompanies.value = _bankCompanies.value.filter { it.companyGubun != companyGubun } + fetched
                    onSuccess()
                }
                is ApiResponse.Error -> onFailure()
            }
        }
    }
}
