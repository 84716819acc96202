/*
 * Checks menu item 3 of the cut overlay: with only the whiteboard activity known, the click must
 * start it with the path of a PNG of the frame cut at the opening rectangle, toast that path and
 * exit once; once a UMind activity is added too, a second click must start UMind instead.
 */
package com.dorrivan.ucut

import android.content.ComponentName
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Environment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Job 7: menu item 3 saves the cut and opens it in UMind, or else in the WhiteBoard. */
class WhiteboardTest : OverlayCase() {

    @Test
    fun theCutGoesToUMindElseToTheWhiteBoard() {
        val packages = shadowOf(app.packageManager)
        // Registers the component with Robolectric's package manager so that the app can resolve
        // it.
        packages.addActivityIfNotPresent(ComponentName("com.dazzle.whiteboard", "com.dazzle.whiteboard.WhiteBoardActivity"))
        click(3)
        val board = started()
        assertEquals("com.dazzle.whiteboard.WhiteBoardActivity", board.component!!.className)
        val path = board.getStringExtra("insert_image_path")!!
        assertEquals(File(Environment.getExternalStorageDirectory(), "UCut"), File(path).parentFile)
        assertTrue(File(path).name.matches(Regex("UCut-\\d{4}-\\d\\d-\\d\\d_\\d{6}\\.png")))
        // Nothing moved the selection, so the saved picture is the centred half-size rectangle.
        val crop = Bitmap.createBitmap(frame, first.left, first.top, first.width(), first.height())
        assertTrue(crop.sameAs(BitmapFactory.decodeFile(path)))
        assertEquals(path, Host.toastText())
        assertEquals(4, shadowOf(app).broadcastIntents.count { it.action == "com.dorrivan.annotation.usepen" })
        assertEquals(1, Host.exits)

        packages.addActivityIfNotPresent(ComponentName("com.dazzle.umind", "com.dazzle.whiteboard.ui.UMindMainActivity"))
        click(3)
        assertEquals("com.dazzle.whiteboard.ui.UMindMainActivity", started().component!!.className)
    }
}
