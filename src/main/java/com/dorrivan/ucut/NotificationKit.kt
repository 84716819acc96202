/*
 * Creates a notification channel and notification, then uses them to put a Service in the
 * foreground. Afterwards, if the app is in front, its top activity's task is sent to the back.
 * createNotification registers the channel on every call; Android treats re-creating an existing
 * channel id as an update rather than a duplicate.
 */
package com.dorrivan.ucut

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context

import androidx.core.app.NotificationCompat

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.Utils

object NotificationKit {

    /**
     * The channel shows on the lock screen at default importance; NotificationChannel needs API 26
     * or later.
     */
    fun createNotification(channelId: String): Notification {
        val context = Utils.getApp()
        val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notificationChannel = NotificationChannel(channelId, "Launcher Service", NotificationManager.IMPORTANCE_DEFAULT)
        notificationChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
        notificationChannel.description = "Launcher Service"
        nm.createNotificationChannel(notificationChannel)
        return NotificationCompat.Builder(context, channelId)
            .setSmallIcon(R.drawable.imitate_transparent_bg_piece)
            .setContentTitle("Launcher Service")
            .setContentText("Launcher Service")
            .build()
    }

    /**
     * The app UID serves as both notification id and channel id, so UID 10123 gives id 10123 on
     * channel "10123". The three-argument startForeground needs API 29; type 0 declares no
     * foreground service type.
     */
    fun autoCreateNotification(service: Service) {
        val channelId = AppUtils.getAppUid()
        service.startForeground(channelId, createNotification(channelId.toString()), 0)
        if (AppUtils.isAppForeground()) {
            val topActivity = ActivityUtils.getTopActivity()
            // With false, moveTaskToBack only acts when this activity is the root of its task.
            topActivity?.let { activity ->
                activity.moveTaskToBack(false)
            }
        }
    }
}
