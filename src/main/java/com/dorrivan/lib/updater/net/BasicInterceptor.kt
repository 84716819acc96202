/*
 * Signs every outgoing request by hashing its query parameters and appending the result as one
 * more query parameter.
 */
package com.dorrivan.lib.updater.net

import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.LogUtils
import java.util.Locale
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class BasicInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(genNewRequest(chain.request()))

    // Appends a "sign" parameter: lower-case MD5 of the sorted query parameters plus the key
    private fun genNewRequest(request: Request): Request {
        val url = request.url
        val sortedNames = url.queryParameterNames.sorted()
        // Each name takes its first value, or "" if it has none; for example b=2&a=1 becomes
        // "a=1&b=2" before the key suffix. The sign parameter is added after hashing, so it is not
        // part of its own input.
        val signSource = sortedNames.joinToString("&") {
            "$it=${url.queryParameter(it)?:""}"
        } + "&key=SIGN_KEY_PLACEHOLDER"
        val md5Hash = EncryptUtils.encryptMD5ToString(signSource)
        val sign = md5Hash.toLowerCase(Locale.getDefault())
        val signedUrl = url.newBuilder().addQueryParameter("sign", sign).build()
        LogUtils.a("sign", sign)
        return request.newBuilder().url(signedUrl).build()
    }

}
