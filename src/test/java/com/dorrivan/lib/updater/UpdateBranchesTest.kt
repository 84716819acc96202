/*
 * Robolectric tests of the updater's other branches, built on UpdateCase's server and its 3.0.0
 * release. They cover a package already on disk, a release without notes, skipped progress, a
 * download whose bytes don't match, the skipped install tip and the silent system install,
 * checkAppInfo's result and error, and a download started twice. After starting each branch, a
 * test waits for ProxyAct intents of a given type and for the dialogs they show.
 */
package com.dorrivan.lib.updater

import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageInstaller
import android.content.pm.ApplicationInfo
import android.view.View
import com.dorrivan.lib.updater.dialog.AppInfoDialog
import com.dorrivan.lib.updater.dialog.AppInstallDialog
import com.dorrivan.lib.updater.net.model.AppInfo
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import java.io.File

/** Job 12's other paths. */
class UpdateBranchesTest : UpdateCase() {

    /**
     * Writes the release's bytes to the path the updater downloads to, so a later check finds a
     * complete package whose MD5 matches.
     */
    private fun downloaded() = File(release.path()).apply { parentFile!!.mkdirs(); writeBytes(apk.readBytes()) }

    /**
     * Drains every started activity and keeps only the ACTION_VIEW install intents. Draining
     * empties the queue, so a later call sees only newer starts.
     */
    private fun installs() = generateSequence { shadowOf(app).nextStartedActivity }.filter { it.action == Intent.ACTION_VIEW }.toList()

    @Test
    fun anAlreadyDownloadedPackageGoesStraightToTheInstallPrompt() {
        downloaded()
        UpdaterKit.autoCheckUpdate(false, false, false)
        proxy("install")
        val prompt = dialog(AppInstallDialog::class.java)
        // Cancel closes the prompt and starts no install.
        prompt.click(R.id.tv_cancel)
        assertFalse(prompt.isShowing)
        assertEquals(0, installs().size)
    }

    @Test
    fun withoutNotesTheRowStaysHiddenAndCancelClosesTheInfo() {
        UpdaterKit.autoCheckUpdate(false, false, false)
        val proxy = proxy("info")!!
        val info = dialog(AppInfoDialog::class.java)
        // away to another screen and back: still the one dialog
        proxy.pause().stop().restart().resume()
        assertEquals(1, ShadowDialog.getShownDialogs().count { it is AppInfoDialog && it.isShowing })
        // The condition never holds, so this waits the full 1.5 seconds and gives the notes
        // lookups time to answer.
        until(1500) { false } // both notes addresses answer 404
        assertEquals(View.GONE, info.findViewById<View>(R.id.layout_history)!!.visibility)
        info.click(R.id.tv_cancel)
        assertFalse(info.isShowing)
        // Cancelling the info dialog must send no progress intent within one second.
        assertNull(proxy("progress", 1000))
    }

    @Test
    fun skipProgressDownloadsUnseenThenPrompts() {
        UpdaterKit.autoCheckUpdate(true, false, false)
        proxy("info")
        proxy("install")
        dialog(AppInstallDialog::class.java)
        // With progress skipped no download dialog is awaited, yet the file still arrives with the
        // release's exact bytes.
        assertArrayEquals(apk.readBytes(), File(release.path()).readBytes())
    }

    @Test
    fun aDownloadThatDoesNotCheckOutIsDeletedAndNotOffered() {
        // Replacing the served bytes makes the download's MD5 differ from the release's. The file
        // must then be removed, and no install offered within 3 seconds.
        server.objects()["apk/" + apk.name] = "something else".toByteArray()
        UpdaterKit.autoCheckUpdate(true, false, false)
        proxy("info")
        assertNull(proxy("install", 3000))
        assertFalse(File(release.path()).exists())
    }

    @Test
    fun skipInstallTipInstallsAtOnceAndASystemAppInstallsSilently() {
        downloaded()
        UpdaterKit.autoCheckUpdate(false, true, false)
        val seen = mutableListOf<Intent>()
        // installs() drains the queue on every call, so results are collected across polls until
        // one appears.
        until { seen += installs(); seen.isNotEmpty() }
        assertEquals("application/vnd.android.package-archive", seen.single().type)

        // Setting FLAG_SYSTEM on the app's own info makes release.install() open a
        // PackageInstaller session, checked just below.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!.apply {
            flags = flags or ApplicationInfo.FLAG_SYSTEM
        }
        release.install()
        val session = app.packageManager.packageInstaller.allSessions.single()
        // the installer's answer, as the platform fills it into the session's intent
        val receiver = ReflectionHelpers.getField<IntentSender>(Shadow.extract(app.packageManager.packageInstaller.openSession(session.sessionId)), "statusReceiver")
        // A success status sent through the session's receiver must come back as a broadcast to
        // SilentInstallReceiver that carries the same status.
        receiver.sendIntent(app, 0, Intent().putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_SUCCESS), null, null)
        val result = shadowOf(app).broadcastIntents.last()
        assertEquals(SilentInstallReceiver::class.java.name, result.component!!.className)
        assertEquals(PackageInstaller.STATUS_SUCCESS, result.getIntExtra(PackageInstaller.EXTRA_STATUS, -1))
    }

    @Test
    fun checkAppInfoHandsOnTheReleaseOrTheError() {
        // Builds a fresh callback on each call. Either outcome goes to done: a release on success,
        // or a (code, message) pair on failure.
        fun check() = until@{ done: (Any) -> Unit ->
            UpdaterKit.checkAppInfo(object : QueryCall {
                override fun onFail(code: Int, msg: String) = done(Pair(code, msg))
                override fun onSuccess(info: AppInfo) = done(info)
            })
        }
        assertEquals(release, com.dorrivan.ucut.Host.await(check()))
        server.key = "another key"
        // With a mismatched key, onFail receives code 401 and "sign error" unchanged.
        assertEquals(Pair(401, "sign error"), com.dorrivan.ucut.Host.await(check()))
        // the same version, or a refused sign: the start's check shows nothing
        UpdaterKit.autoCheckUpdate(false, false, false)
        server.key = "SIGN_KEY_PLACEHOLDER"
        server.release(apk, "200", "2.0.0")
        // The release now has the app's own version, so the check must send no info intent within
        // 3 seconds.
        UpdaterKit.autoCheckUpdate(false, false, false)
        assertNull(proxy("info", 3000))
        // a version code with more digits is newer
        server.release(apk, "1000", "10.0.0")
        // As text "1000" sorts before "200", so showing the info dialog shows the codes are
        // compared as numbers.
        UpdaterKit.autoCheckUpdate(false, false, false)
        assertNotNull(proxy("info"))
    }

    @Test
    fun aDownloadStartedTwiceRunsOnce() {
        var done = 0
        val call = object : DownloadCall {
            override fun onDownloadComplete(path: String) { done++ }
            override fun onDownloadProgress(value: Float) {}
            override fun onError(error: Exception) = throw error
        }
        AppDownloader.start(release, call)
        // The second start while the first is running must not produce a second completion.
        AppDownloader.start(release, call)
        until { done > 0 }
        // Keeps looping one more second so that a late second completion would still be counted.
        until(1000) { false }
        assertEquals(1, done)
    }
}
