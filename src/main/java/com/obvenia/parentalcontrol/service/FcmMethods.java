/*
 * Turns a Firebase data message into a system notification: it makes sure the app's channel
 * exists, then posts a notification whose title and text come from the message's data map, each
 * under a fresh id from a counter shared by all calls.
 */
package com.obvenia.parentalcontrol.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Shows a data message to the user as a notification: the data's "title" and "body" values.
 */
public class FcmMethods {

    private static final String CHANNEL_ID = "parental_control";

    // Each message gets its own notification id, so a new message doesn't replace an older one.
    private static final AtomicInteger notificationId = new AtomicInteger();

    public static void handleMessage(Context context, RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Runs on every message; creating a channel whose id already exists makes no second
        // channel, so repeats do no harm.
        notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                "Parental control", NotificationManager.IMPORTANCE_DEFAULT));

        Notification notification = new Notification.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(data.get("title"))
                .setContentText(data.get("body"))
                .build();
        // The counter starts at 0, so ids run 1, 2, 3 and so on.
        notificationManager.notify(notificationId.incrementAndGet(), notification);
    }
}
