package kr.co.solvilia.bizpay_v1_moneytax.presentation

import android.content.Intent
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.test.ext.junit.runners.AndroidJUnit4
import kotlinx.coroutines.runBlocking
import kr.co.solvilia.bizpay_v1_moneytax.data.local.db.entity.SmsEntity
import kr.co.solvilia.bizpay_v1_moneytax.data.local.db.entity.enums.PendingEnum
import kr.co.solvilia.bizpay_v1_moneytax.support.UiTestBase
import kr.co.solvilia.bizpay_v1_moneytax.support.enableNotificationAccess
import kr.co.solvilia.bizpay_v1_moneytax.support.saveScreenshot
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HomeFlowTest : UiTestBase() {
    /**
     * Taken once per test instance, so every row's offset is measured from the same moment.
     */
    private val now = System.currentTimeMillis()

    /**
     * Example: minutesAgo 30 gives receivedAt = now − 1,800,000 ms, from the 004 bank and pending
     * unless overridden.
     */
    private fun sms(body: String, minutesAgo: Int, pending: PendingEnum = PendingEnum.PENDING, bankCd: String = "004", bankNm: String = "국민은행") =
        SmsEntity(address = "16449999", bankCd = bankCd, bankNm = bankNm, body = body, pending = pending, receivedAt = now - minutesAgo * 60_000L)


    private fun userWithBanks() {
        enableNotificationAccess(app)
        loggedInBefore()
        saveBanks("004", "C01")
    }

    /**
     * Reads the stored status of the row with that body; first throws if no row has that text.
     */
    private fun pendingOf(body: String) = runBlocking { db.smsDao().getAll() }.first { it.body == body }.pending

    @Test
    fun homeListsOneStatusNewestFirstWithBothCounts() {
        userWithBanks()
        runBlocking {
            db.smsDao().insert(sms("국민은행 출금 1,000원", 30))
            db.smsDao().insert(sms("국민은행 입금 2,000원", 5))
            db.smsDao().insert(sms("국민은행 보류건", 10, PendingEnum.HOLD))
        }
        val scenario = launch()

        // Two pending rows and one held row are expected in the two counts, while the list shows
        // only the pending ones.
        waitForText("대기 2")
        waitForText("보류 1")
        waitForText("국민은행 출금 1,000원")
        val newer = rule.onNodeWithText("국민은행 입금 2,000원").fetchSemanticsNode().positionInRoot.y
        val older = rule.onNodeWithText("국민은행 출금 1,000원").fetchSemanticsNode().positionInRoot.y
        // The row from 5 minutes ago must sit above the one from 30 minutes ago, which means
        // newest first.
        assertTrue(newer < older)
        scenario.onActivity { saveScreenshot(it, "home") }

        rule.onNodeWithText("보류 1").performClick()
        waitForText("국민은행 보류건")
        rule.onNodeWithText("국민은행 입금 2,000원").assertDoesNotExist()
    }

    @Test
    fun holdAndDeleteMoveTheCheckedRowsOut() {
        userWithBanks()
        runBlocking {
            db.smsDao().insert(sms("첫째", 1))
            db.smsDao().insert(sms("둘째", 2))
        }
        launch()
        waitForText("대기 2")

        // Nothing is checked yet, so the button only shows a toast and the pending count stays at
        // 2.
        rule.onNodeWithText("보 류").performClick()
        assertEquals("선택한 항목이 보류되었습니다.", ShadowToast.getTextOfLatestToast())
        rule.onNodeWithText("대기 2").assertExists()

        // Rows are newest first, so index 0 is "첫째", received 1 minute ago.
        rule.onAllNodesWithContentDescription("선택되지 않음")[0].performClick()
        rule.onNodeWithText("보 류").performClick()
        waitForText("보류 1")
        waitFor { rule.onAllNodesWithText("첫째").fetchSemanticsNodes().isEmpty() }
        assertEquals(PendingEnum.HOLD, pendingOf("첫째"))

        // After "첫째" moved to hold, the first unchecked row is "둘째".
        rule.onAllNodesWithContentDescription("선택되지 않음")[0].performClick()
        rule.onNodeWithText("삭 제").performClick()
        waitForText("대기 0")
        assertEquals("선택한 항목이 삭제되었습니다", ShadowToast.getTextOfLatestToast())
        assertEquals(PendingEnum.DELETE, pendingOf("둘째"))
    }

    @Test
    fun sendPostsTheCheckedRowsAsEvidenceAndReportsTheResult() {
        userWithBanks()
        runBlocking {
            db.smsDao().insert(sms("카드 승인 12,000원", 1))
            db.smsDao().insert(sms("요약 없는 건", 2))
        }
        val scenario = launch()
        waitForText("카드 승인 12,000원")

        // Category and abstract are set on the first row only, so the second row goes into the
        // send without an abstract.
        rule.onAllNodesWithText("구분")[0].performClick()
        waitForText("카드").performClick()
        rule.onAllNodesWithText("적요")[0].performClick()
        waitForText("복리후생비").performClick()
        rule.onAllNodesWithContentDescription("선택되지 않음")[0].performClick()
        rule.onNodeWithText("전 송").performClick()
        // The company picker is expected to list both companies of user demo before the send.
        waitForText("데모물산")
        rule.onNodeWithText("데모상사").assertExists()
        rule.onNodeWithText("확인").performClick()

        waitForText("전송 1건, 실패 1건")
        scenario.onActivity { saveScreenshot(it, "home-after-send") }
        assertEquals(1, server.acceptedEvidence.size)
        // A JSON primitive's toString keeps its quotes, so they are trimmed before comparing.
        assertEquals("C01", server.acceptedEvidence[0]["abstract_code"].toString().trim('"'))
        assertEquals(PendingEnum.SEND, pendingOf("카드 승인 12,000원"))
        // The row that was not sent keeps its pending status.
        assertEquals(PendingEnum.PENDING, pendingOf("요약 없는 건"))
        waitFor { rule.onAllNodesWithText("카드 승인 12,000원").fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun filterLimitsTheListToTheChosenBanks() {
        userWithBanks()
        runBlocking {
            db.smsDao().insert(sms("국민은행 건", 1))
            db.smsDao().insert(sms("신한카드 건", 2, bankCd = "C01", bankNm = "신한카드"))
        }
        launch()
        waitForText("대기 2")

        // Opens the bank filter; the two saved banks start out checked.
        rule.onNodeWithText("전체").performClick()
        waitForText("현대카드")
        waitFor { rule.onAllNodesWithContentDescription("선택됨").fetchSemanticsNodes().size == 2 }
        // Index 1 is the card group's select-all. The first tap checks every card and the second
        // unchecks them all, which leaves only bank 004.
        rule.onAllNodesWithText("전체 선택")[1].performClick() // all cards
        rule.onAllNodesWithText("전체 선택")[1].performClick() // no cards
        rule.onNodeWithText("전 송").performClick()

        waitForText("대기 1")
        waitFor { rule.onAllNodesWithText("신한카드 건").fetchSemanticsNodes().isEmpty() }
        rule.onNodeWithText("국민은행 건").assertExists()
    }

    @Test
    fun smsInsertedBroadcastRefreshesTheList() {
        userWithBanks()
        launch()
        waitForText("대기 0")

        runBlocking { db.smsDao().insert(sms("방금 온 문자", 0)) }
        // The row is written to the database directly, so this broadcast is what the screen has to
        // react to.
        LocalBroadcastManager.getInstance(app).sendBroadcast(Intent("kr.co.solvilia.bizpay_v1_moneytax.SMS_INSERTED"))

        waitForText("방금 온 문자")
        waitForText("대기 1")
    }
}
