// Stand-in for the phone's Android keystore, which Robolectric does not have: a plain
// java.security.Provider named "AndroidKeyStore" with only what SecurityAes calls. Its KeyStore
// answers load(null), containsAlias and getEntry(alias, null); its AES KeyGenerator takes a
// KeyGenParameterSpec and keeps a random AES key under the spec's alias. Keys live in memory for
// the process. The AES-GCM work itself stays with the JDK's own Cipher.
// Register it as the phone does its keystore: Security.addProvider(AndroidKeyStoreStandIn())
package stubs

import android.security.keystore.KeyGenParameterSpec
import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyStore
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import java.util.Enumeration
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec

class AndroidKeyStoreStandIn : Provider("AndroidKeyStore", "1.0", "in-memory stand-in for the Android keystore") {
    private val secretKeys = ConcurrentHashMap<String, SecretKey>()

    init {
        putService(object : Service(this, "KeyStore", "AndroidKeyStore", Store::class.java.name, null, null) {
            override fun newInstance(constructorParameter: Any?): Any = Store()
        })
        putService(object : Service(this, "KeyGenerator", "AES", AesGenerator::class.java.name, null, null) {
            override fun newInstance(constructorParameter: Any?): Any = AesGenerator()
        })
    }

    inner class Store : KeyStoreSpi() {
        /**
         * The stream and password are ignored here, unlike the Android keystore, which rejects a
         * non-null stream.
         */
        override fun engineLoad(stream: InputStream?, password: CharArray?) {}
        override fun engineContainsAlias(alias: String) = secretKeys.containsKey(alias)
        override fun engineGetEntry(alias: String, protParam: KeyStore.ProtectionParameter?): KeyStore.Entry? =
            secretKeys[alias]?.let { KeyStore.SecretKeyEntry(it) }

        override fun engineGetKey(alias: String, password: CharArray?): Key? = secretKeys[alias]
        override fun engineAliases(): Enumeration<String> = Collections.enumeration(secretKeys.keys)
        override fun engineSize() = secretKeys.size
        override fun engineIsKeyEntry(alias: String) = secretKeys.containsKey(alias)
        override fun engineIsCertificateEntry(alias: String) = false
        override fun engineGetCertificate(alias: String): Certificate? = null
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? = null
        override fun engineGetCertificateAlias(cert: Certificate): String? = null
        override fun engineGetCreationDate(alias: String): Date? = null
        override fun engineDeleteEntry(alias: String) { secretKeys.remove(alias) }
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<Certificate>?) =
            throw UnsupportedOperationException("keys are made by the AES KeyGenerator")
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<Certificate>?) =
            throw UnsupportedOperationException("keys are made by the AES KeyGenerator")
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) =
            throw UnsupportedOperationException("no certificates here")
        override fun engineStore(stream: OutputStream?, password: CharArray?) =
            throw UnsupportedOperationException("keys live in memory only")
    }

    inner class AesGenerator : KeyGeneratorSpi() {
        private var spec: KeyGenParameterSpec? = null
        private val random = SecureRandom()

        override fun engineInit(params: AlgorithmParameterSpec, random: SecureRandom?) {
            // Only the alias and key size are used; purposes, block modes and padding are neither
            // kept nor enforced, whereas the Android keystore limits each key to them.
            spec = params as KeyGenParameterSpec
        }

        override fun engineInit(random: SecureRandom?) =
            throw UnsupportedOperationException("init with a KeyGenParameterSpec")
        override fun engineInit(keysize: Int, random: SecureRandom?) =
            throw UnsupportedOperationException("init with a KeyGenParameterSpec")

        override fun engineGenerateKey(): SecretKey {
            val spec = checkNotNull(spec) { "init with a KeyGenParameterSpec first" }
            val bits = if (spec.keySize > 0) spec.keySize else 128
            // The raw bytes sit in a SecretKeySpec, so getEncoded returns them, unlike Android
            // keystore keys, whose getEncoded gives null.
            val key = SecretKeySpec(ByteArray(bits / 8).also(random::nextBytes), "AES")
            secretKeys[spec.keystoreAlias] = key
            return key
        }
    }
}
