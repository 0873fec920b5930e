package kr.co.solvilia.bizpay_v1_moneytax.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kr.co.solvilia.bizpay_v1_moneytax.data.local.db.entity.SmsEntity
import kr.co.solvilia.bizpay_v1_moneytax.data.repository.SmsRepository

class SmsViewModel(
    private val smsRepository: SmsRepository
) : ViewModel() {

    // 전체 SMS 리스트
    private val _smsList = MutableStateFlow<List<SmsEntity>>(emptyList())
    val smsList: StateFlow<List<SmsEntity>> = _smsList

    // 마지막 목록 로드만 목록을 씀
    private var loadJob: Job? = null

    // 마지막 상태 변경 (앞선 변경을 기다린 뒤 씀); 로드와 건수는 이것이 끝난 뒤에 읽음
    private var writeJob: Job? = null

    init {
        // 초기 로딩 시 전체 SMS 로드
        loadJob = viewModelScope.launch {
            _smsList.value = smsRepository.getAllSms()
        }
    }

    // pending 상태별 건수
    private val _pendingCount = MutableStateFlow(0)
    val pendingCount: StateFlow<Int> = _pendingCount
    private val _holdCount = MutableStateFlow(0)
    val holdCount: StateFlow<Int> = _holdCount

    // pending 상태별 SMS 로드
    fun loadByPending(pending: String, cardCds: List<String> = emptyList()) {
        loadJob?.cancel()
        val writes = writeJob
        loadJob = viewModelScope.launch {
            writes?.join()
            val list = smsRepository.getPendingSmsList(pending, cardCds)
            _smsList.value = list.toList()
        }
    }

    // 새로고침
    fun refresh(pending: String) {
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            _smsList.value = smsRepository.getPendingSmsList(pending).toList()
        }
    }

    // cardCds 기반으로 pending 상태별 count 조회
    fun loadSmsCounts(cardCds: List<String> = emptyList()) {
        val writes = writeJob
        viewModelScope.launch {
            writes?.join()
            // The two counts come from separate queries, so observers can briefly see a new
            // pending count next to an old hold count.
            _pendingCount.value = smsRepository.countByPending("PENDING", cardCds)
            _holdCount.value = smsRepository.countByPending("HOLD", cardCds)
        }
    }

    /**
     * Only writes the row on the IO dispatcher; smsList and the counts keep their old values until
     * a load method runs again, and a load started after this call waits for the write.
     */
    fun updatePendingById(id: Long, pending: String) {
        val previous = writeJob
        writeJob = viewModelScope.launch(Dispatchers.IO) {
            previous?.join()
            smsRepository.updatePendingById(id, pending)
        }
    }

    fun deleteSmsById(id: Long) {
        viewModelScope.launch(Dispatchers.IO) {
            smsRepository.deleteSmsById(id)
        }
    }



}
