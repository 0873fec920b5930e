/*
 * Counts stored messages that are still in the PENDING state. If there are any, it posts one
 * reminder notification that shows the count. It then reports success whatever the count, so
 * WorkManager never retries it.
 */
package kr.co.solvilia.bizpay_v1_moneytax.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import kr.co.solvilia.bizpay_v1_moneytax.core.utils.NotificationUtil
import kr.co.solvilia.bizpay_v1_moneytax.data.DBProvider
import kr.co.solvilia.bizpay_v1_moneytax.data.local.db.entity.enums.PendingEnum
import kr.co.solvilia.bizpay_v1_moneytax.data.repository.SmsRepository

/**
 * 푸시 주기(1/3/6시간)마다 실행: 아직 처리되지 않은(PENDING) 문자가 있으면 건수를 알림으로 보여줌
 */
class PushWorker(
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        val smsRepository = SmsRepository(DBProvider.getDatabase(applicationContext).smsDao())
        // The state is passed by its enum name, and only PENDING rows are counted. Messages put on
        // HOLD are left out, so three rows with one on HOLD give a count of 2.
        val pendingCount = smsRepository.countByPending(PendingEnum.PENDING.name)

        if (pendingCount > 0) {
            NotificationUtil.show(
                applicationContext,
                "미처리 거래내역 알림",
                "장부에 등록하지 않은 거래내역이 ${pendingCount}건 있습니다.",
                notificationId = PUSH_NOTIFICATION_ID
            )
        }
        return Result.success()
    }

    companion object {
        // One id, so each reminder replaces the previous one.
        private const val PUSH_NOTIFICATION_ID = 1001
    }
}
