/*
 * Describes an APK offered by the server and manages its local copy: the file name comes from url
 * and md5, checkMd5 verifies the file off the caller's thread, and install hands it to an
 * installer.
 */
package com.dorrivan.lib.updater.net.model

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.PathUtils
import com.dorrivan.lib.updater.SilentInstaller
import java.io.File

data class AppInfo(
    val md5: String,
    val url: String,
    val versionCode: String,
    val versionName: String
) {
    val isDownload: Boolean
        get() {
            return FileUtils.isFileExists(path())
        }

    fun dir(): String =
        PathUtils.getExternalAppCachePath()

    fun path(): String =
        "${dir()}${File.separator}${fileName()}"

    /**
     * This is the MD5 hex of url followed by md5, so a change to either field gives a new file
     * name.
     */
    fun fileName(): String =
        EncryptUtils.encryptMD5ToString("$url$md5") + ".apk"

    fun checkMd5(f: (Boolean) -> Unit) {
        // The callback runs on this new thread, not on the caller's.
        Thread {
            try {
                val path = path()
                if (!FileUtils.isFileExists(path)) {
                    LogUtils.a("文件不存在", path)
                    f(false)
                    return@Thread
                }

                val localMd5 = EncryptUtils.encryptMD5File2String(path)
                val matches = md5.equals(localMd5, true)

                LogUtils.a("checkMd5", "server--$md5 local--$localMd5", matches)
                // The callback runs before a mismatched file is deleted, so it may still find the
                // file present.
                f(matches)
                if (!matches)
                    FileUtils.delete(path)
            } catch (e: Exception) {
                e.printStackTrace()
                LogUtils.a("checkMd5-IO异常", e.localizedMessage)
            }

        }.start()
    }

    fun install() {
        val path = path()
        val appSystem = AppUtils.isAppSystem()
        // Without a downloaded file this does nothing; a system app uses SilentInstaller, and any
        // other app uses the library's installer.
        if (FileUtils.isFileExists(path)) {
            if (appSystem) {
                SilentInstaller.installPackage(path)
            } else {
                AppUtils.installApp(path)
            }
        }

    }
}
