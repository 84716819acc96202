/*
 * Runs as a started service that is never bound, calling ChooseAppPlug.attach when created and
 * detach when destroyed.
 */
package com.dorrivan.ucut

import android.app.Service
import android.content.Intent
import android.os.IBinder

class ChooseAppService : Service() {

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    /**
     * Posts the notification on each start, and START_NOT_STICKY keeps the system from restarting
     * the service if it is killed.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        NotificationKit.autoCreateNotification(this)
        return START_NOT_STICKY
    }

    override fun onCreate() {
        super.onCreate()
        ChooseAppPlug.attach()
    }

    override fun onDestroy() {
        super.onDestroy()
        ChooseAppPlug.detach()
    }

}
