package com.dorrivan.ucut

import android.app.Activity
import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class MainCutActivityTest {

    @Test
    fun refusedCaptureShowsCutFail() {
        Host.toString()
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClassName("com.dorrivan.ucut", MainCutActivity::class.java.name)
        val activity = Robolectric.buildActivity(MainCutActivity::class.java, launch).setup().get()
        val request = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null)
        ShadowLooper.idleMainLooper()
        assertEquals("cut fail", Host.toastText())
        assertFalse(activity.isFinishing)
    }
}
