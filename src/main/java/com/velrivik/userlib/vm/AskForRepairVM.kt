/*
 * Repair-request view model that loads the user's bikes, uploads a picture, and creates or
 * reactivates a repair order. Each response is published into its LiveData through a
 * HttpUICallback that shares loadingShow. getBikeList does not call showLoading, while the other
 * requests do. getPath turns a content Uri into a local path by copying its bytes into filesDir.
 */
package com.velrivik.userlib.vm

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.OpenableColumns
import androidx.lifecycle.MutableLiveData
import com.google.gson.JsonObject
import com.velrivik.base.BaseViewModel
import com.velrivik.base.HttpUICallback
import com.velrivik.httplib.TSmartDevice
import com.velrivik.httplib.TSmartOther
import com.velrivik.httplib.TSmartUser
import com.velrivik.httplib.entity.BikeEntity
import com.velrivik.httplib.entity.UploadedFileInfo
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.util.UUID
import kotlin.math.min

class AskForRepairVM : BaseViewModel() {
    val otherPicUrlLiveData = MutableLiveData<UploadedFileInfo>()
    val createRepairOrderLiveData = MutableLiveData<JsonObject>()
    val bikeListLiveData = MutableLiveData<List<BikeEntity>>()

    fun getBikeList() {
        TSmartDevice.getInstance()
            .getMyBikeList(object : HttpUICallback<List<BikeEntity>>(bikeListLiveData, loadingShow) {})
    }

    fun pictureUpload(file: File) {
        showLoading(true)
        TSmartOther.getInstance()
            .pictureUpload(file, object : HttpUICallback<UploadedFileInfo>(otherPicUrlLiveData, loadingShow) {})
    }

    /**
     * askForRepair and reactivate both deliver into createRepairOrderLiveData, so one observer
     * sees either result.
     */
    fun askForRepair(
        productType: Int,
        faultType: Int,
        mac: String,
        describe: String,
        img: String,
        orderId: String?) {
        showLoading(true)
        TSmartUser.getInstance().createRepairOrder(productType, faultType, mac, describe, img, orderId,
            object : HttpUICallback<JsonObject>(createRepairOrderLiveData, loadingShow) {})
    }

    /**
     * Same fields as askForRepair plus the id of an existing order, sent to activateRepairOrder.
     */
    fun reactivate(
        id: Long,
        productType: Int,
        faultType: Int,
        mac: String,
        describe: String,
        img: String,
        orderId: String?) {
        showLoading(true)
        TSmartUser.getInstance().activateRepairOrder(id, productType, faultType, mac, describe, img, orderId,
            object : HttpUICallback<JsonObject>(createRepairOrderLiveData, loadingShow) {})
    }

    /**
     * A null uri gives null; otherwise the copy's path, or null if copying failed.
     */
    fun getPath(context: Context, uri: Uri?): String? {
        if (uri == null)
            return null
        return getFilePathForN(context, uri)
    }

    // Copies the content behind the uri into the app's files directory and returns the copy's path
    private fun getFilePathForN(context: Context, uri: Uri): String? {
        var fileName: String? = null
        var openedCursor: Cursor? = null
        var openedInput: InputStream? = null
        var openedOutput: FileOutputStream? = null
        try {
            // A null cursor makes fileName null, and fileName!! then throws; a missing column
            // gives index -1 and getString throws. Both are caught below and end in null.
            val returnCursor = context.contentResolver.query(uri, null, null, null, null).also { openedCursor = it }
            val nameIndex = returnCursor?.getColumnIndex(OpenableColumns.DISPLAY_NAME)
            returnCursor?.moveToFirst()
            fileName = nameIndex?.let { returnCursor.getString(it) }
            // Only the last path segment of the provider's name is used, so the copy stays in filesDir;
            // a random prefix keeps it from replacing a file already there
            val file: File = File(context.filesDir, "${UUID.randomUUID()}_${File(fileName!!).name}")
            // A null stream returns before the output file is opened, so no empty copy is created.
            var inputStream: InputStream = context.contentResolver.openInputStream(uri)?.also { openedInput = it } ?: return null
            var outputStream = FileOutputStream(file).also { openedOutput = it }
            var read: Int
            val maxBufferSize = 1 * 1024 * 1024
            // available() is only an estimate used to size the buffer; the loop still reads until
            // -1. For example, 4096 available gives a 4096-byte buffer, and 0 gives the full 1
            // MiB.
            val bytesAvailable = inputStream.available()

            val bufferSize = if (bytesAvailable > 0) min(bytesAvailable, maxBufferSize) else maxBufferSize
            val buffers = ByteArray(bufferSize)
            while ((inputStream.read(buffers).also { read = it }) != -1)
                outputStream.write(buffers, 0, read)
            return file.path
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // The opened* variables hold only what was actually opened, so finally closes exactly
            // those; errors from closing the streams are swallowed.
            openedCursor?.close()
            runCatching { openedInput?.close() }
            runCatching { openedOutput?.close() }
        }

        return null
    }

    /**
     * Returns the "_data" column of the first row. It returns null for a null cursor, an empty
     * result or an IllegalArgumentException from getColumnIndexOrThrow, and the cursor is closed
     * in every case.
     */
    private fun getDataColumn(context: Context, uri: Uri?, selection: String?, selectionArgs: Array<String>?): String? {
        var cursor: Cursor? = null
        val column = "_data"
        val projection = arrayOf(column)
        try {
            cursor = context.contentResolver.query(uri!!, projection, selection, selectionArgs, null)
            if (cursor == null || !cursor.moveToFirst())
                return null
            val index = cursor.getColumnIndexOrThrow(column)
            return cursor.getString(index)
        } catch (ex: IllegalArgumentException) {
        } finally {
            cursor?.close()
        }
        return null
    }

    /**
     * These checks compare the uri authority with the system document providers' authorities.
     */
    private fun isExternalStorageDocument(uri: Uri): Boolean {
        return "com.android.externalstorage.documents" == uri.authority
    }

    private fun isDownloadsDocument(uri: Uri): Boolean {
        return "com.android.providers.downloads.documents" == uri.authority
    }

    private fun isMediaDocument(uri: Uri): Boolean {
        return "com.android.providers.media.documents" == uri.authority
    }
}
