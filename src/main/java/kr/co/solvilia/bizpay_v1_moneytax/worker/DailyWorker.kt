package kr.co.solvilia.bizpay_v1_moneytax.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import kr.co.solvilia.bizpay_v1_moneytax.core.network.ApiResponse
import kr.co.solvilia.bizpay_v1_moneytax.core.network.service.BankCompanyService
import kr.co.solvilia.bizpay_v1_moneytax.data.DBProvider
import kr.co.solvilia.bizpay_v1_moneytax.data.local.db.entity.BankCompanyEntity
import kr.co.solvilia.bizpay_v1_moneytax.data.repository.BankCompanyRepository

/**
 * 매일 새벽 1시: 저장된 카드사/은행 정보를 서버 목록으로 갱신
 * Saved codes keep the server's current name and number; a code the server no longer lists is
 * dropped. A server error keeps the saved rows and asks for a retry.
 */
class DailyWorker(
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        val repository = BankCompanyRepository(DBProvider.getDatabase(applicationContext).bankCompanyDao())
        val savedCds = repository.getBankCompanyList().map { it.bankCd }.toSet()

        return when (val remote = BankCompanyService.getBankCompanyList()) {
            is ApiResponse.Success -> {
                val updated = remote.data
                    .filter { it.bankCd in savedCds }
                    .map { BankCompanyEntity(bankCd = it.bankCd, bankNm = it.bankNm, telNumber = it.telNumber) }
                repository.deleteAll()
                repository.insertBankCompanys(updated)
                Result.success()
            }
            is ApiResponse.Error -> Result.retry()
        }
    }
}
