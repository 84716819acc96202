package com.dorrivan.ucut

import android.graphics.Rect
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** Job 4: menu item 0 animates the selection to the whole screen, and back, ending a free cut. */
class FullScreenTest : OverlayCase() {

    @Test
    fun fullScreenAndBack() {
        click(1)
        click(0)
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS)
        assertEquals(Rect(0, 0, width, height), rect)
        click(0)
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS)
        assertEquals(first, rect)
        // free cut went off on the way: a drag outside draws a rectangle again
        drag(5, 5, 60, 70)
        assertEquals(Rect(5, 5, 60, 70), rect)
    }
}
