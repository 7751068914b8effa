/*
 * Checks NetworkAvailabilityManager against Robolectric's shadow ConnectivityManager.
 * activeTransport gives the active network new capabilities with a single transport, and each
 * assertion then reads the manager's answer for that state. The second test invokes onLost and
 * onAvailable by hand on every network callback registered with the shadow. It checks which
 * listeners hear each event and how many times.
 */
package ch.tordevia.passsecurium.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import androidx.test.core.app.ApplicationProvider;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkCapabilities;

@RunWith(RobolectricTestRunner.class)
public class NetworkAvailabilityManagerTest {

    private final Context context = ApplicationProvider.getApplicationContext();
    private final ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);

    private void activeTransport(int transport) {
        // A new capabilities object has no transports, so after each call the active network has
        // only the one transport passed in, not the earlier one as well.
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(transport);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
    }

    @Test
    public void onlyWifiAndCellularCountAsOnlineAndVpnIsSeen() {
        NetworkAvailabilityManager manager = new NetworkAvailabilityManager(context);
        activeTransport(NetworkCapabilities.TRANSPORT_WIFI);
        assertTrue(manager.isInternetAvailable());
        assertFalse(manager.isVPNAvailable());

        // A network whose only transport is VPN does not count as online, though isVPNAvailable
        // reports it.
        activeTransport(NetworkCapabilities.TRANSPORT_VPN);
        assertFalse(manager.isInternetAvailable());
        assertTrue(manager.isVPNAvailable());

        // With the default network inactive and no active network info, the manager reports
        // offline even though the capabilities set above remain.
        shadowOf(connectivity).setDefaultNetworkActive(false);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertFalse(manager.isInternetAvailable());
    }

    @Test
    public void listenersHearNetworkChangesOncePerTag() {
        NetworkAvailabilityManager manager = new NetworkAvailabilityManager(context);
        List<Boolean> heard = new ArrayList<>();
        manager.addListener("a", online -> { heard.add(online); return null; });
        // This second listener under tag "a" must not be heard: after onLost, heard holds one
        // false, which only the first listener adds; the second would add true.
        manager.addListener("a", online -> { heard.add(!online); return null; });
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onLost(connectivity.getActiveNetwork());
        }
        assertEquals(List.of(false), heard);
        // After removal, onAvailable reaches no listener for the tag, so heard still holds just
        // the one false.
        manager.removeListener("a");
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onAvailable(connectivity.getActiveNetwork());
        }
        assertEquals(List.of(false), heard);
    }
}
