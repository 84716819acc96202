/*
 * Callbacks that report download progress as a fraction, the finished file path, or the failure.
 */
package com.dorrivan.lib.updater

interface DownloadCall {
    fun onDownloadProgress(value: Float)
    fun onDownloadComplete(path: String)
    fun onError(error: Exception)
}
