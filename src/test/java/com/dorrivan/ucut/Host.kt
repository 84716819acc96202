package com.dorrivan.ucut

import android.widget.TextView
import org.robolectric.shadows.ShadowToast

/**
 * What the tests read off the host, as a person would see it.
 */
object Host {

    init {
        // The update check of every start goes to a closed port on this machine.
        System.setProperty("ucut.update.url", "http://127.0.0.1:9/")
    }

    /** The text of the last toast: utilcode's ToastUtils puts it in a view of its own. */
    fun toastText(): String? =
        ShadowToast.getTextOfLatestToast()
            ?: ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()
}
