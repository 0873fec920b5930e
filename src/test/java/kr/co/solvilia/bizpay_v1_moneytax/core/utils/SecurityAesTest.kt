/*
 * Checks that SecurityAes round-trips a text: encrypt gives back an IV and a ciphertext, and a
 * second instance with the same alias turns them back into the plain text.
 */
package kr.co.solvilia.bizpay_v1_moneytax.core.utils

import androidx.test.ext.junit.runners.AndroidJUnit4
import java.security.Security
import kr.co.solvilia.bizpay_v1_moneytax.support.resetApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import stubs.AndroidKeyStoreStandIn

@RunWith(AndroidJUnit4::class)
class SecurityAesTest {
    @After
    fun tearDown() = resetApp()

    @Test
    fun aTextEncryptedWithTheKeystoreKeyDecryptsBackWithTheSameAlias() {
        Security.addProvider(AndroidKeyStoreStandIn())

        val (iv, encrypted) = SecurityAes("test-alias").encrypt("kim:kim5678")

        assertNotEquals("kim:kim5678", String(encrypted, Charsets.UTF_8))
        assertEquals("kim:kim5678", SecurityAes("test-alias").decrypt(encrypted, iv))
    }
}
