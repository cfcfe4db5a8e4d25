/*
 * Handles a broadcast whose action is "com.dalralio.fakevideocall". It reads a delay in
 * milliseconds and a card value from the extras and, after that delay, starts the SawtKhadamat
 * service with the card passed on. The wait runs on a Timer thread, so onReceive returns at once.
 */
package com.dalralio.fakevideocall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class DelayedServiceReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {

        final String action = intent.getAction();
        Log.i("Receiver", "Broadcast received: " + action);

        if (action.equals("com.dalralio.fakevideocall")) {
            // getInt gives 0 for a missing key, and the service then starts almost at once; with
            // MyData 5000 it starts about five seconds later.
            final Integer delay = intent.getExtras().getInt("MyData");
            final Integer card = intent.getExtras().getInt("card");
            if (delay != null){

                // A new Timer thread is made per broadcast and cancelled once its task has run.
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {

                            Intent svc = new Intent(context, SawtKhadamat.class);
                            svc.putExtra("card",card);
                            context.startService(svc);
                            timer.cancel();
                    }
                }, delay);

            }
        }
    }
}
