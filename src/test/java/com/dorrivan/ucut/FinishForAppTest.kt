/*
 * Tests the Finish item, menu item 6, when ChooseAppPlug marks the cut as made for another app.
 * The target depends on what the package manager and activity manager report. If the assistant
 * package has no activity, a toast appears. If its server is not among the running services, its
 * MainActivity gets a cutPath extra, and if the server is running, a broadcast is sent instead.
 * Any other package gets its launcher activity with insert_image_path. Each case is set up by
 * adding to Robolectric's shadows between clicks.
 */
package com.dorrivan.ucut

import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Job 10: Finish hands the saved cut to the app that it was made for. */
class FinishForAppTest : OverlayCase() {

    override fun before() {
        ChooseAppPlug.appTag = true
        ChooseAppPlug.pkg = "com.daisyos.aiassistant"
    }

    @Test
    fun finishHandsTheCutToItsApp() {
        // the assistant is missing
        click(6)
        assertEquals("AI Assistant have not installed, Please install it on AppStore first.", Host.toastText())
        assertEquals(1, Host.exits)

        // installed, its server not running: its MainActivity gets the path
        val packages = shadowOf(app.packageManager)
        packages.addActivityIfNotPresent(ComponentName("com.daisyos.aiassistant", "com.daisyos.aiassistant.MainActivity"))
        click(6)
        val started = started()
        assertEquals("com.daisyos.aiassistant.MainActivity", started.component!!.className)
        // The path names a file that exists, so the cut was saved before the hand-off.
        assertTrue(File(started.getStringExtra("cutPath")!!).isFile)

        // its server running: a broadcast
        val server = ActivityManager.RunningServiceInfo().apply {
            service = ComponentName("com.daisyos.aiassistant", "com.daisyos.aiassistant.server.AiAssistantServer")
        }
        // Listing this service is what makes the next Finish send a broadcast rather than start an
        // activity.
        shadowOf(app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).setServices(listOf(server))
        click(6)
        val cutFile = shadowOf(app).broadcastIntents.last()
        assertEquals("com.dorrivan.AiAssistant.CutFile", cutFile.action)
        assertTrue(File(cutFile.getStringExtra("cutPath")!!).isFile)

        // any other app: its launcher activity
        ChooseAppPlug.pkg = "com.example.notes"
        val notes = ComponentName("com.example.notes", "com.example.notes.Main")
        packages.addActivityIfNotPresent(notes)
        packages.addIntentFilterForActivity(notes, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        click(6)
        val note = started()
        assertEquals(notes, note.component)
        assertTrue(File(note.getStringExtra("insert_image_path")!!).isFile)
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, note.flags and Intent.FLAG_ACTIVITY_NEW_TASK)
        // One exit for each Finish click, four in all.
        assertEquals(4, Host.exits)
    }
}
