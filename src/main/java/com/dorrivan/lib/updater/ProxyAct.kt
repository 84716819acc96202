/*
 * Shows update dialogs from any context by starting a transparent activity that hosts them. The
 * companion's show functions store the AppInfo and flags in shared static fields, then start the
 * activity with a type extra. onResume reads that type once and opens the matching UpdaterKit
 * dialog. The activity finishes when the dialog's callback fires or when no info is stored. The
 * fields must be set before the activity resumes, and a later call overwrites them for any screen
 * still pending.
 */
package com.dorrivan.lib.updater

import android.os.Bundle
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils
import com.dorrivan.lib.updater.net.model.AppInfo

class ProxyAct : AppCompatActivity() {
    private var shown = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The transparent background means only the dialog shows over the screen below.
        window.setBackgroundDrawableResource(android.R.color.transparent)
    }

    override fun onResume() {
        super.onResume()
        // Shown once: coming back to this screen keeps the dialog that is up and adds none.
        if (shown) return
        shown = true
        val type = intent.getStringExtra("type") ?: ""
        LogUtils.a("type", type)
        when (type) {
            "install" -> {
                // mInfo is shared static state; if it is null, the activity simply closes.
                val info = mInfo ?: return finish()
                UpdaterKit.showStartInstall(info) {
                    finish()
                }
            }

            "info" -> {
                val info = mInfo ?: return finish()
                UpdaterKit.showAppInfo(info, mSkipProgress, mSkipInstallTip) {
                    finish()
                }
            }

            "progress" -> {
                val info = mInfo ?: return finish()
                UpdaterKit.showStartProgress(info, mSkipInstallTip) {
                    finish()
                }
            }

            "" -> finish()
        }
    }

    companion object {
        var mInfo: AppInfo? = null
        var mSkipProgress = false
        var mSkipInstallTip = false
        /**
         * Install needs only the info, so the skip flags keep whatever values an earlier call
         * left.
         */
        fun showStartInstall(info: AppInfo) {
            mInfo = info
            val i = Intent(Utils.getApp(), ProxyAct::class.java)
            i.putExtra("type", "install")
            ActivityUtils.startActivity(i)
        }

        fun showAppInfo(info: AppInfo, skipProgress: Boolean, skipInstallTip: Boolean) {
            mInfo = info
            mSkipProgress = skipProgress
            mSkipInstallTip = skipInstallTip
            val i = Intent(Utils.getApp(), ProxyAct::class.java)
            i.putExtra("type", "info")
            ActivityUtils.startActivity(i)
        }

        fun showProgress(info: AppInfo, skipInstallTip: Boolean) {
            mInfo = info
            mSkipInstallTip = skipInstallTip
            val i = Intent(Utils.getApp(), ProxyAct::class.java)
            i.putExtra("type", "progress")
            ActivityUtils.startActivity(i)
        }
    }
}
