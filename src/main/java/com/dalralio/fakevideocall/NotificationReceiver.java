package com.dalralio.fakevideocall;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.core.app.i;
import androidx.core.app.l;

/**
 * Target of the repeating alarm from ListingActivity.scheduleNotification. Each firing posts a
 * reminder that opens ListingActivity.
 */
public  class NotificationReceiver extends BroadcastReceiver {

    private l notificationManager;

    @Override
    @SuppressLint("WrongConstant")
    public void onReceive(Context context, Intent intent) {
        notificationManager = l.b(context);
        Intent notificationIntent = new Intent(context, ListingActivity.class);
        // Needed because the activity is started from outside an activity context.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
        Intent broadcastIntent = new Intent(context, NotificationReceiver.class);
        PendingIntent actionIntent = PendingIntent.getBroadcast(context, 0, broadcastIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Bitmap largeIcon = BitmapFactory.decodeResource( context.getResources(),R.mipmap.ic_launcher);

        // "ss" is the channel created in scheduleNotification.
        i.d_2 n2 = new i.d_2(context, "ss")
                .n(R.mipmap.ic_launcher)
                .h("Let's prank with your friends !!!")
                .g("try Jethalal Birthday Wish fake video call now")
                .m(1)
                .e("msg")
                .f(pendingIntent)
                .d(true)
                .l(true)
                .i(2)
                .i(1)
                .m(1)
                .e("msg")
                .o(
                        new i.b_2()
                            .h(largeIcon)
                );

        // Fixed id 1, so each firing replaces the previous reminder instead of adding another.
        notificationManager.d( 1 ,n2.a() );

    }
}
