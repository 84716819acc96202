/*
 * Runs the full path for a cut requested by the assistant package. The pkg extra marks
 * ChooseAppPlug, a granted capture starts the overlay, and the overlay's selection triple then
 * carries true as its third value. The menu built for such a cut hides the whiteboard item and is
 * expected to be 900 wide.
 */
package com.dorrivan.ucut

import android.content.Intent
import android.view.View
import com.blankj.utilcode.util.ScreenUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

/** A cut that the AI assistant asked for; its own JVM, since it marks ChooseAppPlug for good. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class OtherAppCutTest {

    @Before
    fun setUp() = Host.trapExit()

    @After
    fun tearDown() = Host.releaseExit()

    @Test
    fun anAiAssistantPkgMarksTheCutAndHidesTheWhiteboardItem() {
        Host.screen = Host.picture(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight())
        val intent = Intent(Intent.ACTION_MAIN).putExtra("pkg", "com.daisyos.aiassistant")
        val main = Robolectric.buildActivity(MainCutActivity::class.java, intent).setup().get()
        // The pkg extra alone sets appTag and pkg, before any capture is granted.
        assertTrue(ChooseAppPlug.appTag)
        assertEquals("com.daisyos.aiassistant", ChooseAppPlug.pkg)

        Host.grantCapture(main)
        // The overlay is built from the intent that the granted capture started.
        Robolectric.buildActivity(CutoutActivity::class.java, Host.nextStarted()).setup()
        ShadowLooper.idleMainLooper()
        val (_, _, forOtherApp) = ChooseAppPlug.curRect
        assertTrue(forOtherApp)
        assertEquals(View.GONE, ChooseAppPlug.menuView.findViewById<View>(R.id.layout_menu_3).visibility)
        assertEquals(900, MenuView.sizeWidth)
    }
}
