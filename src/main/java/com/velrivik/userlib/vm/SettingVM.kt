/*
 * Fetches protocol lists and app-upgrade info from TSmartOther into LiveData, then downloads,
 * checks and installs the upgrade APK. Each fetch passes its LiveData and loadingShow to an
 * HttpUICallback, which handles the result. startDownload reads the package that checkAppUpgrade
 * stored in appUpgradeInfoLiveData, so checkAppUpgrade must succeed first; otherwise startDownload
 * shows a toast and stops. FileDownloader listener callbacks drive a progress notification. On
 * completion the APK is installed only if its package name and signatures match the running app,
 * and is deleted if they do not.
 */
package com.velrivik.userlib.vm

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Environment
import android.text.TextUtils
import android.util.Log

import androidx.core.content.FileProvider
import androidx.lifecycle.MutableLiveData

import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloader
import com.velrivik.base.BaseViewModel
import com.velrivik.base.HttpUICallback
import com.velrivik.base.utils.NetWorkUtil
import com.velrivik.httplib.TSmartOther
import com.velrivik.httplib.entity.TSAppUpgradePackage
import com.velrivik.httplib.entity.TSProtocol
import com.velrivik.userlib.R

import java.io.File

class SettingVM : BaseViewModel() {

    /**
     * APP 对应的各种协议
     */
    val changeBatteryProtocolLiveData = MutableLiveData<List<TSProtocol>>()
    val userProtocolLiveData = MutableLiveData<List<TSProtocol>>()
    /**
     * Filled by getPrivacyPolicy, which calls the same protocolList request as getUserProtocol but
     * posts into this separate LiveData.
     */
    val privacyPolicyLiveData = MutableLiveData<List<TSProtocol>>()

    /**
     * App 升级
     */
    val appUpgradeInfoLiveData = MutableLiveData<TSAppUpgradePackage>()


    /**
     * Shows loading before the request and uses localProtocolList rather than protocolList.
     */
    fun getChangeBatteryProtocol() {
        showLoading(true)
        TSmartOther.getInstance().localProtocolList(object : HttpUICallback<List<TSProtocol>>(changeBatteryProtocolLiveData, loadingShow) {})
    }

    fun getUserProtocol() {
        showLoading(true)
        TSmartOther.getInstance().protocolList(object : HttpUICallback<List<TSProtocol>>(userProtocolLiveData, loadingShow) {})
    }

    fun getPrivacyPolicy() {
        showLoading(true)
        TSmartOther.getInstance().protocolList(object : HttpUICallback<List<TSProtocol>>(privacyPolicyLiveData, loadingShow) {})
    }

    /**
     * Stores the package that startDownload later reads; unlike the protocol fetches, it does not
     * call showLoading(true) first.
     */
    fun checkAppUpgrade() {
        TSmartOther.getInstance().getAppUpgradePackage(object : HttpUICallback<TSAppUpgradePackage>(appUpgradeInfoLiveData, loadingShow) {})

    }


    /**
     * Returns the apk subfolder of the app's external Downloads files dir with a trailing
     * separator, creating it if missing, so callers can append a file name directly; a null from
     * getExternalFilesDir makes the !! throw.
     */
    private fun getApkUpdateDir(context: Context): String {
        val apkDir = File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)!!.absolutePath + File.separator, "apk")
        if (!apkDir.exists()) {
            apkDir.mkdirs()
        }
        return apkDir.absolutePath + File.separator
    }

    /**
     * Holds the APK URL of the latest download started by startDownload and stays empty until one
     * passes the checks below.
     */
    var url = ""

    /**
     * FileDownloader.setup runs on every call before the checks, since the library must be set up
     * before getImpl is used.
     */
    fun startDownload(context: Context) {
        FileDownloader.setup(context)
        val value = appUpgradeInfoLiveData.value

        if (!NetWorkUtil.isNetworkAvailable(context) || value == null) {
            showToast(R.string.error_259)
            return
        }

        // Returns without a toast when apkUrl is empty or does not begin with http.
        if (TextUtils.isEmpty(value.apkUrl) || !(value.apkUrl.startsWith("http") || value.apkUrl.startsWith("https"))) return

        // For example, versionName 2.1.0 gives <dir>/apk/ParkingLot2.1.0.apk, so each version gets
        // its own file name.
        val apkPath = getApkUpdateDir(context) + "ParkingLot" + value.versionName + ".apk"
        Log.i(
            "AppUpgradeLog", "File(\"" + apkPath + "\").exists() == " + File(apkPath).exists()
        )
        // Removing a leftover file of the same version, together with setForceReDownload(true)
        // below, makes the download start from zero instead of reusing a partial or stale file.
        if (File(apkPath).exists()) {
            Log.i("AppUpgradeLog", "deleteFile == " + File(apkPath).delete())
        }
        Log.i("AppUpgradeLog", "apkPath == " + apkPath)

        url = value.apkUrl
        val task = FileDownloader.getImpl().create(url).setForceReDownload(true).setPath(apkPath)
        // The listener must be attached before start(), because all later work happens in its
        // callbacks.
        task.setListener(object : FileDownloadListener() {
            override fun pending(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
                Log.i(
                    "AppUpgradeLog", "---App 升级---- pending $soFarBytes $totalBytes---- "
                )
            }

            override fun connected(
                task: BaseDownloadTask,
                etag: String,
                isContinue: Boolean,
                soFarBytes: Int,
                totalBytes: Int
            ) {
                Log.i(
                    "AppUpgradeLog", "---App 升级---- connected---- "
                )
                // Shows the notification at 0% as soon as the connection is made, before any
                // progress callback arrives.
                showProgressNotification(context, 0)
            }

            override fun progress(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
                Log.i(
                    "AppUpgradeLog", "---App 升级---- progress----soFarBytes:[$soFarBytes] totalBytes:[$totalBytes] "
                )
                // Multiplying as Long avoids Int overflow for files over about 21 MB; for example,
                // 512000 of 2048000 bytes gives 51200000 / 2048000 = 25.
                val i3 = ((soFarBytes.toLong() * 100) / totalBytes).toInt()
                Log.i("UpdateLog","progress == $i3")
                showProgressNotification(context, i3)
            }

            override fun blockComplete(task: BaseDownloadTask) {
                Log.i(
                    "AppUpgradeLog", "---App 升级---- blockComplete---- "
                )
            }

            override fun retry(
                task: BaseDownloadTask,
                ex: Throwable,
                retryingTimes: Int,
                soFarBytes: Int
            ) {
                Log.i(
                    "AppUpgradeLog", "---App 升级---- retry---- "
                )
            }

            override fun completed(task: BaseDownloadTask) {
                Log.i(
                    "AppUpgradeLog", "---App 升级---- completed---- "
                )
                // The file reaches the installer only when isSignedAsThisApp accepts it; otherwise
                // it is deleted and nothing is installed.
                if (isSignedAsThisApp(context, apkPath)) {
                    installPackage(context, apkPath)
                } else {
                    Log.i("AppUpgradeLog", "apk signature mismatch, deleteFile == " + File(apkPath).delete())
                }
                // The notification is removed after the install intent starts or the file is
                // deleted; error also removes it, while paused, retry and warn only log.
                hideProgressNotification(context)
            }

            override fun paused(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
                Log.i(
                    "AppUpgradeLog", "---App 升级---- paused---- "
                )
            }

            override fun error(task: BaseDownloadTask, e: Throwable) {
                Log.i(
                    "AppUpgradeLog", "---App 升级---- error----" + e.message + " "
                )
                hideProgressNotification(context)
            }

            override fun warn(task: BaseDownloadTask) {
                Log.i(
                    "AppUpgradeLog", "---App 升级---- warn---- "
                )
            }
        })
        // Starts the download asynchronously, so startDownload returns right away.
        task.start()
    }

    /** 通知和标记 */
    private var isCreateChannel = false

    /**
     * User-visible channel name; the channel ID is the package name.
     */
    private val NOTIFICATION_CHANNEL_NAME = "APP_UPGRADE"

    /**
     * Every call posts under the same notification ID, so each call replaces the previous
     * notification with the new progress instead of adding another.
     */
    private fun showProgressNotification(context: Context, progress: Int) {
        val notificationManager =
            context.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
        val builder: Notification.Builder
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannelId = context.packageName
            // Creates the channel only on the first call for this instance; from Android O onward
            // a notification needs its channel to exist.
            if (!isCreateChannel) {
                val notificationChannel = NotificationChannel(
                    notificationChannelId,
                    NOTIFICATION_CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_DEFAULT
                )
                notificationChannel.lightColor = Color.BLUE
                notificationChannel.setShowBadge(true)
                notificationManager!!.createNotificationChannel(notificationChannel)
                isCreateChannel = true
            }
            builder = Notification.Builder(context.applicationContext, notificationChannelId)
        } else {
            // Channels do not exist before Android O, so the builder is made without one.
            builder = Notification.Builder(context.applicationContext)
        }
        builder.setSmallIcon(R.mipmap.ic_launcher)
        builder.setContentTitle(context.getString(R.string.mine_app_upgrade))

        builder.setContentText(context.getString(R.string.mine_download_apk))
        // A maximum of 100 in determinate mode matches the 0 to 100 percentage computed in
        // progress.
        builder.setProgress(100, progress, false)

        notificationManager?.notify(654321, builder.build())
    }

    /**
     * GET_SIGNATURES and signatures are deprecated APIs; the suppression silences those warnings.
     */
    @Suppress("DEPRECATION")
    private fun isSignedAsThisApp(context: Context, apkPath: String): Boolean {
        return try {
            val pm = context.packageManager
            // A file that cannot be parsed as a package yields null and is rejected.
            val archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES) ?: return false
            // An APK for a different package is rejected even if it carries the same signature.
            if (archive.packageName != context.packageName) return false
            val installed = pm.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES)
            // Both signature arrays are compared as sets, so order and duplicates do not matter; a
            // missing array on either side rejects the file.
            val archiveSigs = archive.signatures?.toSet() ?: return false
            val installedSigs = installed.signatures?.toSet() ?: return false
            // An empty set is rejected, even though two empty sets would compare equal.
            archiveSigs.isNotEmpty() && archiveSigs == installedSigs
        } catch (e: Exception) {
            // Any exception, such as the running package not being found, counts as a mismatch.
            false
        }
    }

    /**
     * Cancels by the same ID that showProgressNotification posts under.
     */
    private fun hideProgressNotification(context: Context) {
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
        notificationManager?.cancel(654321)
    }

    /**
     * Opens the system installer for the APK through a content Uri, so the file must lie under a
     * path the FileProvider exposes.
     */
    fun installPackage(mContext: Context, filepathApk: String) {
        Log.i("AppUpgradeLog", "filepathApk == $filepathApk")
        val intent = Intent(Intent.ACTION_VIEW)
        val apkFile = File(filepathApk) //获取文件的路径
        // The authority is packageName + .fileprovider and must match a FileProvider declared for
        // this app, or getUriForFile throws.
        val apkUri = FileProvider.getUriForFile(
            mContext, mContext.packageName + ".fileprovider", apkFile
        ) //通过FileProvider创建一个content类型的Uri
        Log.i("AppUpgradeLog", "apkUri == $apkUri")
        // NEW_TASK is needed because the passed context need not be an Activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION) //添加这一句表示对目标应用临时授权该Uri所代表的文件
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION)
        intent.setDataAndType(apkUri, "application/vnd.android.package-archive")
        mContext.startActivity(intent)
    }
}
