package com.evlarix.xbox.dynamic.utils

import android.util.Base64
import com.lorradex.common.Md5Hex
import java.io.File
import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * MD5 digests (lowercase hex) and AES for the page's encrypt/decrypt.
 *
 * AES: AES/CBC/PKCS5Padding, the key is the SHA-256 of the secret's UTF-8 bytes, a random 16-byte
 * IV goes in front of the cipher text, and the whole is Base64 (no wrap).
 */
object Crypter {

    private const val AES_MODE = "AES/CBC/PKCS5Padding"
    private const val IV_SIZE = 16

    /**
     * MD5 of the UTF-8 bytes; null for null or empty text.
     */
    fun md5(text: String?): String? = Md5Hex.md5(text)

    /**
     * MD5 of a file's content; null when the file is missing or unreadable.
     */
    fun md5(file: File?): String? {
        if (file == null || !file.isFile) return null
        return try {
            val digest = MessageDigest.getInstance("MD5")
            file.inputStream().use { input ->
                val buffer = ByteArray(8192)
                var read = input.read(buffer)
                while (read != -1) {
                    digest.update(buffer, 0, read)
                    read = input.read(buffer)
                }
            }
            toHex(digest.digest())
        } catch (e: Exception) {
            Logger.e("md5 of ${file.name} failed: ${e.message}")
            null
        }
    }

    /**
     * Encrypts text with the secret; null on failure.
     */
    fun encryptAES(data: String, secret: String): String? {
        return try {
            val iv = ByteArray(IV_SIZE).also { SecureRandom().nextBytes(it) }
            val cipher = Cipher.getInstance(AES_MODE)
            cipher.init(Cipher.ENCRYPT_MODE, aesKey(secret), IvParameterSpec(iv))
            val encrypted = cipher.doFinal(data.toByteArray(Charsets.UTF_8))
            Base64.encodeToString(iv + encrypted, Base64.NO_WRAP)
        } catch (e: Exception) {
            Logger.e("encryptAES failed: ${e.message}")
            null
        }
    }

    /**
     * Decrypts what [encryptAES] gave with the same secret; null on failure.
     */
    fun decryptAES(data: String, secret: String): String? {
        return try {
            val bytes = Base64.decode(data, Base64.NO_WRAP)
            if (bytes.size <= IV_SIZE) return null
            val cipher = Cipher.getInstance(AES_MODE)
            cipher.init(Cipher.DECRYPT_MODE, aesKey(secret), IvParameterSpec(bytes, 0, IV_SIZE))
            String(cipher.doFinal(bytes, IV_SIZE, bytes.size - IV_SIZE), Charsets.UTF_8)
        } catch (e: Exception) {
            Logger.e("decryptAES failed: ${e.message}")
            null
        }
    }

    private fun aesKey(secret: String): SecretKeySpec {
        val key = MessageDigest.getInstance("SHA-256").digest(secret.toByteArray(Charsets.UTF_8))
        return SecretKeySpec(key, "AES")
    }

    private fun toHex(bytes: ByteArray): String {
        val builder = StringBuilder(bytes.size * 2)
        for (b in bytes) {
            builder.append(String.format("%02x", b.toInt() and 0xff))
        }
        return builder.toString()
    }
}
