/*
 * Builds and posts the reminder notification each time the alarm armed in
 * ListingActivity.scheduleNotification broadcasts here. It uses channel ss, which is created there
 * on Android O and later. It posts with a fixed ID of 1, so each firing replaces the earlier
 * notification instead of stacking. Tapping the notification opens ListingActivity and dismisses
 * it.
 */
package com.dalralio.fakevideocall;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

public  class NotificationReceiver extends BroadcastReceiver {

    private NotificationManagerCompat notificationManager;

    @Override
    @SuppressLint("WrongConstant")
    public void onReceive(Context context, Intent intent) {
        notificationManager = NotificationManagerCompat.from(context);
        Intent notificationIntent = new Intent(context, ListingActivity.class);
        // Required because a receiver's context is not an activity, so the activity must start in
        // a new task.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
        Intent broadcastIntent = new Intent(context, NotificationReceiver.class);
        PendingIntent actionIntent = PendingIntent.getBroadcast(context, 0, broadcastIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // The launcher icon is decoded once more to serve as the expanded big picture.
        Bitmap largeIcon = BitmapFactory.decodeResource( context.getResources(),R.mipmap.ic_launcher);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "ss")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("Let's prank with your friends !!!")
                .setContentText("try Jethalal Birthday Wish fake video call now")
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(NotificationCompat.CATEGORY_MESSAGE)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setOnlyAlertOnce(true)
                .setDefaults(NotificationCompat.DEFAULT_VIBRATE)
                .setDefaults(NotificationCompat.DEFAULT_SOUND)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(NotificationCompat.CATEGORY_MESSAGE)
                .setStyle(
                        new NotificationCompat.BigPictureStyle()
                            .bigPicture(largeIcon)
                );

        notificationManager.notify( 1 ,builder.build() );

    }
}
