/*
 * Checks the cut overlay built over the captured frame. The frame stored on the application
 * becomes the overlay's image, the selection starts as the centred half of the screen, and a
 * floating menu window sits just below it. The overlay and the menu windows leave on pause and
 * come back on resume, and closing sends a broadcast. The file also checks that screenShot982
 * stores a screen-sized frame before opening the overlay, and that saveImageToGallery writes a PNG
 * or returns null.
 */
package com.dorrivan.ucut

import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Rect
import it.sephiroth.android.library.imagezoom.graphics.FastBitmapDrawable
import android.os.Environment
import android.view.View
import org.robolectric.RuntimeEnvironment
import com.blankj.utilcode.util.ScreenUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CutoutActivityTest {
    private val app = RuntimeEnvironment.getApplication() as ScreenCaptureApplication
    private val width = ScreenUtils.getScreenWidth()
    private val height = ScreenUtils.getScreenHeight()

    @Test
    fun overlayShowsTheFrameUnderTheCropAndTheMenu() {
        val frame = Host.picture(width, height)
        // The frame must be on the application before the activity is built, because the overlay
        // is expected to show this very bitmap.
        app.setmScreenCaptureBitmap(frame)
        val controller = Robolectric.buildActivity(CutoutActivity::class.java).setup()
        ShadowLooper.idleMainLooper()
        val cutout = controller.get().cutoutView
        assertTrue(cutout.isAttachedToWindow)
        assertSame(frame, (cutout.mainImage!!.drawable as FastBitmapDrawable).bitmap)
        // This is the centred half of the screen: on a 400 by 800 screen it is Rect(100, 200, 300,
        // 600).
        val rect = Rect(width / 4, height / 4, width / 4 + width / 2, height / 4 + height / 2)
        val (cut, source, _) = ChooseAppPlug.curRect
        assertEquals(rect, cut)
        assertSame(frame, source)
        val menu = ChooseAppPlug.menuView
        assertTrue(menu.isAttachedToWindow)
        // Menu offsets are measured from the screen centre. With that example rect, x is 200 - 200
        // = 0, and y is 600 - 400 plus half the menu height plus 10.
        assertEquals(rect.centerX() - width / 2, ChooseAppPlug.menuParams.x)
        assertEquals(rect.bottom - height / 2 + MenuView.sizeHeight / 2 + 10, ChooseAppPlug.menuParams.y)
        // The seven item labels are looked up through the R.id fields named tv_menu_0 to
        // tv_menu_6.
        val texts = (0..6).map { menu.findViewById<android.widget.TextView>(R.id::class.java.getField("tv_menu_$it").getInt(null)).text.toString() }
        assertEquals(listOf("Full screen", "Free cut", "App", "Whiteboard", "Export", "Cancel", "Finish"), texts)
        // The whiteboard item shows when the cut is the app's own.
        assertEquals(View.VISIBLE, menu.findViewById<View>(R.id.layout_menu_3).visibility)

        controller.pause()
        ShadowLooper.idleMainLooper()
        assertFalse(menu.isAttachedToWindow)
        assertFalse(cutout.isAttachedToWindow)
        // back from the notification shade: the overlay and its menu again
        controller.resume()
        ShadowLooper.idleMainLooper()
        assertTrue(cutout.isAttachedToWindow)
        assertTrue(menu.isAttachedToWindow)
        Host.close(controller)
        assertEquals("com.dazzle.umind.floatview.show", shadowOf(app).broadcastIntents.last().action)
    }

    @Test
    fun screenShot982StoresABoardFrameAndOpensTheCut() {
        val main = Robolectric.buildActivity(MainCutActivity::class.java).setup().get()
        // Setup has already asked for capture, so draining both queues leaves only the start made
        // by screenShot982.
        shadowOf(main).nextStartedActivityForResult
        shadowOf(main).nextStartedActivity
        main.screenShot982()
        val frame = app.getmScreenCaptureBitmap()
        assertEquals(width, frame.width)
        assertEquals(height, frame.height)
        assertEquals(CutoutActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun saveImageToGalleryWritesThePngAndAsksTheScanner() {
        val picture = Host.picture(40, 30)
        // A copy is passed here, so the original stays intact for the sameAs check below.
        val path = CutoutActivity.saveImageToGallery(app, picture.copy(picture.config!!, false))!!
        assertEquals(File(Environment.getExternalStorageDirectory(), "Ucut"), File(path).parentFile)
        assertTrue(picture.sameAs(BitmapFactory.decodeFile(path)))
        val scan = shadowOf(app).broadcastIntents.last()
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.action)
        assertEquals(path, scan.data!!.path)

        // Nothing written: Ucut is a file, not a folder.
        File(path).parentFile!!.deleteRecursively()
        // A plain file in the folder's place makes the save fail. The method then returns null and
        // recycles the bitmap it was given.
        File(Environment.getExternalStorageDirectory(), "Ucut").writeText("")
        assertNull(CutoutActivity.saveImageToGallery(app, picture))
        assertTrue(picture.isRecycled)
    }
}
