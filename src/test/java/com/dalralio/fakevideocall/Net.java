/*
 * Changes the state of Robolectric's ConnectivityManager shadow. connect gives the current active
 * network a new capabilities object holding one transport type; disconnect sets the active network
 * info to null.
 */
package com.dalralio.fakevideocall;

import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.shadows.ShadowNetworkCapabilities;

/** Sets the device's active network for a test: a transport, or none. */
final class Net {
    static ConnectivityManager manager() {
        return RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
    }

    static void connect(int transport) {
        // A new capabilities object holds only the given transport, so transports set earlier do
        // not carry over.
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(transport);
        shadowOf(manager()).setNetworkCapabilities(manager().getActiveNetwork(), capabilities);
    }

    static void disconnect() {
        shadowOf(manager()).setActiveNetworkInfo(null);
    }
}
