package kr.co.solvilia.bizpay_v1_moneytax.presentation.viewmodel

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
     * Starts true, so the UI shows loading before the first load finishes.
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

            // Local rows only mark which codes are selected; names and numbers come from the
            // server list.
            val selectedBankCods = localBankCompanies.map { it.bankCd }.toSet()
            // A failed remote call gives an empty list, not the local data.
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

            _bankCompanies.value = allBankCompanies

            // A saved code missing from the remote list is dropped, and after a failed remote call
            // the callback gets an empty list.
            val selectedCompanies = allBankCompanies.filter { it.bankCd in selectedBankCods }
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
                // Only SMS rows for the newly chosen codes are deleted, before the list is
                // replaced.
                smsDao.deleteByBankCds(targetBankCds)
            }

            delay(1000) // 1초 대기

            // 기존 은행사 목록 초기화
            bankCompanyRepository.deleteAll()

            // 선택 목록을 다시 저장
            val entities = models.map { it.toEntity() }
            bankCompanyRepository.insertBankCompanys(entities)

            _isLoading.value = false
        }
    }

    suspend fun isLocalDataEmpty(): Boolean {
        val total = bankCompanyRepository.count().toInt()
        return total == 0
    }
}
