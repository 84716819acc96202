package com.dorrivan.ucut

import android.graphics.Rect
import org.junit.Assert.assertEquals
import org.junit.Test

/** Job 3: the selection follows the finger. */
class SelectTest : OverlayCase() {

    @Test
    fun dragsResizeMoveAndDraw() {
        // the bottom-right handle
        drag(first.right, first.bottom, first.right + 20, first.bottom + 30)
        assertEquals(Rect(first.left, first.top, first.right + 20, first.bottom + 30), rect)
        assertEquals(rect.centerX() - width / 2, ChooseAppPlug.menuParams.x)
        assertEquals(rect.bottom - height / 2 + MenuView.sizeHeight / 2 + 10, ChooseAppPlug.menuParams.y)
        // inside: the rectangle moves with the finger
        val moved = Rect(rect).apply { offset(-40, 20) }
        drag(rect.centerX(), rect.centerY(), rect.centerX() - 40, rect.centerY() + 20)
        assertEquals(moved, rect)
        // outside, up and to the left: a new rectangle between the two points
        drag(width - 5, height - 5, 10, 12)
        assertEquals(Rect(10, 12, width - 5, height - 5), rect)
        assertEquals(rect.centerX() - width / 2, ChooseAppPlug.menuParams.x)
        // against the left edge: that side stops at 0, the other where it was, the rest is ignored
        drag(first.centerX(), first.centerY(), first.centerX() - width, first.centerY())
        assertEquals(Rect(0, 12, width - 5, height - 5), rect)
    }
}
