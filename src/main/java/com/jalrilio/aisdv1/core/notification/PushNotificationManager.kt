package com.jalrilio.aisdv1.core.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationCompat

private const val CHANNEL = "generation"

interface PushNotificationManager {
    /** Shows notification [id], or replaces the one shown under it. */
    fun show(id: Int, title: Int, body: String)
}

class PushNotificationManagerImpl(private val context: Context) : PushNotificationManager {

    private val manager = (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).apply {
        createNotificationChannel(NotificationChannel(CHANNEL, "Generation", NotificationManager.IMPORTANCE_DEFAULT))
    }

    override fun show(id: Int, title: Int, body: String) = manager.notify(
        id,
        NotificationCompat.Builder(context, CHANNEL)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(context.getString(title))
            .setContentText(body)
            .build(),
    )
}
