/*
 * Gives Robolectric Compose UI tests a shared base. Before each test it starts a server through
 * startStandIn and grants SMS and notification permissions; after each test it calls stopStandIn
 * and then resetApp. A test first stores its state, such as saved preferences or bank rows in the
 * Room database. It then calls launch to start MainActivity and drives the screen with the typing
 * and waiting helpers, all of which poll through waitFor.
 */
package kr.co.solvilia.bizpay_v1_moneytax.support

import android.app.Application
import android.os.Looper
import java.time.Duration
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kr.co.solvilia.bizpay_v1_moneytax.MainActivity
import kr.co.solvilia.bizpay_v1_moneytax.core.utils.SharedPreferenceHelper
import kr.co.solvilia.bizpay_v1_moneytax.data.DBProvider
import kr.co.solvilia.bizpay_v1_moneytax.data.local.db.AppDatabase
import kr.co.solvilia.bizpay_v1_moneytax.data.local.db.entity.BankCompanyEntity
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.robolectric.Shadows.shadowOf
import stubs.ApiStubServer

/**
 * A phone-sized screen with the stand-in server running; the test sets the phone up, then
 * launches MainActivity the way the launcher does.
 */
@OptIn(ExperimentalTestApi::class)
abstract class UiTestBase {
    /**
     * An empty compose rule starts no activity itself, so nodes can only be found after launch has
     * run; effects run on Dispatchers.Main.
     */
    @get:Rule
    val rule = createEmptyComposeRule(effectContext = Dispatchers.Main)

    protected lateinit var server: ApiStubServer
    /**
     * These are getters, so each read asks ApplicationProvider and DBProvider again instead of
     * keeping a value from an earlier test.
     */
    protected val app: Application get() = ApplicationProvider.getApplicationContext()
    protected val db: AppDatabase get() = DBProvider.getDatabase(app)

    @Before
    fun startServer() {
        server = startStandIn()
        // The permissions are granted on Robolectric's shadow of the app, so the app's permission
        // checks pass without a dialog.
        shadowOf(app).grantPermissions(
            android.Manifest.permission.READ_SMS,
            android.Manifest.permission.RECEIVE_SMS,
            android.Manifest.permission.POST_NOTIFICATIONS
        )
    }

    @After
    fun stopAll() {
        stopStandIn(server)
        resetApp()
    }

    protected fun launch(): ActivityScenario<MainActivity> = ActivityScenario.launch(MainActivity::class.java)

    /** Waits, letting the main looper's clock run too (view models post delays there). */
    protected fun waitFor(timeoutMs: Long = 10_000, condition: () -> Boolean) {
        rule.waitUntil(timeoutMs) {
            // Each poll moves the looper clock on 50 ms before checking, so a task posted 2 s
            // ahead runs after about 40 polls, well inside the default 10 s.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            condition()
        }
    }

    protected fun waitForText(text: String, timeoutMs: Long = 10_000): SemanticsNodeInteraction {
        // This checks with onAllNodes first because onNodeWithText fails when nothing matches; the
        // returned interaction still fails its assertions if the text appears more than once.
        waitFor(timeoutMs) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }
        return rule.onNodeWithText(text)
    }

    protected fun typeLogin(id: String, pwd: String) {
        val fields = rule.onAllNodes(hasSetTextAction())
        // The first two nodes that accept text, in tree order, are taken as the ID and password
        // fields; an empty string skips its field, but the login button is still clicked.
        if (id.isNotEmpty()) fields[0].performTextInput(id)
        if (pwd.isNotEmpty()) fields[1].performTextInput(pwd)
        rule.onNodeWithText("로그인").performClick()
    }

    /** Saves the chosen banks/cards (by code) from the stand-in's list, as the selection screen does. */
    protected fun saveBanks(vararg codes: String) = runBlocking {
        val all = mapOf(
            "004" to BankCompanyEntity("004", "국민은행", "16449999"),
            "088" to BankCompanyEntity("088", "신한은행", "15778000"),
            "C01" to BankCompanyEntity("C01", "신한카드", "15447000")
        )
        // getValue throws for a code not in the map before anything is written, so
        // saveBanks("004", "999") inserts no rows at all.
        db.bankCompanyDao().insertAll(codes.map { all.getValue(it) })
    }

    /** A user who logged in before: saved credentials, push defaults stored. */
    protected fun loggedInBefore() {
        // The keys are written straight into shared preferences, so they must be set before launch
        // for the app to find them when it starts.
        SharedPreferenceHelper.putString(app, "login_id", "demo")
        SharedPreferenceHelper.putString(app, "login_pwd", "demo1234")
        SharedPreferenceHelper.putString(app, "push_setting", "O")
        SharedPreferenceHelper.putString(app, "push_schedule", "0")
        SharedPreferenceHelper.putBoolean(app, "FIRST_LOADING_SMS", true)
    }
}
