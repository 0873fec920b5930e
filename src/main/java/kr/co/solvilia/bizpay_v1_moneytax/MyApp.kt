/*
 * Starts Koin and then, on API 26 and above, schedules two kinds of WorkManager jobs: a daily
 * DailyWorker aimed at 1 AM and a PushWorker whose period comes from the "push_setting" and
 * "push_schedule" preferences. A preference listener registered at the end of onCreate re-runs the
 * push scheduling whenever either key changes. Each job kind is enqueued under a fixed unique
 * name, so rescheduling changes that one job instead of adding another.
 */
package kr.co.solvilia.bizpay_v1_moneytax

import android.app.Application
import android.content.SharedPreferences
import android.os.Build
import android.util.Log

import androidx.work.Configuration
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager

import java.time.Duration
import java.time.ZonedDateTime
import java.time.temporal.ChronoUnit
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

import kr.co.solvilia.bizpay_v1_moneytax.core.utils.SharedPreferenceHelper
import kr.co.solvilia.bizpay_v1_moneytax.data.local.db.dao.BankCompanyDao
import kr.co.solvilia.bizpay_v1_moneytax.di.databaseModule
import kr.co.solvilia.bizpay_v1_moneytax.di.repositoryModule
import kr.co.solvilia.bizpay_v1_moneytax.di.viewModelModule
import kr.co.solvilia.bizpay_v1_moneytax.worker.DailyWorker
import kr.co.solvilia.bizpay_v1_moneytax.worker.PushWorker

import org.koin.android.ext.android.getKoinScope
import org.koin.android.ext.koin.androidContext
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.startKoin

@OptIn(KoinInternalApi::class)
class MyApp : Application(), Configuration.Provider {
    private val appScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * Resolved from Koin only on first access, so it must not be read before startKoinInit has
     * run; SYNCHRONIZED makes concurrent first reads resolve a single instance.
     */
    private val bankCompanyDao: BankCompanyDao by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoinScope().get() // 명시적 Scope에서 DAO를 주입받음
    }

    private var didShowUpdatePrompt = false

    // WorkManager starts on first use with this configuration
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().build()

    override fun onCreate() {
        Log.d("BIZPAY-MONEYTAX-APP", "Application onCreate called")
        super.onCreate()

        // 🔹 [1] Koin 초기화
        startKoinInit()

        // 🔹 [2] PushWorker / DailyWorker 스케줄링
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            schedulePushWorker() // PushWorker 설정
            scheduleBankUpdateAt1AM() // DailyWorker 매일 새벽 1시
        }

        // 🔹 [3] SharedPreference 변경 리스너 등록
        SharedPreferenceHelper.getPrefs(applicationContext)
            .registerOnSharedPreferenceChangeListener(prefListener)


    }

    /**
     * Koin 의존성 초기화
     */
    private fun startKoinInit() {
        // startKoin sets up the process-wide container, and a second call in the same process
        // throws, so this must run exactly once and before any Koin lookup.
        startKoin {
            androidContext(this@MyApp)
            modules(
                databaseModule,
                repositoryModule,
                viewModelModule
            )
        }
    }



    /**
     * REPLACE cancels any pending run under this name, so repeated calls leave one run, which
     * starts once a network is connected.
     */
    fun runPushWorkerNowForTest() {
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

        val request = OneTimeWorkRequestBuilder<PushWorker>()
            .setConstraints(constraints)
            .build()

        WorkManager.getInstance(applicationContext)
            .enqueueUniqueWork("PushWorkerTestOnce", ExistingWorkPolicy.REPLACE, request)
    }


    private fun scheduleTestDailyWorker() {
        val oneTimeRequest = OneTimeWorkRequestBuilder<DailyWorker>()
            .setInitialDelay(1, TimeUnit.MINUTES)
            .build()

        WorkManager.getInstance(this).enqueueUniqueWork(
            "DailyWorkerTest",
            ExistingWorkPolicy.REPLACE,
            oneTimeRequest
        )
    }


    /**
     * For example, at 23:30 today's 01:00 is already past, so the target becomes tomorrow's 01:00
     * and the delay is 1 h 30 min; at 00:15 the delay is 45 min.
     */
    private fun scheduleBankUpdateAt1AM() {
        val workManager = WorkManager.getInstance(applicationContext)
        val now = ZonedDateTime.now()
        var next1am = now.withHour(1).withMinute(0).withSecond(0).withNano(0)

        // At exactly 01:00:00.000 isAfter is false, so the target moves to the next day rather
        // than using a zero delay.
        if (!next1am.isAfter(now)) {
            next1am = next1am.plusDays(1)
        }

        val initialDelay = Duration.between(now, next1am).toMillis()

        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

        val request = PeriodicWorkRequestBuilder<DailyWorker>(24, TimeUnit.HOURS)
            .setInitialDelay(initialDelay, TimeUnit.MILLISECONDS)
            .setConstraints(constraints)
            .build()

        // UPDATE keeps an already enqueued job under this name and applies this spec to it, so
        // launching the app again does not start a fresh 24-hour cycle.
        workManager.enqueueUniquePeriodicWork(
            "BankUpdateDailyAt1AM",
            ExistingPeriodicWorkPolicy.UPDATE,
            request
        )
    }


    /**
     * Held in a field because SharedPreferences keeps registered listeners only weakly. A null
     * key, sent when the preferences are cleared on newer API levels, matches no branch.
     */
    private val prefListener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
        when (key) {
            "push_setting", "push_schedule" -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    schedulePushWorker() // 설정 변경 시 다시 Worker 예약
                }
            }
        }
    }

    /**
     * Android calls onTerminate only in emulated processes, so on devices the listener stays
     * registered for the life of the process.
     */
    override fun onTerminate() {
        SharedPreferenceHelper.getPrefs(applicationContext)
            .unregisterOnSharedPreferenceChangeListener(prefListener)
        super.onTerminate()
    }

    /**
     * Any value of "push_setting" other than "O", or a schedule that is not 1, 3 or 6, cancels the
     * job. REPLACE restarts timing on every valid call, so each preference change re-aligns the
     * first run.
     */
    private fun schedulePushWorker() {
        val pushSetting = SharedPreferenceHelper.getString(applicationContext, "push_setting")
        val pushScheduleStr = SharedPreferenceHelper.getString(applicationContext, "push_schedule")

        val workManager = WorkManager.getInstance(applicationContext)

        // 1. 설정이 "O"가 아니면 실행 안 함
        if (pushSetting != "O") {
            workManager.cancelUniqueWork("PeriodicPushWorker")
            return
        }

        // 2. 유효한 시간대 확인
        val scheduleHours = pushScheduleStr?.toLongOrNull()
        val validAlarmTimes = setOf(1L, 3L, 6L)

        if (scheduleHours == null || !validAlarmTimes.contains(scheduleHours)) {
            workManager.cancelUniqueWork("PeriodicPushWorker")
            return
        }

        // 3. 설치 시에는 실행하지 않음
        val initialDelay = calculateInitialDelay(scheduleHours)

        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .setRequiresBatteryNotLow(true)
            .build()

        // The repeat interval in hours equals the chosen schedule, so "3" runs roughly every three
        // hours after the first aligned run.
        val request = PeriodicWorkRequestBuilder<PushWorker>(
            scheduleHours,
            TimeUnit.HOURS
        )
            .setConstraints(constraints)
            .setInitialDelay(initialDelay, TimeUnit.MILLISECONDS)
            .build()

        workManager.enqueueUniquePeriodicWork(
            "PeriodicPushWorker",
            ExistingPeriodicWorkPolicy.REPLACE,
            request
        )
    }


    /**
     * Steps forward hour by hour from the current hour until it reaches a time strictly after now
     * whose hour divides by the interval. With interval 6 at 07:40, 08 through 11 fail and 12:00
     * matches, giving 4 h 20 min; with interval 1 at exactly 07:00, 07:00 is not after now, so
     * 08:00 is used.
     */
    private fun calculateInitialDelay(intervalHours: Long): Long {
        val now = ZonedDateTime.now()
        var nextAlarmTime = now.truncatedTo(ChronoUnit.HOURS)

        // 다음 실행 시각이 현재보다 뒤에 있어야 함
        while (nextAlarmTime <= now || nextAlarmTime.hour % intervalHours != 0L) {
            nextAlarmTime = nextAlarmTime.plusHours(1)
        }

        return Duration.between(now, nextAlarmTime).toMillis()
    }

}
