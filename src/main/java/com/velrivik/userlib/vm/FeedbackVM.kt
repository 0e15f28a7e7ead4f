package com.velrivik.userlib.vm

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.OpenableColumns
import androidx.lifecycle.MutableLiveData
import com.google.gson.JsonObject
import com.velrivik.base.BaseViewModel
import com.velrivik.base.HttpUICallback
import com.velrivik.httplib.TSmartOther
import com.velrivik.httplib.TSmartUser
import com.velrivik.httplib.entity.UploadedFileInfo
import java.io.File
import java.io.FileOutputStream
import java.util.UUID
import kotlin.math.min

class FeedbackVM : BaseViewModel() {
    val otherPicUrlLiveData = MutableLiveData<UploadedFileInfo>()
    val feedbackLiveData = MutableLiveData<JsonObject>()

    fun sendFeedback(images: String, content: String) {
        TSmartUser.getInstance()
            .feedback(images, content,
                object : HttpUICallback<JsonObject>(feedbackLiveData, getLoadingShow()) {})
    }

    fun pictureUpload(file: File) {
        showLoading(true)
        TSmartOther.getInstance().pictureUpload(file, object :
            HttpUICallback<UploadedFileInfo>(otherPicUrlLiveData, getLoadingShow()) {})
    }

    fun getPath(context: Context, uri: Uri?): String? {
        if (null == uri) return null
        return getFilePathForN(context, uri)
    }

    /**
     * Copies the content behind uri into filesDir under a new name ending in its display name and
     * returns that path, or null on any failure.
     */
    private fun getFilePathForN(context: Context, uri: Uri): String? {
        return try {
            val returnCursor =
                context.contentResolver.query(uri, null, null, null, null)
            val nameIndex = returnCursor!!.getColumnIndex(OpenableColumns.DISPLAY_NAME)
            returnCursor.moveToFirst()
            // File(...).name keeps only the last path segment, so a display name like "a/b.jpg"
            // becomes "b.jpg".
            val name = File(returnCursor.getString(nameIndex)).name
            // A random prefix keeps the copy from replacing a file already in filesDir.
            val file = File(context.filesDir, "${UUID.randomUUID()}_$name")
            // The canonical parent must be filesDir itself.
            if (file.canonicalFile.parentFile != context.filesDir.canonicalFile) {
                returnCursor.close()
                return null
            }
            val inputStream = context.contentResolver.openInputStream(uri) ?: run {
                returnCursor.close()
                return null
            }
            try {
                inputStream.use {
                    FileOutputStream(file).use { outputStream ->
                        var read = 0
                        val maxBufferSize = 1 * 1024 * 1024
                        // available() is only an estimate; it sets the chunk size (at most 1,048,576 bytes),
                        // not how much is copied, since the loop reads until -1.
                        val bytesAvailable = inputStream.available()

                        // A zero-length buffer would never reach end of stream
                        val bufferSize = min(bytesAvailable, maxBufferSize).coerceAtLeast(1)
                        val buffers = ByteArray(bufferSize)
                        while (inputStream.read(buffers).also { read = it } != -1) {
                            // Only read bytes are written, because the last chunk may fill the buffer partly.
                            outputStream.write(buffers, 0, read)
                        }
                    }
                }
            } finally {
                returnCursor.close()
            }
            file.path
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Returns the "_data" column of the first row, or null when there is no row or the column is
     * rejected. Other exceptions propagate; the cursor is always closed.
     */
    private fun getDataColumn(
        context: Context,
        uri: Uri?,
        selection: String?,
        selectionArgs: Array<String>?
    ): String? {
        var cursor: Cursor? = null
        val column = "_data"
        val projection = arrayOf(
            column
        )
        try {
            cursor = context.contentResolver.query(
                uri!!, projection, selection, selectionArgs,
                null
            )
            if (cursor != null && cursor.moveToFirst()) {
                val index: Int = cursor.getColumnIndexOrThrow(column)
                return cursor.getString(index)
            }
        } catch (e: IllegalArgumentException) {
            return null
        } finally {
            cursor?.close()
        }
        return null
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is ExternalStorageProvider.
     */
    private fun isExternalStorageDocument(uri: Uri): Boolean {
        return "com.android.externalstorage.documents" == uri.authority
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is DownloadsProvider.
     */
    private fun isDownloadsDocument(uri: Uri): Boolean {
        return "com.android.providers.downloads.documents" == uri.authority
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is MediaProvider.
     */
    private fun isMediaDocument(uri: Uri): Boolean {
        return "com.android.providers.media.documents" == uri.authority
    }
}
