/*
 * Wraps the SMS DAO for storing received messages, checking for them by sender address and
 * received time, and reading, counting or updating them by a pending status passed as a string.
 */
package kr.co.solvilia.bizpay_v1_moneytax.data.repository

import kr.co.solvilia.bizpay_v1_moneytax.data.local.db.dao.SmsDao
import kr.co.solvilia.bizpay_v1_moneytax.data.local.db.entity.SmsEntity

class SmsRepository(
    private val smsDao: SmsDao,
) {

    suspend fun getAllSms(): List<SmsEntity> {
        return smsDao.getAll()
    }

    /**
     * cardCds defaults to an empty list and is passed to the DAO unchanged along with the pending
     * value.
     */
    suspend fun getPendingSmsList(pending: String, cardCds: List<String> = emptyList()): List<SmsEntity> {
        return smsDao.getAllByPending(pending, cardCds)
    }

    suspend fun insertSms(sms: SmsEntity) {
        smsDao.insert(sms)
    }

    suspend fun deleteSmsById(id: Long) {
        smsDao.deleteById(id)
    }

    suspend fun countByActive(): Long {
        return smsDao.countByActive()
    }

    /**
     * Looks for a row with the same address and receivedAt before inserting. It returns true only
     * when it inserted a row. The check and the insert are two separate DAO calls.
     */
    suspend fun insertIfNotExists(entity: SmsEntity): Boolean {
        val duplicateCount = smsDao.exists(entity.address, entity.receivedAt)
        return if (duplicateCount == 0) {
            smsDao.insert(entity)
            true
        } else {
            false
        }
    }

    suspend fun existsSmsAddress(
        address: String
    ): Boolean {
        return smsDao.existsSmsAddress(address) > 0;
    }

    suspend fun existsSms(
        address: String,
        receivedAt: Long
    ): Boolean {
        return smsDao.exists(address, receivedAt) > 0;
    }

    suspend fun countByPending(
        pending: String,
        cardCds: List<String> = emptyList()
    ): Int {
        return smsDao.countByPending(pending, cardCds);
    }

    // id로 pending 상태 수정
    suspend fun updatePendingById(id: Long, pending: String) {
        return smsDao.updatePendingById(id, pending);
    }
}
