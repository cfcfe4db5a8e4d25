/*
 * Tells whether the active network uses a cellular or a Wi-Fi transport. From API 23 it reads the
 * NetworkCapabilities of the active network. On older versions it uses the NetworkInfo from
 * getNetworkInfo and also requires isConnected. Nothing is cached: each call asks the
 * ConnectivityManager afresh, and NetworkUtils has the same checks plus a combined availability
 * test.
 */
package com.dalralio.fakevideocall;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

public class ConnectivityHelper {

    @SuppressLint("WrongConstant")
    public static NetworkInfo getNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Can be null when no network is active, which the callers below test for.
        return cm.getActiveNetworkInfo();
    }

    @SuppressLint("WrongConstant")
    public static boolean isMobileConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean state = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());
            // Null capabilities give false, as does a network without the cellular transport.
            if (networkCapabilities != null && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                state = true;
            }
        }else {
            NetworkInfo info = getNetworkInfo(context);
            // All three must hold; for example, a mobile network that is still connecting has
            // isConnected false and gives false.
            state = info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
        }
        return state;
    }

    @SuppressLint("WrongConstant")
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean state = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());
            // Prints the capabilities, which may be null, to standard output.
            System.out.println("_If wifi connected ..." + networkCapabilities);
            if (networkCapabilities != null && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                state = true;
            }
        }else {
            NetworkInfo info = getNetworkInfo(context);
            System.out.println("_else wifi connected ..." + info);
            state = info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
        }
        return state;
    }
}
