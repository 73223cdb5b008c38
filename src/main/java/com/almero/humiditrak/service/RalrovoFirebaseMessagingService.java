package com.almero.humiditrak.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import ralrovo.BroadcastManager;
import ralrovo.SystemManager;

import com.almero.humiditrak.R;
import com.freshdesk.hotline.Hotline;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Receives FCM messages. Hotline messages go to that SDK; every other message is rebroadcast
 * through BroadcastManager, but only once SystemManager exists and is ready.
 */
public class RalrovoFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // The Hotline check runs first, so Hotline messages never reach the app broadcast path.
        if (Hotline.isHotlineNotification(remoteMessage)) {
            Log.d(TAG, "Message is Hotline, sending to hotline to handle it: ");
            // Pass the FCM message received in this service on to the Hotline SDK
            Hotline.getInstance(this).handleFcmMessage(remoteMessage);
        } else {
            Log.d(TAG, "Notification Message Body: " + remoteMessage.getNotification().getBody());
            // shared() is null-checked before isReady() is called. A message that arrives before
            // setup is only logged; it is never queued or replayed.
            if (SystemManager.shared() != null && SystemManager.shared().isReady())
                BroadcastManager.sendBroadcast(remoteMessage);
            else {
                ralrovo.Log.BSLog("Received remote message, but SystemManager isn't ready... ");
                ralrovo.Log.BSLog(remoteMessage.getNotification().getBody());
            }
        }
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     * @param remoteMessage FCM message body received.
     */
    private void sendNotification(RemoteMessage remoteMessage) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_ONE_SHOT means this pending intent can be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Support library notification builder: icon, title, text, auto cancel, sound, content intent
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.mipmap.notification_material)
                        .setContentTitle(remoteMessage.getNotification().getTitle())
                        .setContentText(remoteMessage.getNotification().getBody())
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The fixed ID 0 makes each new notification replace the previous one instead of stacking.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }
}
