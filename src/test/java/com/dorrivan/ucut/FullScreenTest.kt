package com.dorrivan.ucut

import android.graphics.Rect
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** Job 4: menu item 0 animates the selection to the whole screen, and back. */
class FullScreenTest : OverlayCase() {

    @Test
    fun fullScreenAndBack() {
        click(0)
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS)
        assertEquals(Rect(0, 0, width, height), rect)
        click(0)
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS)
        assertEquals(first, rect)
    }
}
