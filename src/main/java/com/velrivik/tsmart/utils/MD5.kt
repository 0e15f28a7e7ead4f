package com.velrivik.tsmart.utils

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.security.MessageDigest

object MD5 {

    /**
     * MD5 of the UTF-8 bytes of the text, as 32 lower-case hex digits.
     */
    @JvmStatic
    fun encryptMD5(text: String): String = com.velrivik.httplib.utils.MD5.encryptMD5(text)

    /**
     * MD5 of the file's bytes as 32 lower-case hex digits; null when the file cannot be read.
     */
    @JvmStatic
    fun getFileMd5(file: File): String? {
        val digest = MessageDigest.getInstance("MD5")
        try {
            FileInputStream(file).use { input ->
                val buffer = ByteArray(8192)
                while (true) {
                    val read = input.read(buffer)
                    if (read < 0) break
                    digest.update(buffer, 0, read)
                }
            }
        } catch (e: IOException) {
            return null
        }
        return digest.digest().joinToString("") { "%02x".format(it) }
    }
}
