/*
 * Encrypts and decrypts strings with an AES-GCM key kept in the Android Keystore under the given
 * alias. Creating an instance makes the key if the alias is absent, so encrypt and decrypt can
 * fetch it by alias on each call. encrypt returns the keystore-chosen IV together with the
 * ciphertext. Callers must store both and pass them back to decrypt in the swapped order
 * (ciphertext, then iv).
 */
package kr.co.solvilia.bizpay_v1_moneytax.core.utils

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import androidx.compose.runtime.Stable
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

@Stable
class SecurityAes(private val alias: String = "bizBookKey@)@%"){

    init {
        generateKeyIfNeeded()
    }

    private fun generateKeyIfNeeded() {
        // The AndroidKeyStore instance must be loaded, with a null parameter, before it can be
        // queried.
        val ks = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
        // An existing key is reused, so data encrypted by an earlier instance with the same alias
        // stays decryptable.
        if (ks.containsAlias(alias)) return

        val keyGenerator = KeyGenerator.getInstance(
            KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore"
        )
        val spec = KeyGenParameterSpec.Builder(
            alias,
            KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
        ).setBlockModes(KeyProperties.BLOCK_MODE_GCM)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
            .setRandomizedEncryptionRequired(true)
            .build()

        keyGenerator.init(spec)
        keyGenerator.generateKey()
    }

    private fun getSecretKey(): SecretKey {
        val ks = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
        val entry = ks.getEntry(alias, null) as KeyStore.SecretKeyEntry
        return entry.secretKey
    }

    fun encrypt(plainText: String): Pair<ByteArray, ByteArray> {
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, getSecretKey())
        // The IV is only known after init, and it must be kept with the ciphertext because decrypt
        // cannot work without it.
        val iv = cipher.iv
        // For GCM, doFinal's output carries the authentication tag at its end.
        val encrypted = cipher.doFinal(plainText.toByteArray(Charsets.UTF_8))
        return Pair(iv, encrypted)
    }

    fun decrypt(encrypted: ByteArray, iv: ByteArray): String {
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        // The 128-bit tag length must match encryption. If the ciphertext or IV has been altered,
        // doFinal throws AEADBadTagException instead of returning text.
        val spec = GCMParameterSpec(128, iv)
        cipher.init(Cipher.DECRYPT_MODE, getSecretKey(), spec)
        val decrypted = cipher.doFinal(encrypted)
        return String(decrypted, Charsets.UTF_8)
    }
}
