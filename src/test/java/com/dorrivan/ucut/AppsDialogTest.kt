/*
 * Tests the app list opened from item 2 of OverlayCase's menu. Opening it broadcasts the usepen
 * action, and it lists the launchable apps without com.android.settings, in package order. Finish
 * with nothing checked only closes the dialog. With an app checked, Finish opens that app,
 * detaches the menu and starts MainCutActivity again.
 */
package com.dorrivan.ucut

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** Job 6: menu item 2 lists the launchable apps; Finish opens the chosen one and cuts again. */
class AppsDialogTest : OverlayCase() {

    /**
     * The apps are registered in the order b, a, settings, so the expected rows show the dialog
     * both reorders and filters them.
     */
    override fun before() = Host.apps(listOf("com.example.b", "com.example.a", "com.android.settings"))

    private fun openDialog(): AppsDialog {
        click(2)
        return ShadowDialog.getLatestDialog() as AppsDialog
    }

    private fun rows(dialog: AppsDialog) = dialog.findViewById<RecyclerView>(R.id.rv_all_apps).let { list ->
        (0 until list.childCount).map { list.getChildAt(it) }
    }

    @Test
    fun finishOpensTheCheckedAppAndCutsAgain() {
        val pens = shadowOf(app).broadcastIntents
        var dialog = openDialog()
        // Opening the dialog sends the usepen action once to each of four annotation packages, in
        // this order.
        assertEquals(listOf("v3588", "v982", "v100", "v311d2").map { "com.dorrivan.annotation.$it" },
            pens.filter { it.action == "com.dorrivan.annotation.usepen" }.map { it.`package` })
        assertEquals(listOf("com.example.a", "com.example.b"),
            rows(dialog).map { it.findViewById<TextView>(R.id.tv_apps_name).text.toString() })
        // nothing checked: Finish only closes
        dialog.findViewById<View>(R.id.tv_finish).performClick()
        assertFalse(dialog.isShowing)
        assertNull(started())

        dialog = openDialog()
        // Clicking both rows leaves only the second one checked: a single choice where the last
        // click wins.
        rows(dialog)[0].performClick()
        rows(dialog)[1].performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(View.GONE, View.VISIBLE), rows(dialog).map { it.findViewById<View>(R.id.iv_check).visibility })
        dialog.findViewById<View>(R.id.tv_finish).performClick()
        assertEquals("com.example.b", started().component!!.packageName)
        assertFalse(dialog.isShowing)
        ShadowLooper.idleMainLooper()
        assertFalse(ChooseAppPlug.menuView.isAttachedToWindow)
        val again = Host.nextStarted()!!
        assertEquals(MainCutActivity::class.java.name, again.component!!.className)
        // The restart runs as a new task that clears the activities above MainCutActivity.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP, again.flags)
    }
}
