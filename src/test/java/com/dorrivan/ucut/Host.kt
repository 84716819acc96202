package com.dorrivan.ucut

import android.app.Activity
import android.app.ActivityManager
import android.app.ActivityTaskManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.hardware.display.DisplayManagerGlobal
import android.hardware.display.IVirtualDisplayCallback
import android.hardware.display.VirtualDisplay
import android.media.Image
import android.media.projection.IMediaProjection
import android.media.projection.MediaProjection
import android.os.Binder
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.view.Display
import android.view.MotionEvent
import android.view.Surface
import android.view.View
import android.view.WindowManagerGlobal
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowActivityTaskManager
import org.robolectric.shadows.ShadowImageReader
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter.from
import java.nio.ByteBuffer
import java.security.Permission

/**
 * The host's side of the device, which is not here: the screen that a capture mirrors, the
 * process that AppUtils.exitApp ends, and what the tests read off it as a person would see it.
 */
object Host {

    /** What the device's screen shows: the picture that a granted capture mirrors. */
    var screen: Bitmap? = null

    /** The frame that the capture's virtual display shows: the screen at the display's size. */
    var frame: Bitmap? = null

    /** How many times the app asked to end its process since the last [trapExit]. */
    @Volatile
    var exits = 0

    /** The text of the last toast: utilcode's ToastUtils puts it in a view of its own. */
    fun toastText(): String? =
        ShadowToast.getTextOfLatestToast()
            ?: ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    /** A picture of the screen's size: four coloured quarters, so that any shift shows. */
    fun picture(width: Int, height: Int): Bitmap {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val colours = intArrayOf(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW)
        for (y in 0 until height) for (x in 0 until width) {
            bitmap.setPixel(x, y, colours[(if (x < width / 2) 0 else 1) + (if (y < height / 2) 0 else 2)])
        }
        return bitmap
    }

    /** Grants the screen capture that the activity asked for, as the system's dialog would. */
    fun grantCapture(activity: Activity) {
        val request = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).nextStartedActivity
        val extras = Bundle().apply { putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", Binder()) }
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().putExtras(extras))
    }

    /** Runs the main looper until the app starts an activity, for at most five seconds. */
    fun nextStarted(): Intent? {
        val end = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.let { return it }
            Thread.sleep(20)
        }
        return null
    }

    /** A finger that touches the view at the first point, moves through the others and lifts. */
    fun stroke(view: View, points: List<Pair<Float, Float>>) {
        val down = SystemClock.uptimeMillis()
        val actions = listOf(MotionEvent.ACTION_DOWN) + List(points.size - 1) { MotionEvent.ACTION_MOVE } + MotionEvent.ACTION_UP
        actions.forEachIndexed { i, action ->
            val (x, y) = points[minOf(i, points.size - 1)]
            val event = MotionEvent.obtain(down, down + i * 20L, action, x, y, 0)
            view.dispatchTouchEvent(event)
            event.recycle()
        }
        ShadowLooper.idleMainLooper()
        showScreen(view.rootView)
        ShadowLooper.idleMainLooper()
    }

    /** Draws the window as the device's screen would show it after a change. */
    fun showScreen(window: View): Bitmap =
        Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888).also { window.draw(Canvas(it)) }

    /** Pauses and destroys the cut, letting the windows go between the two as a device would. */
    fun close(controller: ActivityController<*>) {
        controller.pause()
        ShadowLooper.idleMainLooper()
        controller.stop().destroy()
        ShadowLooper.idleMainLooper()
    }

    /** Installs apps, each with a launcher activity, and lets the first ones run as tasks. */
    fun apps(installed: List<String>, running: List<String> = emptyList()) {
        val app = RuntimeEnvironment.getApplication()
        val packages = shadowOf(app.packageManager)
        for (pkg in installed) {
            val main = ComponentName(pkg, "$pkg.Main")
            packages.addActivityIfNotPresent(main)
            packages.addIntentFilterForActivity(main, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        }
        shadowOf(app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).setTasks(running.map { pkg ->
            ActivityManager.RunningTaskInfo().apply { topActivityInfo = ActivityInfo().also { it.packageName = pkg } }
        })
    }

    /** The root view of the app's window of that class. */
    fun <T : View> windowOf(type: Class<T>): T =
        WindowManagerGlobal.getInstance().getRootView(WindowManagerGlobal.getInstance().viewRootNames.first {
            type.isInstance(WindowManagerGlobal.getInstance().getRootView(it))
        }) as T

    /** Waits up to ten seconds, running the main looper, for what the call hands its callback. */
    fun <T> await(call: ((T) -> Unit) -> Unit): T {
        val result = java.util.concurrent.atomic.AtomicReference<Any?>(Unset)
        call { result.set(it) }
        val end = System.currentTimeMillis() + 10000
        while (result.get() === Unset && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        check(result.get() !== Unset) { "no answer" }
        @Suppress("UNCHECKED_CAST")
        return result.get() as T
    }

    private object Unset

    /** From here on System.exit is recorded in [exits] instead of ending the test JVM. */
    @Suppress("DEPRECATION", "removal")
    fun trapExit() {
        exits = 0
        System.setSecurityManager(object : SecurityManager() {
            override fun checkExit(status: Int) {
                exits++
                throw SecurityException("exit $status")
            }

            override fun checkPermission(perm: Permission) {}
        })
    }

    @Suppress("DEPRECATION", "removal")
    fun releaseExit() = System.setSecurityManager(null)
}

/**
 * The projection that a granted capture hands over: its virtual display mirrors [Host.screen]
 * into the reader's surface, a frame every 50 ms, as long as the surface is there.
 */
@Implements(MediaProjection::class)
class ShadowScreenProjection {
    @Implementation
    protected fun __constructor__(context: Context, impl: IMediaProjection) {}

    @Implementation
    protected fun registerCallback(callback: MediaProjection.Callback, handler: Handler?) {}

    @Implementation
    protected fun createVirtualDisplay(
        name: String, width: Int, height: Int, dpi: Int, flags: Int,
        surface: Surface, callback: VirtualDisplay.Callback?, handler: Handler?
    ): VirtualDisplay {
        Host.frame = Bitmap.createScaledBitmap(Host.screen!!, width, height, false)
        Thread {
            try {
                while (true) {
                    surface.unlockCanvasAndPost(surface.lockCanvas(null))
                    Thread.sleep(50)
                }
            } catch (e: IllegalStateException) {
                // the reader is closed
            }
        }.start()
        return ReflectionHelpers.callConstructor(
            VirtualDisplay::class.java,
            from(DisplayManagerGlobal::class.java, null), from(Display::class.java, null),
            from(IVirtualDisplayCallback::class.java, null), from(Surface::class.java, surface)
        )
    }

    @Implementation
    protected fun stop() {}
}

@Implements(VirtualDisplay::class)
class ShadowMirrorDisplay {
    @Implementation
    protected fun release() {}
}

/**
 * An image of the reader: its one plane holds the mirrored frame, RGBA rows that start every 64
 * pixels, as a device's graphics memory lays them out.
 */
@Implements(className = "android.media.ImageReader\$SurfaceImage")
class ShadowMirrorImage : ShadowImageReader.ShadowSurfaceImage() {
    @Implementation
    protected fun getPlanes(): Array<Image.Plane> {
        val frame = Host.frame!!
        val rowStride = (frame.width + 63) / 64 * 64 * 4
        val packed = ByteBuffer.allocate(frame.byteCount).also { frame.copyPixelsToBuffer(it) }
        val buffer = ByteBuffer.allocateDirect(rowStride * frame.height)
        for (y in 0 until frame.height) {
            buffer.position(y * rowStride)
            buffer.put(packed.array(), y * frame.width * 4, frame.width * 4)
        }
        buffer.rewind()
        return arrayOf(object : Image.Plane() {
            override fun getRowStride() = rowStride
            override fun getPixelStride() = 4
            override fun getBuffer() = buffer
        })
    }
}

/** The platform's task list: the running tasks that the activity manager holds. */
@Implements(ActivityTaskManager::class)
class ShadowTaskList : ShadowActivityTaskManager() {
    @Implementation
    protected fun getTasks(maxNum: Int): List<ActivityManager.RunningTaskInfo> =
        (RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getRunningTasks(maxNum)
}
