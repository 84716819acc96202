/*
 * Checks on a new background thread whether a URL answers a HEAD request with status 200. The true
 * or false result is passed to the callback on that thread.
 */
package com.dorrivan.lib.updater

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

object HttpStatusChecker {
    interface StatusCheckCallback {
        fun onResult(isStatus200: Boolean)
    }

    fun checkIfStatusIs200(
        urlString: String,
        callback: StatusCheckCallback
    ) {
        Thread {
            try {
                val url = URL(urlString)
                val connection = url.openConnection() as HttpURLConnection
                connection.requestMethod = "HEAD" // 发送 HEAD 请求（只获取响应头）
                connection.connectTimeout = 5000 // 设置连接超时时间
                connection.readTimeout = 5000 // 设置读取接超时时间
                val responseCode = connection.responseCode
                callback.onResult(responseCode == HttpURLConnection.HTTP_OK)
            } catch (e: IOException) {
                // A malformed URL throws MalformedURLException, which is an IOException, so it
                // also yields false. Each 5 s timeout bounds the wait.
                callback.onResult(false) // 发生异常时通知回调，返回 false
            }
        }.start()
    }
}
