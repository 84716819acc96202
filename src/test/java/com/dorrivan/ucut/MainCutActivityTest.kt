/*
 * Tests the activity that asks for screen capture. A granted request must start the cut overlay
 * with a frame equal to the screen. A refused request must show a toast and keep the activity
 * open. A pkg extra naming an unrelated app must leave the cut unmarked. Host's shadows feed the
 * capture, so Host.screen is set before launch.
 */
package com.dorrivan.ucut

import android.app.Activity
import android.content.Intent
import com.blankj.utilcode.util.ScreenUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainCutActivityTest {

    @Before
    fun setUp() = Host.trapExit()

    @After
    fun tearDown() = Host.releaseExit()

    /**
     * Uses the app's own launch intent, with an optional pkg extra as a calling app would add.
     */
    private fun launch(pkg: String? = null): MainCutActivity {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        pkg?.let { launch.putExtra("pkg", it) }
        return Robolectric.buildActivity(MainCutActivity::class.java, launch).setup().get()
    }

    @Test
    fun grantedCaptureOpensTheCutOverTheScreen() = captureOpensTheCut()

    @Test
    @Config(qualifiers = "w360dp-h640dp") // rows of 360 pixels, laid out every 384
    fun aFrameWithPaddedRowsComesOutStraight() = captureOpensTheCut()

    /**
     * Shared by both screen sizes. At 360 pixels wide the mirrored rows are 384 pixels apart, so a
     * match with the screen shows the row padding was dropped.
     */
    private fun captureOpensTheCut() {
        val screen = Host.picture(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight())
        Host.screen = screen
        val activity = launch()
        Host.grantCapture(activity)
        val cutout = Host.nextStarted()!!
        assertEquals(CutoutActivity::class.java.name, cutout.component!!.className)
        val end = System.currentTimeMillis() + 2000 // finish() follows the start on the capture's thread
        // Polls without the looper, since finish() is called on the capture's thread.
        while (!activity.isFinishing && System.currentTimeMillis() < end) Thread.sleep(10)
        assertTrue(activity.isFinishing)
        val cut = Robolectric.buildActivity(CutoutActivity::class.java, cutout).setup().get()
        assertTrue(screen.sameAs(cut.mainBitmap))
    }

    @Test
    fun anotherPkgLeavesTheCutTheAppsOwn() {
        launch("com.example.notes")
        assertFalse(ChooseAppPlug.appTag)
        // pkg is expected to stay empty.
        assertEquals("", ChooseAppPlug.pkg)
    }

    @Test
    fun refusedCaptureShowsCutFail() {
        val activity = launch()
        // The capture request was started during setup; cancelling it answers the way a refusal
        // would.
        val request = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null)
        ShadowLooper.idleMainLooper()
        assertEquals("cut fail", Host.toastText())
        assertFalse(activity.isFinishing)
        // The activity keeps the ScreenCaptureTheme given to it in the manifest.
        assertEquals(R.style.ScreenCaptureTheme, activity.packageManager.getActivityInfo(activity.componentName, 0).theme)
    }
}
