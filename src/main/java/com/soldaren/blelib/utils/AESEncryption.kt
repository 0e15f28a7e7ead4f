/*
 * Encrypts and decrypts byte arrays with AES in CBC mode with padding. Each call builds a new key
 * spec, IV spec and Cipher, so calls share no state.
 */
package com.soldaren.blelib.utils

import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object AESEncryption {
    private const val KEY_ALGORITHM = "AES"
    /**
     * Padding lets input of any length be encrypted, and the output is always a multiple of 16
     * bytes.
     */
    private const val TRANSFORMATION = "AES/CBC/PKCS7Padding"

    @Throws(Exception::class)
    fun encrypt(data: ByteArray, key: ByteArray, iv: ByteArray): ByteArray {
        val secretKey: SecretKey = SecretKeySpec(key, KEY_ALGORITHM)
        val ivParameterSpec = IvParameterSpec(iv)

        val cipher = Cipher.getInstance(TRANSFORMATION)
        // The key must be 16, 24 or 32 bytes and the IV 16 bytes, or init throws.
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivParameterSpec)
        val encrypt = cipher.doFinal(data)
        return encrypt
    }

    @Throws(Exception::class)
    fun decrypt(encryptedData: ByteArray, key: ByteArray, iv: ByteArray): ByteArray {
        val secretKey: SecretKey = SecretKeySpec(key, KEY_ALGORITHM)
        val ivParameterSpec = IvParameterSpec(iv)

        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.DECRYPT_MODE, secretKey, ivParameterSpec)

        // doFinal throws if the input is not a multiple of 16 bytes or the padding is invalid.
        val decrypt = cipher.doFinal(encryptedData)
        return decrypt
    }
}
