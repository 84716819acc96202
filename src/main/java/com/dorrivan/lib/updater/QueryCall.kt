/*
 * Callback for an update query: it receives either an error code and message or the AppInfo found.
 */
package com.dorrivan.lib.updater

import com.dorrivan.lib.updater.net.model.AppInfo

interface QueryCall {
    fun onFail(code: Int, msg: String)
    fun onSuccess(info: AppInfo)
}
