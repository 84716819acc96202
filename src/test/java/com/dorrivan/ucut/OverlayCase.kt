package com.dorrivan.ucut

import android.graphics.Rect
import android.view.View
import com.blankj.utilcode.util.ScreenUtils
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

/**
 * A cut overlay opened on a captured frame, as MainCutActivity leaves it. ChooseAppPlug keeps the
 * app's windows for the whole process, so each case is a class of its own, in a JVM of its own.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
abstract class OverlayCase {
    val app = RuntimeEnvironment.getApplication() as ScreenCaptureApplication
    val width = ScreenUtils.getScreenWidth()
    val height = ScreenUtils.getScreenHeight()
    val frame = Host.picture(width, height)
    lateinit var controller: ActivityController<CutoutActivity>

    /** The centred rectangle that the overlay opens with. */
    val first get() = Rect(width / 4, height / 4, width / 4 + width / 2, height / 4 + height / 2)
    val rect get() = ChooseAppPlug.curRect.first

    open fun before() {}

    @Before
    fun open() {
        Host.trapExit()
        before()
        app.setmScreenCaptureBitmap(frame)
        controller = Robolectric.buildActivity(CutoutActivity::class.java).setup()
        ShadowLooper.idleMainLooper()
    }

    @After
    fun close() {
        if (!controller.get().isDestroyed) Host.close(controller)
        Host.releaseExit()
    }

    /** Clicks a menu item; an exit of the app ends the click as it would end the process. */
    fun click(item: Int) {
        try {
            ChooseAppPlug.menuView.findViewById<View>(R.id::class.java.getField("layout_menu_$item").getInt(null)).performClick()
        } catch (e: SecurityException) {
            // the exit
        }
        ShadowLooper.idleMainLooper()
    }

    /** A finger on the crop panel through the points. */
    fun stroke(vararg points: Pair<Int, Int>) =
        Host.stroke(controller.get().cutoutView.mCropPanel!!, points.map { Pair(it.first.toFloat(), it.second.toFloat()) })

    /** A finger from one point to another in ten steps. */
    fun drag(fromX: Int, fromY: Int, toX: Int, toY: Int) =
        stroke(*(0..10).map { Pair(fromX + (toX - fromX) * it / 10, fromY + (toY - fromY) * it / 10) }.toTypedArray())

    /** The activity that the app started last, from any of its contexts. */
    fun started() = shadowOf(app).nextStartedActivity
}
