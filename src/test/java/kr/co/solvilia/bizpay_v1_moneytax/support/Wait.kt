package kr.co.solvilia.bizpay_v1_moneytax.support

import android.os.Looper
import java.time.Duration
import org.robolectric.Shadows.shadowOf

/** Polls until the condition holds, running the main looper meanwhile; fails after the timeout. */
fun waitUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "condition not met in $timeoutMs ms" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        Thread.sleep(10)
    }
}
