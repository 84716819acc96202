/*
 * Walks the main update path end to end. Building MainCutActivity triggers the check, which finds
 * 3.0.0 and sends a ProxyAct intent whose info dialog shows the app name and both versions. The
 * notes row becomes visible once the served notes page is found, and tapping it loads that page
 * into a WebView. OK then leads through the progress dialog to the install prompt, and from there
 * to an install intent for the downloaded package.
 */
package com.dorrivan.lib.updater

import android.content.Intent
import android.view.View
import android.webkit.WebView
import com.dorrivan.lib.updater.dialog.AppDownloadDialog
import com.dorrivan.lib.updater.dialog.AppInfoDialog
import com.dorrivan.lib.updater.dialog.AppInstallDialog
import com.dorrivan.lib.updater.dialog.DialogUpdateHis
import com.dorrivan.ucut.MainCutActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Job 12: the start's update check finds 3.0.0, downloads it and offers to install it. */
class UpdateTest : UpdateCase() {

    @Test
    fun aNewerVersionIsShownDownloadedAndInstalled() {
        // Only the page without a language suffix is served, so the notes row depends on that page
        // being found.
        server.note("com.dorrivan.ucut.html", "<p>What is new</p>")
        Robolectric.buildActivity(MainCutActivity::class.java).setup()
        proxy("info")
        val info = dialog(AppInfoDialog::class.java)
        assertEquals(listOf("UCut", "2.0.0", "3.0.0"), listOf(R.id.tv_name, R.id.tv_version_curr, R.id.tv_version_new).map { info.text(it) })
        // no notes page in this language, but a plain one
        assertTrue(until { info.findViewById<View>(R.id.layout_history)!!.visibility == View.VISIBLE })
        info.click(R.id.layout_history)
        val notes = dialog(DialogUpdateHis::class.java)
        assertEquals(server.url() + "update_notes/com.dorrivan.ucut.html", shadowOf(notes.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
        notes.dismiss()

        info.click(R.id.tv_ok)
        proxy("progress")
        val download = dialog(AppDownloadDialog::class.java)
        proxy("install")
        // By the time the install intent arrives, the progress text must read 100%.
        assertEquals("100%", download.text(R.id.tv_progress))
        assertArrayEquals(apk.readBytes(), File(release.path()).readBytes())
        dialog(AppInstallDialog::class.java).click(R.id.tv_ok)
        val install = generateSequence { shadowOf(app).nextStartedActivity }.last()
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
    }
}
