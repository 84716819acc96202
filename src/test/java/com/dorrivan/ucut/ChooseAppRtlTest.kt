/*
 * Checks the choose-app panel under the Arabic locale. The test opens ChooseAppActivity with a tap
 * location and the opener's package, then runs the service it starts. It then inspects the panel
 * window, which sits measured from the right edge. Because no other app is running, the panel must
 * hide its list and show the note instead.
 */
package com.dorrivan.ucut

import android.content.Intent
import android.view.View
import com.blankj.utilcode.util.ScreenUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

/** Job 11 in a right-to-left language, with no other app running. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "ar")
class ChooseAppRtlTest {

    @Test
    fun thePanelSitsFromTheRightAndSaysNoAppRuns() {
        val app = RuntimeEnvironment.getApplication()
        // Every running package here is the opener or one under com.dorrivan, so the panel has no
        // app to list.
        Host.apps(listOf("com.example.opener"), listOf("com.example.opener", "com.dorrivan"))
        val intent = Intent(app, ChooseAppActivity::class.java)
            .putExtra("locations", intArrayOf(100, 300)).putExtra("pkg", "com.example.opener")
        Robolectric.buildActivity(ChooseAppActivity::class.java, intent).setup()
        // The service is built from the intent the activity started, and its command runs before
        // the looper idles.
        Robolectric.buildService(ChooseAppService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
        ShadowLooper.idleMainLooper()

        val panel = Host.windowOf(ChooseAppPlugView::class.java)
        // In right-to-left layout the panel's x is the tap's x minus the screen width plus 365.
        // For a 320-pixel screen that is 100 − 320 + 365 = 145.
        assertEquals((100 - ScreenUtils.getScreenWidth() + 365).toFloat(), panel.findViewById<View>(R.id.layout_cut).x)
        assertEquals(View.VISIBLE, panel.findViewById<View>(R.id.tv_note).visibility)
        assertEquals(View.GONE, panel.findViewById<View>(R.id.rv_app).visibility)
    }
}
