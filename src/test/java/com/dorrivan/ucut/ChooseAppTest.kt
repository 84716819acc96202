/*
 * Drives the flow where another app opens the chooser. The activity passes its extras to a
 * foreground service and finishes, and the service shows a panel window. Each control on that
 * panel does one of three things: it launches an app and then a cut for it, it starts a cut at
 * once, or it opens a dialog of all apps. Every path stops the service, and a tap outside the
 * panel also ends the process, which trapExit turns into a count. ChooseAppPlug.appTag is shared
 * static state, so the test clears it between paths.
 */
package com.dorrivan.ucut

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** Job 11: another app asks which app a cut is for. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ChooseAppTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Each test starts with the exit counter at zero and System.exit trapped, so the tap outside
     * the panel can be counted without ending the JVM.
     */
    @Before
    fun setUp() = Host.trapExit()

    @After
    fun tearDown() = Host.releaseExit()

    @Test
    fun thePanelListsTheRunningAppsAndCutsForTheChosenOne() {
        // Three apps are installed. Of the five running tasks, only b and a are installed apps
        // other than the opener, each listed once, which fits the two panel entries expected
        // below.
        Host.apps(listOf("com.example.b", "com.example.a", "com.example.opener"),
            listOf("com.example.b", "com.dorrivan.launcher", "com.example.a", "com.example.b", "com.example.opener"))
        val intent = Intent(app, ChooseAppActivity::class.java)
            .putExtra("locations", intArrayOf(500, 300)).putExtra("pkg", "com.example.opener")
        val activity = Robolectric.buildActivity(ChooseAppActivity::class.java, intent).setup().get()
        assertTrue(activity.isFinishing)
        // The activity only started the service, so the test builds the service from that recorded
        // intent and runs one start command.
        val service = Robolectric.buildService(ChooseAppService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
        ShadowLooper.idleMainLooper()
        assertNotNull(shadowOf(service.get()).lastForegroundNotification)

        val panel = Host.windowOf(ChooseAppPlugView::class.java)
        val cutPanel = panel.findViewById<View>(R.id.layout_cut)
        // For the locations 500 and 300, the cut view is expected at 235, 150.
        assertEquals(235f, cutPanel.x)
        assertEquals(150f, cutPanel.y)
        val list = panel.findViewById<RecyclerView>(R.id.rv_app)
        assertEquals(2, list.childCount)
        assertEquals(View.GONE, panel.findViewById<View>(R.id.tv_note).visibility)

        // an icon: that app, and a second later a cut for it
        list.getChildAt(0).performClick()
        assertEquals("com.example.a", shadowOf(app).nextStartedActivity.component!!.packageName)
        assertEquals(ChooseAppService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        // The cut follows the app launch after a delay, so nextStarted polls the main looper for
        // up to five seconds.
        assertEquals(MainCutActivity::class.java.name, Host.nextStarted()!!.component!!.className)
        assertTrue(ChooseAppPlug.appTag)

        // the cut icon: a cut at once
        panel.findViewById<View>(R.id.iv_cut).performClick()
        assertEquals(MainCutActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertEquals(ChooseAppService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)

        // the apps icon: the apps dialog, for the app that opened the panel
        // the apps icon: the apps dialog; a chosen app is launched and cut for
        panel.findViewById<View>(R.id.iv_apps).performClick()
        ShadowLooper.idleMainLooper()
        val dialog = ShadowDialog.getLatestDialog() as AppsDialog
        dialog.findViewById<RecyclerView>(R.id.rv_all_apps).getChildAt(1).performClick()
        dialog.findViewById<View>(R.id.tv_finish).performClick()
        assertEquals("com.example.b", shadowOf(app).nextStartedActivity.component!!.packageName)
        assertEquals(ChooseAppService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        // Cleared here so that the next assertion shows the dialog path sets it again.
        ChooseAppPlug.appTag = false
        assertEquals(MainCutActivity::class.java.name, Host.nextStarted()!!.component!!.className)
        assertTrue(ChooseAppPlug.appTag)

        // outside the panel: the service stops and the app ends
        runCatching { (panel.getChildAt(0)).performClick() }
        assertEquals(ChooseAppService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        assertEquals(1, Host.exits)

        // the panel leaves with the service
        service.destroy()
        ShadowLooper.idleMainLooper()
        assertFalse(panel.isAttachedToWindow)
    }
}
