/*
 * Ringing service for the fake call. On creation it prepares a looping ringtone, vibrates and
 * opens CameraActivity, and each start command begins playback. Destroying the service stops the
 * vibration and releases the player.
 */
package com.dalralio.fakevideocall;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.os.Vibrator;
import android.util.Log;

public class SawtKhadamat extends Service {

    MediaPlayer player;
    Vibrator vibrator;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate() {

        player = MediaPlayer.create(this, R.raw.ring);
        player.setLooping(true); // Set looping
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        Log.i("Receiver", "Broadcast received: service started ");
        // The leading 0 is the initial delay, after which one-second vibrate and pause periods
        // alternate; repeat index -1 plays the pattern once.
        long[] pattern = {0, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000};
        vibrator.vibrate(pattern, -1);

        Intent i = new Intent(getApplicationContext(), CameraActivity.class);
        // NEW_TASK is required to start an activity from a service context, and NO_HISTORY drops
        // CameraActivity from the stack once the user leaves it.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY);
        getApplicationContext().startActivity(i);
    }

    @Override
    public void onDestroy() {
        vibrator.cancel();
        player.stop();
        player.release();
        this.stopSelf();
        super.onDestroy();
    }


    @SuppressLint("WrongConstant")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        player.start();
        // If the system kills the service, it is not restarted.
        return START_NOT_STICKY;

    }
}
