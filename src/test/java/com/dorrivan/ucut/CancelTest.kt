package com.dorrivan.ucut

import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowToast

/** Job 9: menu item 5 says the cut is cancelled and ends the app. */
class CancelTest : OverlayCase() {

    @Test
    fun cancelSaysSoAndExits() {
        click(5)
        assertEquals("Screenshot cancelled", ShadowToast.getTextOfLatestToast())
        assertEquals(1, Host.exits)
    }
}
