/*
 * Answers whether the device has cellular or Wi-Fi connectivity, which SplashActivity checks
 * before moving on. On API 23 and later each check reads the transports of the active network's
 * NetworkCapabilities. Before that, it reads the active NetworkInfo and also needs it connected.
 * isNetworkAvailable joins the two checks, and no state is kept between calls.
 */
package com.dalralio.fakevideocall;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

public class NetworkUtils {

    @SuppressLint("WrongConstant")
    public static NetworkInfo getNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();
    }

    @SuppressLint("WrongConstant")
    public static boolean isMobileConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean state = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());
            if (networkCapabilities != null && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                state = true;
            }
        }else {
            // This is the path before API 23; getNetworkInfo may return null when no network is
            // active.
            NetworkInfo info = getNetworkInfo(context);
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
            // Prints the capabilities to standard output, null included.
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

    public static boolean isNetworkAvailable(Context context) {
        // The || short-circuits: a phone on mobile data gets true from isMobileConnected, and the
        // Wi-Fi check and its print are skipped.
        return isMobileConnected(context) || isWifiConnected(context);
    }
}
