/*
 * Asks the user to confirm installing the update described by info: confirming dismisses the
 * dialog and then calls info.install(), while cancelling only dismisses it.
 */
package com.dorrivan.lib.updater.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import com.blankj.utilcode.util.Utils
import com.dorrivan.lib.updater.R
import com.dorrivan.lib.updater.databinding.DialogAppInstallBinding
import com.dorrivan.lib.updater.net.model.AppInfo

class AppInstallDialog(
    context: Context,
    val info: AppInfo,
) : AlertDialog(context, R.style.UpdaterDialog) {

    /**
     * The binding is inflated lazily from the application context and set as the content in
     * onCreate.
     */
    private val bind by lazy {
        DialogAppInstallBinding.inflate(
            LayoutInflater.from(Utils.getApp()),
            null,
            false
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(bind.root)

        bind.tvOk.setOnClickListener {
            this.dismiss()
            info.install()
        }

        bind.tvCancel.setOnClickListener {
            this.dismiss()
        }
    }
}
