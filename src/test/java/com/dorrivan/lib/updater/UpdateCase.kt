package com.dorrivan.lib.updater

import android.app.Dialog
import android.content.Intent
import android.os.Environment
import android.view.View
import android.widget.TextView
import com.dorrivan.ucut.Host
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowLooper
import standin.StandInServer
import com.dorrivan.lib.updater.net.model.AppInfo
import java.io.File
import java.security.MessageDigest

/** The update server's stand-in, with a release of version 3.0.0 (the app is 2.0.0). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
abstract class UpdateCase {
    val app = RuntimeEnvironment.getApplication()
    companion object {
        // the app reads the server's address once: one server for the JVM
        val server = StandInServer()
        val apk: File = File.createTempFile("ucut-3.0.0", ".apk").apply { writeText("a new UCut") }
    }

    /** The release as the app receives it. */
    val release
        get() = AppInfo(MessageDigest.getInstance("MD5").digest(apk.readBytes()).joinToString("") { "%02x".format(it) },
            server.url() + "apk/" + apk.name, "300", "3.0.0")

    @Before
    fun serve() {
        System.setProperty("ucut.update.url", server.url())
        System.setProperty("ucut.notes.url", server.url() + "update_notes/")
        server.key = "SIGN_KEY_PLACEHOLDER"
        server.release(apk, "300", "3.0.0")
        UpdaterKit.hasWindow = false
        // the device's storage, where the package goes
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
    }

    /** Runs the main looper until the condition holds, for at most that long. */
    fun until(millis: Long = 10000, condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + millis
        while (!condition() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        return condition()
    }

    /** Starts ProxyAct from the intent of that type that the updater sent; null when none came. */
    fun proxy(type: String, millis: Long = 10000): ActivityController<ProxyAct>? {
        val started = mutableListOf<Intent>()
        until(millis) {
            started += generateSequence { shadowOf(app).nextStartedActivity }
            started.any { it.getStringExtra("type") == type }
        }
        return started.firstOrNull { it.getStringExtra("type") == type }
            ?.let { Robolectric.buildActivity(ProxyAct::class.java, it).setup() }
    }

    /** The dialog of that class that shows now. */
    fun <T : Dialog> dialog(type: Class<T>): T {
        until { type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing }
        return type.cast(ShadowDialog.getLatestDialog())!!
    }

    fun Dialog.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    fun Dialog.click(id: Int) {
        findViewById<View>(id)!!.performClick()
        ShadowLooper.idleMainLooper()
    }
}
