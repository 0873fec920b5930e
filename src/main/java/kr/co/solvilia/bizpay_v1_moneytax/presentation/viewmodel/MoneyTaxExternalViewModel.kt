/*
 * Holds the screen state for external integration as StateFlows: the checked SMS items, the login
 * result, the abstract list, the stored company list and the counts from sending evidence. Login
 * posts the credentials and, on a true result, replaces the stored company rows before it
 * publishes the response and calls back. fetchAbstracts refreshes the repository from the network
 * and then publishes what it reads back. fetchEvidenceSave sends requests one by one, counts
 * successes and failures, and marks each SMS that was sent. The login and evidence-send flows
 * share isLoading.
 */
package kr.co.solvilia.bizpay_v1_moneytax.presentation.viewmodel

import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kr.co.solvilia.bizpay_v1_moneytax.core.network.ApiResponse
import kr.co.solvilia.bizpay_v1_moneytax.core.network.model.MoneyTaxLoginResponse
import kr.co.solvilia.bizpay_v1_moneytax.core.network.service.MoneyTaxService
import kr.co.solvilia.bizpay_v1_moneytax.core.network.service.request.ExternalEvidenceRequest
import kr.co.solvilia.bizpay_v1_moneytax.core.network.service.request.MoneyTaxLoginRequest
import kr.co.solvilia.bizpay_v1_moneytax.data.local.db.entity.ExternalAbstractEntity
import kr.co.solvilia.bizpay_v1_moneytax.data.local.db.entity.UserCompanyEntity
import kr.co.solvilia.bizpay_v1_moneytax.data.repository.MoneyTaxRepository
import kr.co.solvilia.bizpay_v1_moneytax.data.repository.SmsRepository
import kr.co.solvilia.bizpay_v1_moneytax.data.repository.UserCompanyRepository
import kr.co.solvilia.bizpay_v1_moneytax.domain.model.SmsSelectionModel

/**
 * 외부연동 ViewModel
 * SMS 선택, 로그인, 증빙 전송 등 외부 연동 기능 관리
 */
class MoneyTaxExternalViewModel(
    private val repository: MoneyTaxRepository,
    private val userCompanyRepository: UserCompanyRepository,
    private val smsRepository: SmsRepository
) : ViewModel() {

    /**
     * Both login and fetchEvidenceSave set this true when they start and false in their finally
     * blocks.
     */
    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading

    /**
     * Stays null until a login returns result true, and goes back to null on every failure path.
     */
    private val _loginResponse = MutableStateFlow<MoneyTaxLoginResponse?>(null)
    val loginResponse: StateFlow<MoneyTaxLoginResponse?> = _loginResponse

    /**
     * Holds only checked models, with at most one entry per sms.id.
     */
    private val _selectedItems = MutableStateFlow<List<SmsSelectionModel>>(emptyList())
    val selectedItems: StateFlow<List<SmsSelectionModel>> = _selectedItems

    /**
     * Starts as true so the UI shows loading until the first fetchAbstracts call finishes.
     */
    private val _externalAbstractIsLoading = MutableStateFlow(true)
    val externalAbstractIsLoading: StateFlow<Boolean> = _externalAbstractIsLoading

    private val _entityList = MutableStateFlow<List<ExternalAbstractEntity>>(emptyList())
    val entityList: StateFlow<List<ExternalAbstractEntity>> = _entityList.asStateFlow()

    private val _userCompanyList = MutableStateFlow<List<UserCompanyEntity>>(emptyList())
    val userCompanyList: StateFlow<List<UserCompanyEntity>> = _userCompanyList.asStateFlow()

    /**
     * Counts successes in the current batch only, because fetchEvidenceSave and clearSendResult
     * reset it to zero.
     */
    private val _sendSuccess = MutableStateFlow(0)
    val sendSuccess: StateFlow<Int> = _sendSuccess.asStateFlow()

    private val _failureCount = MutableStateFlow(0)
    val failureCount: StateFlow<Int> = _failureCount.asStateFlow()

    /**
     * Removes any entry with the same sms id and adds the model back only if it is checked. For
     * example, with [A, B], a checked A gives [B, A] and an unchecked A gives [B].
     */
    fun toggleSelection(model: SmsSelectionModel) {
        val currentList = _selectedItems.value.toMutableList()
        currentList.removeAll { it.sms.id == model.sms.id }
        if (model.isChecked) {
            currentList.add(model)
        }
        // A new list is assigned because StateFlow emits only when the new value is not equal to
        // the current one.
        _selectedItems.value = currentList
    }

    fun clearSelection() {
        _selectedItems.value = emptyList()
    }

    fun login(
        context: Context,
        id: String,
        pwd: String,
        onFailure: () -> Unit,
        onSuccess: () -> Unit
    ) {
        // The request, the DB writes and the callbacks all run in one coroutine, so onSuccess sees
        // the new company rows already stored.
        viewModelScope.launch {
            _isLoading.value = true
            try {
                val body = MoneyTaxLoginRequest(id, pwd)
                when (val res = MoneyTaxService.login(context, body)) {
                    is ApiResponse.Success -> {
                        // A Success response can still carry result false, and that case is
                        // handled the same way as an Error.
                        if (res.data.result)  {
                            // 로그인 성공 후 이전 사업자 정보 삭제
                            userCompanyRepository.deleteAll()

                            // 서버 응답 정보를 ROOM DB에 저장
                            val entities = res.data.list.map { item ->
                                UserCompanyEntity(
                                    companySeq = item.companySeq,
                                    companyName = item.companyName,
                                    bizGroup = item.bizGroup,
                                    bizNumber = item.bizNumber,
                                    ceoRrno = item.ceoRrno,
                                    role = item.role,
                                    acSeq = item.acSeq
                                )
                            }

                            // 사업자 정보 저장
                            userCompanyRepository.insertUserCompanys(entities)

                            // The response is published only after the old companies are deleted
                            // and the new ones are inserted.
                            _loginResponse.value = res.data
                            onSuccess()
                        } else {
                            _loginResponse.value = null
                            onFailure()
                        }
                    }
                    is ApiResponse.Error -> {
                        _loginResponse.value = null
                        onFailure()
                    }
                }
            } catch (e: Exception) {
                // Any exception, including one from the DB calls, ends with a null response and
                // onFailure.
                _loginResponse.value = null
                onFailure()
            } finally {
                // The loading flag is cleared on every path, whether the call succeeded, failed or
                // threw.
                _isLoading.value = false
            }
        }
    }

    fun fetchAbstracts(context: Context) {
        viewModelScope.launch {
            _externalAbstractIsLoading.value = true
            try {
                // The list shown comes from a full read of local storage after the fetch, not
                // straight from the network response.
                repository.fetchAndSaveAbstracts(context)
                val list = repository.getAllAbstracts()
                // If the fetch throws, the read is skipped and entityList keeps its previous
                // value.
                _entityList.value = list
            } catch (e: Exception) {
                // 오류는 무시하고 로딩 상태만 해제
            } finally {
                // The flag is cleared even when an error was swallowed, so the UI cannot stay in a
                // loading state.
                _externalAbstractIsLoading.value = false
            }
        }
    }

    /**
     * DB에서 사용자 사업자 목록을 가져옴
     */
    fun loadUserCompanyList() {
        viewModelScope.launch {
            try {
                // Returns whatever the last successful login stored. On error the published list
                // stays as it was.
                val companies = userCompanyRepository.getUserCompanyList()
                _userCompanyList.value = companies
            } catch (e: Exception) {
                Log.e("MoneyTaxExternalViewModel", "Error loading user company list", e)
            }
        }
    }

    fun fetchEvidenceSave(
        context: Context,
        list: List<ExternalEvidenceRequest>
    ) {
        viewModelScope.launch {
            _isLoading.value = true
            // The counters are reset before any request is sent, so they describe this batch only.
            _sendSuccess.value = 0
            _failureCount.value = 0

            try {
                // The whole loop runs on the IO dispatcher, and the requests are sent in list
                // order, one at a time.
                withContext(Dispatchers.IO) {
                    for (request in list) {
                        // The try block wraps each request, so a failure, including one from the
                        // token check, is counted and the loop goes on to the next request.
                        try {
                            // 토큰 먼저 체크
                            MoneyTaxService.ensureValidAccessToken(context)
                            
                            // evidenceSave 호출
                            val res = MoneyTaxService.evidenceSave(context, request)
                            
                            when (res) {
                                is ApiResponse.Success -> {
                                    // update is used so each increment reads and writes
                                    // atomically. For example, three requests with two successes
                                    // and one Error end with sendSuccess 2 and failureCount 1.
                                    _sendSuccess.update { it + 1 }

                                    // Only requests that succeed change their SMS row to "SEND",
                                    // and failed ones are left untouched.
                                    smsRepository.updatePendingById(
                                        request.id,
                                        "SEND"
                                    )
                                    Log.d("MoneyTaxExternalViewModel", "Evidence saved successfully for ${request.category}")
                                }
                                is ApiResponse.Error -> {
                                    _failureCount.update { it + 1 }
                                    Log.e("MoneyTaxExternalViewModel", "Error saving evidence for ${request.category}: ${res.throwable.message}")
                                }
                            }
                        } catch (e: Exception) {
                            _failureCount.update { it + 1 }
                            Log.e("MoneyTaxExternalViewModel", "Exception for ${request.category}", e)
                        }
                    }
                }
            } catch (e: Exception) {
                // This is reached only by an exception that escapes withContext, not by the
                // per-request failures counted above.
                Log.e("MoneyTaxExternalViewModel", "Exception during evidence save", e)
            } finally {
                // isLoading is cleared after the whole batch is done, not after each request.
                _isLoading.value = false
            }
        }
    }

    /**
     * 전송 결과 초기화
     */
    fun clearSendResult() {
        // The results are reset without touching isLoading or selectedItems.
        _sendSuccess.value = 0
        _failureCount.value = 0
    }
}
