package com.dorrivan.ucut

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import com.blankj.utilcode.util.ScreenUtils
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import standin.StandInServer
import java.io.File

/**
 * Starts UCut as Android would, with Robolectric as the device (README: the start command):
 * the stand-in servers, the launcher intent, a granted screen capture of a test picture, the cut
 * overlay; each screen
 * is written as a PNG under target/screens. The screen is a board's, 1280 x 720.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
class UCutStart {
    private val width = ScreenUtils.getScreenWidth()
    private val height = ScreenUtils.getScreenHeight()
    private val screens = File("target/screens").apply { mkdirs() }

    @Test
    fun start() {
        // the servers UCut talks to: their stand-in, on this machine
        val server = StandInServer()
        System.setProperty("ucut.update.url", server.url())
        System.setProperty("ucut.notes.url", server.url() + "update_notes/")
        System.setProperty("ucut.upload.url", server.url())
        println("UCut servers: ${server.url()}")
        Host.screen = Host.picture(width, height)
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val main = Robolectric.buildActivity(MainCutActivity::class.java, launch).setup().get()
        write("1-main", main.window.decorView)
        Host.grantCapture(main)
        val cut = Robolectric.buildActivity(CutoutActivity::class.java, Host.nextStarted()).setup().get()
        ShadowLooper.idleMainLooper()
        write("2-cut", cut.cutoutView, ChooseAppPlug.menuView)
    }

    /** Draws the windows, each at its place on the screen, into one PNG. */
    private fun write(name: String, vararg windows: View) {
        val screen = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(screen)
        for (window in windows) {
            val params = window.layoutParams as android.view.WindowManager.LayoutParams
            // without gravity a window is centred, x and y move it from there
            val left = if (params.width > 0) (width - params.width) / 2 + params.x else 0
            val top = if (params.height > 0) (height - params.height) / 2 + params.y else 0
            canvas.save()
            canvas.translate(left.toFloat(), top.toFloat())
            window.draw(canvas)
            canvas.restore()
        }
        File(screens, "$name.png").outputStream().use { screen.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("UCut screen: ${File(screens, "$name.png").absolutePath}")
    }
}
