package com.dorrivan.ucut

import android.graphics.BitmapFactory
import android.graphics.Rect
import android.os.Environment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowLooper
import java.io.File

/** Job 5: a closed freehand stroke becomes the selection, and saving clips the frame to it. */
class FreeCutTest : OverlayCase() {

    @Test
    fun aClosedStrokeIsTheSelectionAndTheSaveKeepsItsInside() {
        click(1)
        assertFalse(ChooseAppPlug.menuView.isAttachedToWindow)
        // nothing drawn yet: Finish has no cut to hand on
        click(6)
        assertEquals(0, Host.exits)
        assertFalse(File(Environment.getExternalStorageDirectory(), "UCut").exists())
        // ends apart: dropped
        stroke(10 to 10, 200 to 10, 300 to 300)
        assertEquals(first, rect)
        // closed, but too small to count
        stroke(60 to 60, 66 to 60, 66 to 66, 61 to 61)
        assertEquals(first, rect)
        // closed: its bounds are the selection, and the menu comes back
        stroke(40 to 40, 140 to 40, 140 to 140, 40 to 140, 42 to 42)
        assertEquals(Rect(40, 40, 140, 140), rect)
        assertTrue(ChooseAppPlug.menuView.isAttachedToWindow)
        // free cut again: the menu waits for the next shape, whatever is redrawn
        click(1)
        Host.showScreen(controller.get().cutoutView)
        ShadowLooper.idleMainLooper()
        assertFalse(ChooseAppPlug.menuView.isAttachedToWindow)
        stroke(40 to 40, 140 to 40, 140 to 140, 40 to 140, 42 to 42)

        click(6)
        val saved = File(Environment.getExternalStorageDirectory(), "UCut").listFiles()!!.single()
        val cut = BitmapFactory.decodeFile(saved.path)
        assertEquals(100, cut.width)
        assertEquals(frame.getPixel(100, 60), cut.getPixel(60, 20))
        assertEquals(0, cut.getPixel(2, 98)) // outside the curve, in the corner of its bounds
        assertEquals("Screenshot finished", Host.toastText())
        assertEquals(1, Host.exits)
    }
}
