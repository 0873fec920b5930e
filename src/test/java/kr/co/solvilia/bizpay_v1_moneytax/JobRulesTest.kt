/*
 * Robolectric tests for job-level rules: matching inbox messages to saved banks, scheduling the
 * periodic push worker from preferences, keeping the latest SmsViewModel list when loads finish
 * out of order, applying a hold write before a reload, and row replacement by insertAll. Each test
 * seeds the database or preferences, drives the real code, and resetApp runs after every test.
 */
package kr.co.solvilia.bizpay_v1_moneytax

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.WorkInfo
import androidx.work.WorkManager
import java.time.Instant
import java.time.ZoneId
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.runBlocking
import kr.co.solvilia.bizpay_v1_moneytax.core.utils.BankSmsLoad
import kr.co.solvilia.bizpay_v1_moneytax.core.utils.SharedPreferenceHelper
import kr.co.solvilia.bizpay_v1_moneytax.data.DBProvider
import kr.co.solvilia.bizpay_v1_moneytax.data.local.db.dao.SmsDao
import kr.co.solvilia.bizpay_v1_moneytax.data.local.db.entity.BankCompanyEntity
import kr.co.solvilia.bizpay_v1_moneytax.data.local.db.entity.SmsEntity
import kr.co.solvilia.bizpay_v1_moneytax.data.local.db.entity.enums.PendingEnum
import kr.co.solvilia.bizpay_v1_moneytax.data.repository.BankCompanyRepository
import kr.co.solvilia.bizpay_v1_moneytax.data.repository.SmsRepository
import kr.co.solvilia.bizpay_v1_moneytax.presentation.viewmodel.SmsViewModel
import kr.co.solvilia.bizpay_v1_moneytax.support.FakeSmsInbox
import kr.co.solvilia.bizpay_v1_moneytax.support.resetApp
import kr.co.solvilia.bizpay_v1_moneytax.support.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class JobRulesTest {
    private val app: Application get() = ApplicationProvider.getApplicationContext()

    @After
    fun tearDown() = resetApp()

    @Test
    fun inboxSmsMatchesABankByTheEndOfTheNumberOrByTheBankName() = runBlocking {
        val db = DBProvider.getDatabase(app)
        // One bank has a phone number and one card company has an empty number, so the card
        // company can only be matched by its name appearing in the message.
        db.bankCompanyDao().insertAll(listOf(BankCompanyEntity("004", "국민은행", "16449999"), BankCompanyEntity("C01", "신한카드", "")))
        val now = System.currentTimeMillis()
        // The first sender has a country prefix and dashes but ends in 16449999, so it should
        // match 004. The second should match C01 through its bracketed name. The personal number
        // matches nothing and must not be stored.
        FakeSmsInbox.install(
            FakeSmsInbox.Sms(1, "+82-1644-9999", now - 1000, "출금 5,000원"),
            FakeSmsInbox.Sms(2, "0215881234", now - 2000, "[신한카드] 승인 7,000원"),
            FakeSmsInbox.Sms(3, "01012345678", now - 3000, "안부 문자")
        )

        val inserted = BankSmsLoad.loadSms(app, BankCompanyRepository(db.bankCompanyDao()), SmsRepository(db.smsDao()))

        assertTrue(inserted)
        assertEquals(listOf("004" to "출금 5,000원", "C01" to "[신한카드] 승인 7,000원"), db.smsDao().getAll().map { it.bankCd to it.body })
    }

    private fun periodicPush(): WorkInfo? =
        WorkManager.getInstance(app).getWorkInfosForUniqueWork("PeriodicPushWorker").get().firstOrNull()

    @Test
    fun pushWorkerStartsAtTheNextHourDivisibleByTheIntervalAndOnlyForValidIntervals() {
        // The interval is saved before push_setting is switched on, so the scheduling sees 6
        // hours. before is taken just ahead of scheduling, so before plus initialDelayMillis gives
        // roughly the first run time.
        SharedPreferenceHelper.putString(app, "push_schedule", "6")
        val before = System.currentTimeMillis()
        SharedPreferenceHelper.putString(app, "push_setting", "O")
        waitUntil { periodicPush()?.state == WorkInfo.State.ENQUEUED }

        val info = periodicPush()!!
        val firstRun = Instant.ofEpochMilli(before + info.initialDelayMillis).atZone(ZoneId.systemDefault())
        assertTrue(info.initialDelayMillis in 1..TimeUnit.HOURS.toMillis(6))
        // The added second absorbs the milliseconds between before and the scheduling call. For
        // example, a first run computed as 05:59:59.998 becomes 06:00:00.998, hour 6, and 6 % 6 is
        // 0.
        assertEquals(0, firstRun.plusSeconds(1).hour % 6)
        assertEquals(TimeUnit.HOURS.toMillis(6), info.periodicityInfo!!.repeatIntervalMillis)

        // 2 is not accepted as an interval, so the periodic work is expected to end up cancelled.
        SharedPreferenceHelper.putString(app, "push_schedule", "2")
        waitUntil { periodicPush()?.state == WorkInfo.State.CANCELLED }
    }

    @Test
    fun aSlowerEarlierListLoadDoesNotOverwriteTheLatestOne() {
        val dao = DBProvider.getDatabase(app).smsDao()
        runBlocking {
            dao.insert(SmsEntity(address = "16449999", bankCd = "004", bankNm = "국민은행", body = "대기건", pending = PendingEnum.PENDING, receivedAt = 1))
            dao.insert(SmsEntity(address = "16449999", bankCd = "004", bankNm = "국민은행", body = "보류건", pending = PendingEnum.HOLD, receivedAt = 2))
        }
        val allSms = CompletableDeferred<List<SmsEntity>>()
        // getAll is held open until allSms completes, so any load that goes through getAll
        // finishes after the HOLD load.
        val viewModel = SmsViewModel(SmsRepository(object : SmsDao by dao {
            override suspend fun getAll() = allSms.await()
        }))

        viewModel.loadByPending("HOLD")
        waitUntil { viewModel.smsList.value.isNotEmpty() }
        // Releasing the held load returns both rows, and idling the main looper delivers its
        // result. The list must still show only the HOLD row.
        allSms.complete(runBlocking { dao.getAll() })
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("보류건"), viewModel.smsList.value.map { it.body })
    }

    @Test
    fun aReloadAfterHoldWaitsForTheHoldToBeWritten() {
        val dao = DBProvider.getDatabase(app).smsDao()
        runBlocking {
            dao.insert(SmsEntity(address = "16449999", bankCd = "004", bankNm = "국민은행", body = "보류할 건", receivedAt = 1))
            dao.insert(SmsEntity(address = "16449999", bankCd = "004", bankNm = "국민은행", body = "남는 건", receivedAt = 2))
        }
        val held = runBlocking { dao.getAll() }.first { it.body == "보류할 건" }
        val write = CompletableDeferred<Unit>()
        // The hold write waits on write, so the reload and the count calls are issued while the
        // HOLD state is not yet stored.
        val viewModel = SmsViewModel(SmsRepository(object : SmsDao by dao {
            override suspend fun updatePendingById(id: Long, pending: String) {
                write.await()
                dao.updatePendingById(id, pending)
            }
        }))

        viewModel.updatePendingById(held.id, "HOLD")
        viewModel.loadByPending("PENDING")
        viewModel.loadSmsCounts()
        shadowOf(Looper.getMainLooper()).idle()
        // The write is let through only after the queued main-thread work has run. The expected
        // list and counts can only appear if the reload and the counts ran after the write.
        write.complete(Unit)
        waitUntil { viewModel.smsList.value.isNotEmpty() && viewModel.holdCount.value == 1 }

        assertEquals(listOf("남는 건"), viewModel.smsList.value.map { it.body })
        assertEquals(1, viewModel.pendingCount.value)
    }

    @Test
    fun insertAllReplacesARowWithTheSameKey() = runBlocking {
        val dao = DBProvider.getDatabase(app).smsDao()
        dao.insert(SmsEntity(address = "16449999", bankCd = "004", bankNm = "국민은행", body = "처음", receivedAt = 1))
        val row = dao.getAll().single()

        // row keeps its generated id, so its copy replaces the stored row rather than adding one.
        // The new entity is given no pending value and is expected to come back as PENDING.
        dao.insertAll(row.copy(body = "고친 본문", pending = PendingEnum.HOLD), SmsEntity(address = "15447000", bankCd = "C01", bankNm = "신한카드", body = "새 건", receivedAt = 2))

        assertEquals(listOf("새 건" to PendingEnum.PENDING, "고친 본문" to PendingEnum.HOLD), dao.getAll().map { it.body to it.pending })
    }
}
