/*
 * Shows download progress for one AppInfo package. The download starts in onCreate, so each time
 * the dialog is created AppDownloader.start runs again. Progress is shown as a percent label and a
 * bar. When the download ends, the dialog closes and the digest check decides whether
 * UpdaterKit.showStartInstall prompts for install. Errors are logged and close the dialog.
 */
package com.dorrivan.lib.updater.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils
import com.dorrivan.lib.updater.AppDownloader
import com.dorrivan.lib.updater.DownloadCall
import com.dorrivan.lib.updater.R
import com.dorrivan.lib.updater.UpdaterKit
import com.dorrivan.lib.updater.databinding.DialogAppDownloadBinding
import com.dorrivan.lib.updater.net.model.AppInfo
import kotlin.math.roundToInt

class AppDownloadDialog(context: Context, val info: AppInfo, skipInstallTip: Boolean) :
    AlertDialog(context, R.style.UpdaterDialog) {

    private val bind by lazy {
        // The layout is inflated from the application context rather than the dialog's, and only
        // when onCreate first touches it.
        DialogAppDownloadBinding.inflate(LayoutInflater.from(Utils.getApp()), null, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(bind.root)
        AppDownloader.start(info, object : DownloadCall {
            override fun onDownloadComplete(path: String) {
                LogUtils.a("update--download-ok", info.path(), info.fileName())
                dismiss()
                info.checkMd5 {
                    if (it) {
                        // No callback is passed, so when UpdaterKit.hasWindow is false the install
                        // prompt goes through ProxyAct.
                        UpdaterKit.showStartInstall(info)
                    } else {
                        dismiss()
                    }
                }
            }

            override fun onDownloadProgress(value: Float) {
                // The value is scaled by 100 and rounded, so 0.456 becomes 46, shown as "46%" and
                // used as the bar position.
                bind.tvProgress.text = "${(value * 100).roundToInt()}%"
                bind.progressBar.progress = (value * 100).roundToInt()
            }

            override fun onError(error: Exception) {
                error.printStackTrace()
                LogUtils.a("update--download-fail", error.localizedMessage)
                dismiss()
            }

        })
    }
}
