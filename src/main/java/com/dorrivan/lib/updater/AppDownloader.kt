/*
 * Downloads an update package at most once at a time per URL. A URL already in the shared
 * UpdaterKit.task set is ignored, and a file already on disk is reported as complete at once.
 * Otherwise the URL stays in that set until the download succeeds or fails. Progress, the finished
 * path and errors go to the optional DownloadCall.
 */
package com.dorrivan.lib.updater

import android.annotation.SuppressLint
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.DownloadListener
import com.blankj.utilcode.util.FileUtils
import com.dorrivan.lib.updater.net.model.AppInfo

object AppDownloader {
    @SuppressLint("CheckResult")
    fun start(
        info: AppInfo,
        call: DownloadCall? = null
    ) {
        if (UpdaterKit.task.contains(info.url)) {
            return
        }
        //判断该文件是否已经下载
        val filePath = info.path()
        if (FileUtils.isFileExists(filePath)) {
            call?.onDownloadComplete(filePath)
            return
        }

        UpdaterKit.task.add(info.url)
        // The URL is also the request tag. Progress is reported as a fraction: 512 of 2048 bytes
        // gives 0.25.
        AndroidNetworking.download(info.url, info.dir(), info.fileName()).setTag(info.url)
            .setPriority(Priority.MEDIUM).build()
            .setDownloadProgressListener { bytesDownloaded, totalBytes ->
                call?.onDownloadProgress(bytesDownloaded.toFloat() / totalBytes)
            }.startDownload(object : DownloadListener {
                override fun onDownloadComplete() {
                    UpdaterKit.task.remove(info.url)
                    call?.onDownloadComplete(info.path())
                }

                override fun onError(error: ANError) {
                    UpdaterKit.task.remove(info.url)
                    call?.onError(error)
                }
            })
    }
}
