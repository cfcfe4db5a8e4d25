/*
 * Checks that NetworkUtils and ConnectivityHelper read the same network state. The cases are
 * Wi-Fi, cellular, no network and Ethernet, all set through Net.
 */
package com.dalralio.fakevideocall;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.net.NetworkCapabilities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Availability must equal Wi-Fi or mobile. A transport that is neither therefore counts as
     * unavailable.
     */
    private void assertState(boolean wifi, boolean mobile) {
        assertEquals(wifi, NetworkUtils.isWifiConnected(context));
        assertEquals(mobile, NetworkUtils.isMobileConnected(context));
        assertEquals(wifi || mobile, NetworkUtils.isNetworkAvailable(context));
        assertEquals(wifi, ConnectivityHelper.isWifiConnected(context));
        assertEquals(mobile, ConnectivityHelper.isMobileConnected(context));
    }

    @Test
    public void wifiIsToldApartFromMobile() {
        Net.connect(NetworkCapabilities.TRANSPORT_WIFI);
        assertState(true, false);
    }

    @Test
    public void mobileIsToldApartFromWifi() {
        Net.connect(NetworkCapabilities.TRANSPORT_CELLULAR);
        assertState(false, true);
    }

    @Test
    public void noNetworkIsOffline() {
        Net.disconnect();
        assertState(false, false);
    }

    @Test
    public void otherTransportsReadAsOffline() {
        // Ethernet is neither Wi-Fi nor cellular, so every helper reports false.
        Net.connect(NetworkCapabilities.TRANSPORT_ETHERNET);
        assertState(false, false);
    }
}
