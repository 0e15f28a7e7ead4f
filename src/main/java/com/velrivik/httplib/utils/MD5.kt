package com.velrivik.httplib.utils

import java.security.MessageDigest

object MD5 {

    /**
     * MD5 of the UTF-8 bytes of the text, as 32 lower-case hex digits.
     */
    @JvmStatic
    fun encryptMD5(text: String): String {
        return encryptMD5(text.toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }
    }

    /**
     * The 16-byte MD5 digest of the bytes.
     */
    @JvmStatic
    fun encryptMD5(data: ByteArray): ByteArray {
        return MessageDigest.getInstance("MD5").digest(data)
    }
}
