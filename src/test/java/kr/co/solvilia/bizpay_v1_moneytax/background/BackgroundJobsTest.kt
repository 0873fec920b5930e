/*
 * Robolectric tests for the background paths: the SMS receiver, the notification listener, the
 * boot receiver, PushWorker, DailyWorker, NotificationUtil, and opening a database file already on
 * disk. setUp grants notification and SMS-read permissions and saves two banks, 004 with 16449999
 * and C01 with 15447000, which senders must match. Results are read back from Room and the shadow
 * NotificationManager.
 */
package kr.co.solvilia.bizpay_v1_moneytax.background

import android.Manifest
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.os.Process
import android.service.notification.StatusBarNotification
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.Configuration
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.testing.WorkManagerTestInitHelper
import kotlinx.coroutines.runBlocking
import kr.co.solvilia.bizpay_v1_moneytax.MainActivity
import kr.co.solvilia.bizpay_v1_moneytax.MyApp
import kr.co.solvilia.bizpay_v1_moneytax.core.utils.NotificationUtil
import kr.co.solvilia.bizpay_v1_moneytax.core.utils.SharedPreferenceHelper
import kr.co.solvilia.bizpay_v1_moneytax.data.DBProvider
import kr.co.solvilia.bizpay_v1_moneytax.data.local.db.AppDatabase
import kr.co.solvilia.bizpay_v1_moneytax.data.local.db.entity.BankCompanyEntity
import kr.co.solvilia.bizpay_v1_moneytax.data.local.db.entity.SmsEntity
import kr.co.solvilia.bizpay_v1_moneytax.data.local.db.entity.enums.PendingEnum
import kr.co.solvilia.bizpay_v1_moneytax.listener.NotificationListenerService
import kr.co.solvilia.bizpay_v1_moneytax.receiver.BootReceiver
import kr.co.solvilia.bizpay_v1_moneytax.receiver.SMSReceiver
import kr.co.solvilia.bizpay_v1_moneytax.support.FakeSmsInbox
import kr.co.solvilia.bizpay_v1_moneytax.support.resetApp
import kr.co.solvilia.bizpay_v1_moneytax.support.smsReceivedIntent
import kr.co.solvilia.bizpay_v1_moneytax.support.startStandIn
import kr.co.solvilia.bizpay_v1_moneytax.support.stopStandIn
import kr.co.solvilia.bizpay_v1_moneytax.support.waitUntil
import kr.co.solvilia.bizpay_v1_moneytax.worker.DailyWorker
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class BackgroundJobsTest {
    private val app: Application get() = ApplicationProvider.getApplicationContext()
    private val db: AppDatabase get() = DBProvider.getDatabase(app)
    /**
     * This is a getter, so each read returns all notifications posted so far.
     */
    private val notifications get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications

    @Before
    fun setUp() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.READ_SMS)
        runBlocking {
            db.bankCompanyDao().insertAll(listOf(
                BankCompanyEntity("004", "국민은행", "16449999"),
                BankCompanyEntity("C01", "신한카드", "15447000")
            ))
        }
    }

    @After
    fun tearDown() = resetApp()

    private fun storedBodies() = runBlocking { db.smsDao().getAll() }.map { it.body }

    @Test
    fun incomingBankSmsIsStoredOnceAndNotifiedAndUnknownSendersAreIgnored() {
        // A fixed timestamp lets receivedAt be compared exactly. It also makes the second message
        // identical to the first in sender, body and time.
        val time = 1_760_000_000_000L
        SMSReceiver().onReceive(app, smsReceivedIntent("16449999", "국민은행 출금 30,000원", time))
        waitUntil { notifications.size == 1 }
        // Neither the repeated message nor the one from a personal number may add a row or a
        // notification. The fixed sleep gives any background insert time to land before the
        // checks.
        SMSReceiver().onReceive(app, smsReceivedIntent("16449999", "국민은행 출금 30,000원", time))
        SMSReceiver().onReceive(app, smsReceivedIntent("01099998888", "안녕하세요", time + 1000))
        Thread.sleep(300)

        val stored = runBlocking { db.smsDao().getAll() }
        assertEquals(listOf("국민은행 출금 30,000원"), stored.map { it.body })
        // The row takes its bank code and name from the matching saved bank and starts as PENDING.
        assertEquals(Triple("004", "국민은행", PendingEnum.PENDING), stored[0].let { Triple(it.bankCd, it.bankNm, it.pending) })
        assertEquals(time, stored[0].receivedAt)
        assertEquals(1, notifications.size)

        // A long SMS arrives in parts: its whole text is one row.
        SMSReceiver().onReceive(app, smsReceivedIntent("16449999", "국민은행 출금 70,000원 ", time - 60_000, "잔액 1,230,000원"))
        // A second notification shows that the multipart message was taken as new rather than as a
        // duplicate. Its parts are joined, trailing space included, into one body.
        waitUntil { notifications.size == 2 }
        assertEquals("국민은행 출금 70,000원 잔액 1,230,000원", storedBodies().last())
    }

    /**
     * Wraps a built notification in a StatusBarNotification from pkg, with the given post time,
     * and passes it to the service as the system would. The default pkg is one whose bank
     * notifications the test expects to be stored.
     */
    private fun post(service: NotificationListenerService, title: String, text: String, postTime: Long, pkg: String = "com.samsung.android.messaging") {
        val notification = Notification.Builder(app, "x").setContentTitle(title).setContentText(text).build()
        service.onNotificationPosted(StatusBarNotification(pkg, pkg, 1, null, 0, 0, notification, Process.myUserHandle(), null, postTime))
    }

    @Test
    fun messagingNotificationsFromABankAreStoredOnceWithoutAdsOrCodes() {
        SharedPreferenceHelper.putString(app, "push_setting", "O")
        SharedPreferenceHelper.putString(app, "push_schedule", "0")
        val service = Robolectric.setupService(NotificationListenerService::class.java)

        // The title has a left-to-right mark before the name and a no-break space after it, yet it
        // must still match C01.
        post(service, "\u200E신한카드\u00A0", "신한카드 승인 8,900원", 1000)
        waitUntil { storedBodies().size == 1 }
        // Each of these must be rejected: the same message again, an ad, a verification code from
        // the card's number, a matching title from another package, and a personal contact.
        post(service, "신한카드", "신한카드 승인 8,900원", 1000)
        post(service, "신한카드", "(광고) 혜택 안내 무료수신거부 080", 2000)
        post(service, "15447000", "[신한카드] 인증번호 123456", 3000)
        post(service, "신한카드", "다른 앱의 알림", 4000, pkg = "com.example.other")
        post(service, "엄마", "저녁 먹자", 5000)
        Thread.sleep(300)

        assertEquals(listOf("신한카드 승인 8,900원"), storedBodies())
        assertEquals("C01", runBlocking { db.smsDao().getAll() }[0].bankCd)
        waitUntil { notifications.size == 1 }
    }

    @Test
    fun bootBackfillsTheLastDayFromBanksOnlyWithReadSms() {
        SharedPreferenceHelper.putString(app, "push_setting", "O")
        val now = System.currentTimeMillis()
        // The inbox holds a bank message an hour old, a bank message two days old and a personal
        // one a minute old. Only the first is both within the last day and from a saved bank.
        FakeSmsInbox.install(
            FakeSmsInbox.Sms(1, "16449999", now - 3_600_000, "국민은행 입금 10,000원"),
            FakeSmsInbox.Sms(2, "16449999", now - 2 * 86_400_000L, "국민은행 그저께"),
            FakeSmsInbox.Sms(3, "01012341234", now - 60_000, "친구 문자")
        )

        // Without READ_SMS, the boot backfill must store nothing.
        shadowOf(app).denyPermissions(Manifest.permission.READ_SMS)
        BootReceiver().onReceive(app, Intent(Intent.ACTION_BOOT_COMPLETED))
        Thread.sleep(300)
        assertEquals(emptyList<String>(), storedBodies())

        shadowOf(app).grantPermissions(Manifest.permission.READ_SMS)
        BootReceiver().onReceive(app, Intent(Intent.ACTION_BOOT_COMPLETED))
        waitUntil { storedBodies().isNotEmpty() }
        // A further boot with the permission granted must not insert the same message again.
        BootReceiver().onReceive(app, Intent(Intent.ACTION_BOOT_COMPLETED))
        Thread.sleep(300)
        assertEquals(listOf("국민은행 입금 10,000원"), storedBodies())
    }

    @Test
    fun pushWorkerNotifiesHowManyArePendingAndStaysQuietWithNone() {
        // The synchronous executor runs enqueued work on the calling thread once its constraints
        // are met.
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        // Has MyApp enqueue one run under the unique name PushWorkerTestOnce, marks its
        // constraints met so it runs, and waits until it reaches a finished state.
        fun runOnce(): WorkInfo {
            (app as MyApp).runPushWorkerNowForTest()
            val id = WorkManager.getInstance(app).getWorkInfosForUniqueWork("PushWorkerTestOnce").get()[0].id
            WorkManagerTestInitHelper.getTestDriver(app)!!.setAllConstraintsMet(id)
            lateinit var info: WorkInfo
            waitUntil { WorkManager.getInstance(app).getWorkInfoById(id).get()!!.also { info = it }.state.isFinished }
            return info
        }

        // With no rows, the run succeeds and posts nothing.
        assertEquals(WorkInfo.State.SUCCEEDED, runOnce().state)
        assertEquals(0, notifications.size)

        runBlocking {
            db.smsDao().insert(SmsEntity(address = "16449999", bankCd = "004", bankNm = "국민은행", body = "a", receivedAt = 1))
            db.smsDao().insert(SmsEntity(address = "16449999", bankCd = "004", bankNm = "국민은행", body = "b", receivedAt = 2))
            // Two PENDING rows and one HOLD row, so the single notification must say 2건.
            db.smsDao().insert(SmsEntity(address = "16449999", bankCd = "004", bankNm = "국민은행", body = "c", receivedAt = 3, pending = PendingEnum.HOLD))
        }
        runOnce()
        val text = notifications.single().extras.getCharSequence(Notification.EXTRA_TEXT).toString()
        assertTrue(text, text.contains("2건"))
    }

    @Test
    fun dailyWorkerRefreshesSavedBanksFromTheServerAndRetriesOnError() {
        runBlocking {
            // Overwrites 004 with an old name and number and adds 999. After the refresh, 004 must
            // carry the server's values again, C01 must stay, and 999 must be gone.
            db.bankCompanyDao().insertAll(listOf(BankCompanyEntity("004", "옛이름", "0000"), BankCompanyEntity("999", "없어진은행", "1111")))
        }
        val worker = TestListenableWorkerBuilder<DailyWorker>(app).build()
        // The try/finally stops the server even when the assertion fails.
        val server = startStandIn()
        try {
            assertEquals(ListenableWorker.Result.success(), runBlocking { worker.doWork() })
        } finally {
            stopStandIn(server)
        }
        val refreshed = runBlocking { db.bankCompanyDao().getBankCompanyList() }
        assertEquals(setOf(BankCompanyEntity("004", "국민은행", "16449999"), BankCompanyEntity("C01", "신한카드", "15447000")), refreshed.toSet())

        // With the api.server property overridden, the service call fails. doWork must then return
        // retry and leave the refreshed rows untouched, and the property is cleared afterwards.
        System.setProperty("api.server", "http://127.0.0.1:9")
        try {
            assertEquals(ListenableWorker.Result.retry(), runBlocking { worker.doWork() })
        } finally {
            System.clearProperty("api.server")
        }
        assertEquals(refreshed.toSet(), runBlocking { db.bankCompanyDao().getBankCompanyList() }.toSet())
    }

    @Test
    fun notificationShowsOnlyWithPermissionAndOpensTheApp() {
        // With the permission from setUp the notification is posted, and its content intent
        // targets MainActivity.
        NotificationUtil.show(app, "제목", "본문", notificationId = 7)
        val shown = notifications.single()
        assertEquals(MainActivity::class.java.name, shadowOf(shown.contentIntent).savedIntent.component?.className)

        // After POST_NOTIFICATIONS is denied, a second call must not post anything.
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS)
        NotificationUtil.show(app, "제목", "본문2", notificationId = 8)
        assertEquals(1, notifications.size)
    }

    @Test
    fun databaseLeftByAnEarlierRunOpensAgain() {
        resetApp()
        // The database file is deleted and rebuilt directly with SQLite. It gets the sms_entity
        // table, Room's master table, one row and version 1.
        app.deleteDatabase("bizpay_v1_moneytax_database")
        // The file as the app's schema (identity hash from createAllTables) leaves it on disk.
        SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("bizpay_v1_moneytax_database").apply { parentFile?.mkdirs() }, null).use {
            it.execSQL("CREATE TABLE `sms_entity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `address` TEXT NOT NULL, `bankCd` TEXT NOT NULL, `bankNm` TEXT NOT NULL, `body` TEXT NOT NULL, `pending` TEXT NOT NULL, `receivedAt` INTEGER NOT NULL)")
            it.execSQL("CREATE TABLE room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
            it.execSQL("INSERT INTO room_master_table (id,identity_hash) VALUES(42, '11d5259d6a40e52fb7ffcd9ccf943a1c')")
            it.execSQL("INSERT INTO sms_entity (address, bankCd, bankNm, body, pending, receivedAt) VALUES ('1', '004', '국민은행', '남아있음', 'PENDING', 1)")
            it.version = 1
        }

        // Room must open this file without clearing it, so the row written by hand is still
        // readable.
        assertEquals(listOf("남아있음"), storedBodies())
    }
}
