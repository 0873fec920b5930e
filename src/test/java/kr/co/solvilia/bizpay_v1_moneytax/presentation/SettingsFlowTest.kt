/*
 * Tests the settings screen reached from home, for a user who is logged in with banks 004 and C01
 * saved. openSettings has to run first in every test: it grants notification access, stores
 * credentials and banks, launches the app and waits for the settings screen. The tests cover bank
 * selection, the user's company list, the push options with the WorkManager job they schedule or
 * cancel, and logout. Results are checked in shared preferences, in the bank table and in the
 * state of the unique work named "PeriodicPushWorker".
 */
package kr.co.solvilia.bizpay_v1_moneytax.presentation

import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeUp
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.WorkInfo
import androidx.work.WorkManager
import kotlinx.coroutines.runBlocking
import kr.co.solvilia.bizpay_v1_moneytax.core.utils.SharedPreferenceHelper
import kr.co.solvilia.bizpay_v1_moneytax.support.UiTestBase
import kr.co.solvilia.bizpay_v1_moneytax.support.enableNotificationAccess
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp")
class SettingsFlowTest : UiTestBase() {

    private fun openSettings() {
        enableNotificationAccess(app)
        loggedInBefore()
        saveBanks("004", "C01")
        launch()
        waitForText("설정").performClick()
        waitForText("환경설정")
    }

    @Test
    fun selectionFromSettingsShowsSavedOnesCheckedRefusesEmptyAndSaves() {
        openSettings()
        rule.onNodeWithText("카드사/은행 설정").performClick()
        waitForText("현대카드")
        // The two saved banks must show as already checked when the selection opens.
        waitFor { rule.onAllNodesWithContentDescription("선택됨").fetchSemanticsNodes().size == 2 }

        rule.onNodeWithText("은행 전체선택").performClick()
        // Selecting all banks raises the checked count from 2 to 4.
        waitFor { rule.onAllNodesWithContentDescription("선택됨").fetchSemanticsNodes().size == 4 }
        rule.onNodeWithText("저장").performClick()
        waitForText("저장 완료")
        rule.onNodeWithText("확인").performClick()
        waitFor { runBlocking { db.bankCompanyDao().count() } == 4 }

        // Unchecks all banks, then checks and unchecks all cards, so nothing is left selected.
        rule.onNodeWithText("은행 전체선택").performClick()
        rule.onNodeWithText("카드 전체선택").performClick()
        rule.onNodeWithText("카드 전체선택").performClick()
        waitFor { rule.onAllNodesWithContentDescription("선택됨").fetchSemanticsNodes().isEmpty() }
        rule.onNodeWithText("저장").performClick()
        // An empty selection is refused with a toast, and the dialog stays open.
        assertEquals("1개 이상 선택해주세요.", ShadowToast.getTextOfLatestToast())
        rule.onNodeWithText("닫기").assertExists()
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp")
    fun inLandscapeTheLastRowScrollsClearOfTheSaveButton() {
        openSettings()
        rule.onNodeWithText("카드사/은행 설정").performClick()
        waitForText("국민은행")
        // Three swipes are enough to reach the end of the list.
        rule.onNode(hasScrollToIndexAction()).performTouchInput { repeat(3) { swipeUp() } }
        rule.waitForIdle()

        val lastRow = rule.onNodeWithText("현대카드").fetchSemanticsNode().boundsInRoot
        // The last row has to end at or above the top of the save button, not underneath it.
        assertTrue(lastRow.bottom <= rule.onNodeWithText("저장").fetchSemanticsNode().boundsInRoot.top)
    }

    @Test
    fun userInfoListsTheCompaniesSavedAtLogin() {
        openSettings()
        rule.onNodeWithText("사용자 정보").performClick()
        waitForText("데모상사")
        rule.onNodeWithText("데모물산").assertExists()
    }

    @Test
    fun pushSettingsAreStoredAndScheduleThePushWorker() {
        openSettings()
        rule.onNodeWithText("즉시").performClick()
        waitForText("3시간 간격").performClick()
        assertEquals("3", SharedPreferenceHelper.getString(app, "push_schedule"))
        // Picking a 3-hour interval is expected to enqueue the periodic push work.
        waitFor { periodicPushState() == WorkInfo.State.ENQUEUED }

        rule.onNodeWithText("앱푸시 설정").performClick()
        assertEquals("X", SharedPreferenceHelper.getString(app, "push_setting"))
        // Turning push off stores "X" and is expected to cancel that work.
        waitFor { periodicPushState() == WorkInfo.State.CANCELLED }
    }

    @Test
    fun logoutReturnsToLoginAndStaysThere() {
        openSettings()
        rule.onNodeWithText("로그아웃").performClick()
        waitForText("로그아웃 하시겠습니까?")
        rule.onNodeWithText("확인").performClick()

        waitForText("아이디")
        assertEquals("", SharedPreferenceHelper.getString(app, "login_pwd"))
        // Moves the Compose clock on 3 seconds to check that no delayed step leaves the login
        // screen again.
        rule.mainClock.advanceTimeBy(3_000)
        rule.onNodeWithText("아이디").assertExists()
    }

    /**
     * get() blocks until WorkManager answers; the result is null when no work with that name
     * exists.
     */
    private fun periodicPushState(): WorkInfo.State? =
        WorkManager.getInstance(app).getWorkInfosForUniqueWork("PeriodicPushWorker").get().firstOrNull()?.state
}
