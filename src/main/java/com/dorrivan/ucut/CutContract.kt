/*
 * Wraps the system screen-capture consent screen as an ActivityResultContract, and the Int input
 * is ignored. The manager is looked up again through Utils.getApp() on every access, so the
 * utility library must already be initialised.
 */
package com.dorrivan.ucut

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import androidx.activity.result.contract.ActivityResultContract
import com.blankj.utilcode.util.Utils

/**
 * Asks the system for screen capture; a granted result becomes the MediaProjection, a refused one
 * null.
 */
class CutContract : ActivityResultContract<Int, MediaProjection?>() {

    private val projectionManager
        get() = Utils.getApp().getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager

    override fun createIntent(context: Context, input: Int): Intent =
        projectionManager.createScreenCaptureIntent()

    /**
     * Only RESULT_OK together with result data yields a projection. A refusal, or a missing
     * intent, gives null, which callers must handle.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): MediaProjection? =
        if (resultCode == Activity.RESULT_OK && intent != null) {
            projectionManager.getMediaProjection(resultCode, intent)
        } else {
            null
        }
}
