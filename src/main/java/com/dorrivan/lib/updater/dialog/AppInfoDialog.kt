/*
 * Shows the app name, current version and offered version, and lets the user start the update or
 * open update notes. During onCreate, a notes address with a language suffix is probed through
 * HttpStatusChecker, and on a non-200 result the callback probes a suffix-free address once. The
 * history row stays hidden unless a probe answers 200, and its click opens DialogUpdateHis with
 * the address probed last. Confirming dismisses the dialog and hands info and skipInstallTip to
 * UpdaterKit.
 */
package com.dorrivan.lib.updater.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.Utils
import com.dorrivan.lib.updater.HttpStatusChecker
import com.dorrivan.lib.updater.R
import com.dorrivan.lib.updater.UpdaterKit
import com.dorrivan.lib.updater.databinding.DialogAppInfoBinding
import com.dorrivan.lib.updater.net.model.AppInfo
import kotlinx.coroutines.launch
import java.util.Locale

class AppInfoDialog(
    context: Context,
    val info: AppInfo,
    val skipInstallTip: Boolean,
) : AlertDialog(context, R.style.UpdaterDialog) {

    /**
     * Limits the fallback to one extra probe, so each dialog makes at most two requests.
     */
    private var hasCheckedSecondTime = false
    // The update notes; the system property ucut.notes.url points them elsewhere.
    private val urlPre = System.getProperty("ucut.notes.url", "https://files.example/oss/update_notes/")
    /**
     * Holds the last probed address, which the history click reads, so after a fallback the click
     * opens the suffix-free page.
     */
    private var updateHisUrl = ""
    private val local = Locale.getDefault().language

    private val bind by lazy {
        DialogAppInfoBinding.inflate(
            LayoutInflater.from(Utils.getApp()),
            null,
            false
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(bind.root)

        bind.tvName.text = AppUtils.getAppName()
        bind.tvVersionCurr.text = AppUtils.getAppVersionName()
        bind.tvVersionNew.text = info.versionName

        bind.layoutHistory.visibility = View.GONE
        // 先检查带语言后缀的更新说明地址
        updateHisUrl = urlPre + AppUtils.getAppPackageName().removeVersionSuffix() + "_${local}.html"
        LogUtils.a("updateHisUrl", updateHisUrl)
        checkUpdateUrl(updateHisUrl)

        bind.tvOk.setOnClickListener {
            this.dismiss()
            UpdaterKit.showStartProgress(info, skipInstallTip)
        }

        bind.tvCancel.setOnClickListener { dismiss() }

        bind.layoutHistory.setOnClickListener {
            ThreadUtils.runOnUiThread {
                val dialog = DialogUpdateHis(ActivityUtils.getTopActivity(), updateHisUrl)
                // For a system app, the window type is switched to an overlay before show() is
                // called.
                if (AppUtils.isAppSystem()) {
                    dialog.window?.apply {
                        setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY)
                    }
                }
                dialog.show()
            }
        }
    }

    /**
     * Strips only a trailing ".v" plus digits, so "com.x.app.v12" becomes "com.x.app" while
     * "com.x.v2.app" is left unchanged.
     */
    fun String.removeVersionSuffix(): String {
        val regex = Regex("\\.v\\d+$") // 匹配 .v 加数字直到行尾
        return this.replace(regex, "")
    }

    private fun checkUpdateUrl(updateUrl: String) {
        HttpStatusChecker.checkIfStatusIs200(updateUrl, object : HttpStatusChecker.StatusCheckCallback {
            override fun onResult(isStatus200: Boolean) {
                // The result is applied inside lifecycleScope so the visibility changes and the
                // retry start on the main thread, whatever thread the checker calls back on.
                lifecycleScope.launch {
                    if (isStatus200) {
                        LogUtils.a("网址有效", updateUrl)
                        bind.layoutHistory.visibility = View.VISIBLE
                    } else {
                        if (!hasCheckedSecondTime) {
                            // 回退到不带语言后缀的地址
                            updateHisUrl = urlPre + AppUtils.getAppPackageName().removeVersionSuffix() + ".html"
                            LogUtils.a("网址无效，准备检查第二个网址", updateHisUrl)
                            hasCheckedSecondTime = true
                            checkUpdateUrl(updateHisUrl)
                        } else {
                            LogUtils.a("第二个网址无效", updateUrl)
                            bind.layoutHistory.visibility = View.GONE
                        }
                    }
                }
            }
        })
    }
}
