package kr.co.solvilia.bizpay_v1_moneytax.presentation

import android.provider.Settings
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.test.hasProgressBarRangeInfo
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.io.File
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import kr.co.solvilia.bizpay_v1_moneytax.core.utils.SharedPreferenceHelper
import kr.co.solvilia.bizpay_v1_moneytax.support.FakeSmsInbox
import kr.co.solvilia.bizpay_v1_moneytax.support.UiTestBase
import kr.co.solvilia.bizpay_v1_moneytax.support.enableNotificationAccess
import kr.co.solvilia.bizpay_v1_moneytax.support.startStandIn
import kr.co.solvilia.bizpay_v1_moneytax.support.stopStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.ApiStubServer

/**
 * Fixes a portrait phone size, so layout and scrolling behave the same on every machine.
 */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp")
class AppFlowTest : UiTestBase() {

    @Test
    fun accessGuideSavesTheServerListOpensSettingsAndLeadsToLogin() {
        launch()
        waitForText("권한 설정으로 이동").performClick()
        // Robolectric records started activities instead of opening them, so the settings intent
        // can be read back and its action checked.
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(app).nextStartedActivity.action)
        // The server's bank list is saved in the background, so the test polls until six rows are
        // stored.
        waitFor { runBlocking { db.bankCompanyDao().count() } == 6 }

        // Granting access while the guide is on screen is expected to move the app on to the login
        // screen.
        enableNotificationAccess(app)

        waitForText("아이디")
    }

    @Test
    fun firstLoginAsksToImportAndConfirmLoadsTheLastWeekOfBankSms() {
        enableNotificationAccess(app)
        // Banks are saved ahead of time, so after login the app goes to the import prompt rather
        // than bank selection.
        saveBanks("004", "C01")
        val now = System.currentTimeMillis()
        // Only the first message should be imported. The others come from a personal number, are
        // eight days old (8 × 86,400,000 ms, outside one week), or come from another sender with a
        // verification code.
        FakeSmsInbox.install(
            FakeSmsInbox.Sms(1, "1644-9999", now - 60_000, "국민은행 출금 50,000원"),
            FakeSmsInbox.Sms(2, "01012345678", now - 120_000, "저녁 먹자"),
            FakeSmsInbox.Sms(3, "16449999", now - 8 * 86_400_000L, "국민은행 지난주 출금"),
            FakeSmsInbox.Sms(4, "15447000", now - 180_000, "신한카드 인증번호 123456")
        )
        launch()
        waitForText("아이디")

        typeLogin("demo", "demo1234")
        waitForText("문자내역 불러오기")
        rule.onNodeWithText("확인").performClick()

        waitForText("국민은행 출금 50,000원")
        val stored = runBlocking { db.smsDao().getAll() }
        assertEquals(listOf("국민은행 출금 50,000원"), stored.map { it.body })
        // Confirming the import is expected to leave push on ("O") with schedule "0".
        assertEquals("O", SharedPreferenceHelper.getString(app, "push_setting"))
        assertEquals("0", SharedPreferenceHelper.getString(app, "push_schedule"))
        assertEquals(setOf("1001", "1002"), runBlocking { db.userCompanyDao().getUserCompanyList() }.map { it.companySeq }.toSet())
    }

    @Test
    fun cancellingTheImportGoesHomeWithNothingLoaded() {
        enableNotificationAccess(app)
        saveBanks("004")
        FakeSmsInbox.install(FakeSmsInbox.Sms(1, "16449999", System.currentTimeMillis(), "국민은행 입금"))
        launch()
        waitForText("아이디")

        typeLogin("demo", "demo1234")
        waitForText("취소").performClick()

        waitForText("거래내역")
        assertEquals(0, runBlocking { db.smsDao().getAll() }.size)
        assertEquals("O", SharedPreferenceHelper.getString(app, "push_setting"))
    }

    @Test
    fun emptyFieldOrWrongPasswordShowsLoginFailed() {
        enableNotificationAccess(app)
        launch()
        waitForText("아이디")

        // An empty password and then an empty id must each give the failure dialog.
        typeLogin("demo", "")
        waitForText("로그인에 실패하였습니다")
        rule.onNodeWithText("다시 시도하기").performClick()

        typeLogin("", "wrong")
        waitForText("로그인에 실패하였습니다")
        // A failed login must not leave a password stored.
        assertEquals("", SharedPreferenceHelper.getString(app, "login_pwd"))
    }

    @Test
    fun loginWithNoBankSavedGoesThroughTheSelectionToHome() {
        enableNotificationAccess(app)
        // With push_setting already set, this login goes on to bank selection rather than the
        // import prompt.
        SharedPreferenceHelper.putString(app, "push_setting", "O")
        launch()
        waitForText("아이디")

        typeLogin("kim", "kim5678")
        waitForText("국민은행")
        // With no bank saved yet, the selection screen has no close button, so the user has to
        // pick at least one.
        rule.onNodeWithText("닫기").assertDoesNotExist()
        rule.onAllNodesWithContentDescription("선택되지 않음")[0].performClick()
        rule.onNodeWithText("저장").performClick()
        waitForText("저장 완료")
        rule.onNodeWithText("확인").performClick()

        waitForText("거래내역")
        waitFor { runBlocking { db.bankCompanyDao().getBankCompanyList() }.map { it.bankCd } == listOf("004") }
    }

    /**
     * Shared ending for the failing auto-login tests: after the dialog is dismissed, no
     * indeterminate progress indicator may be left covering the screen.
     */
    private fun failureDialogClosesToAScreenWithoutTheLoadingOverlay() {
        waitForText("로그인에 실패하였습니다")
        rule.onNodeWithText("다시 시도하기").performClick()
        rule.waitForIdle()
        assertFalse(rule.onAllNodes(hasProgressBarRangeInfo(ProgressBarRangeInfo.Indeterminate)).fetchSemanticsNodes().isNotEmpty())
    }

    @Test
    fun autoLoginRefusedByTheServerShowsTheFailureAndFreesTheScreen() {
        enableNotificationAccess(app)
        loggedInBefore()
        SharedPreferenceHelper.putString(app, "login_pwd", "changed")
        launch()

        failureDialogClosesToAScreenWithoutTheLoadingOverlay()
    }

    @Test
    fun autoLoginWhoseBankListFailsShowsTheFailureAndFreesTheScreen() {
        stopStandIn(server)
        // Path is relative to the working directory of the test run.
        val data = Json.parseToJsonElement(File("stubs/data.json").readText()).jsonObject
        // Same stub data with the "companies" key removed, so the bank list request fails while
        // login itself still works.
        val noCompanyList = File.createTempFile("data", ".json").apply { deleteOnExit(); writeText(JsonObject(data - "companies").toString()) }
        // The field now holds the restarted instance, so later uses of server reach the one that
        // is running.
        server = startStandIn(ApiStubServer(noCompanyList))
        enableNotificationAccess(app)
        loggedInBefore()
        launch()

        failureDialogClosesToAScreenWithoutTheLoadingOverlay()
    }

    @Test
    fun savedCredentialsLogInByThemselves() {
        enableNotificationAccess(app)
        loggedInBefore()
        saveBanks("004")
        // Stored credentials plus saved banks let launch go straight to the home screen with no
        // input.
        launch()

        waitForText("거래내역")
    }
}
