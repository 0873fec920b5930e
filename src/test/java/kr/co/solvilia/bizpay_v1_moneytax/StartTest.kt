/*
 * Launches MainActivity under Robolectric with native graphics. It checks that the first screen
 * shows the app access permission guide, then saves a screenshot of that screen.
 */
package kr.co.solvilia.bizpay_v1_moneytax

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode
import kr.co.solvilia.bizpay_v1_moneytax.support.resetApp
import kr.co.solvilia.bizpay_v1_moneytax.support.saveScreenshot

@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @After
    fun tearDown() {
        resetApp()
    }

    @Test
    fun startShowsTheNotificationAccessGuide() {
        // The guide text may appear only after launch settles, so the test polls for up to 5
        // seconds before asserting and capturing.
        rule.waitUntil(5_000) {
            rule.onAllNodesWithText("앱 접근 권한 안내").fetchSemanticsNodes().isNotEmpty()
        }
        rule.onNodeWithText("앱 접근 권한 안내").assertExists()
        rule.runOnUiThread { saveScreenshot(rule.activity, "start") }
    }
}
