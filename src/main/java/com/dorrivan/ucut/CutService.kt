package com.dorrivan.ucut

import android.app.Service
import android.content.Intent
import android.os.IBinder

/**
 * The foreground service that a screen capture runs under.
 */
class CutService : Service() {

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        NotificationKit.autoCreateNotification(this)
        return START_NOT_STICKY
    }
}
