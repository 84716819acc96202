/*
 * Installs an APK by streaming it into a PackageInstaller session and committing it, with the
 * result broadcast to SilentInstallReceiver. A missing file does nothing. If any step throws, the
 * error is printed and the file is handed to AppUtils.installApp instead.
 */
package com.dorrivan.lib.updater

import android.app.PendingIntent
import android.content.Intent
import android.content.pm.PackageInstaller
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.Utils
import java.io.File
import java.io.FileInputStream
import java.io.IOException

object SilentInstaller {
    /**
     * Taken from the application's package manager once, when the object is first used.
     */
    private val mPackageInstaller: PackageInstaller =
        Utils.getApp().packageManager.packageInstaller

    fun installPackage(apkFilePath: String) {
        try {
            val packageFile = File(apkFilePath)
            if (packageFile.exists() == false) {
                return
            }

            val sessionParams = PackageInstaller.SessionParams(
                PackageInstaller.SessionParams.MODE_FULL_INSTALL
            )

            val sessionId = mPackageInstaller.createSession(sessionParams)
            val session = mPackageInstaller.openSession(sessionId)

            try {
                // 使用会话的 OutputStream 将 APK 文件写入会话中
                session.openWrite("package", 0, -1).use { outputStream ->
                    FileInputStream(packageFile).use { inputStream ->
                        val buffer = ByteArray(65536)
                        var read: Int
                        // Copies in 64 KiB chunks until read returns -1. fsync makes the written
                        // bytes durable before the session is closed.
                        while (inputStream.read(buffer).also { read = it } != -1) {
                            outputStream.write(buffer, 0, read)
                        }
                        session.fsync(outputStream)
                    }
                }
            } catch (e: IOException) {
                e.printStackTrace()
                // Given up, so the package goes to the installer below.
                session.abandon()
                throw e
            } finally {
                session.close()
            }
            // 创建用于接收安装结果的 PendingIntent
            val callbackIntent = Intent(Utils.getApp(), SilentInstallReceiver::class.java)
            // FLAG_MUTABLE lets the installer add its status extras to the intent. Request code 0
            // means every install shares one PendingIntent.
            val pendingIntent = PendingIntent.getBroadcast(
                Utils.getApp(), 0,
                callbackIntent, PendingIntent.FLAG_MUTABLE
            )

            session.commit(pendingIntent.intentSender)
        } catch (e: Exception) {
            e.printStackTrace()
            AppUtils.installApp(apkFilePath)
        }
    }
}
