/*
 * Logs the outcome of a silent install and takes no further action. The status comes from
 * PackageInstaller's extras and is read as STATUS_FAILURE when the intent carries none. The
 * message may be null.
 */
package com.dorrivan.lib.updater

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInstaller
import com.blankj.utilcode.util.LogUtils

/**
 * Receives the result of SilentInstaller's PackageInstaller session.
 */
class SilentInstallReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        LogUtils.a(
            "silent-install",
            intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE),
            intent.getStringExtra(PackageInstaller.EXTRA_STATUS_MESSAGE)
        )
    }
}
