/*
 * Drives the network_diagnosis method channel of MainActivity through MethodReplies and checks the
 * map returned by nativeSnapshot. The shadow ConnectivityManager is given cellular and VPN
 * transports with internet capability. The build fingerprint is set to an emulator-style value.
 * Each flag in the snapshot can be traced back to one of these settings.
 */
package app.ralretor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;

import com.FentaVik.www.MainActivity;
import com.FentaVik.www.MethodReplies;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RalreTorPluginTest {

    @Test
    public void nativeSnapshotReportsTheDeviceNetwork() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_VPN);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        // The capabilities are attached to the active network, so a snapshot that reads the active
        // network sees both transports.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        // This fingerprint is what the isSimulator check below expects to be recognised.
        ShadowBuild.setFingerprint("generic/sdk_gphone/emu:15");

        MethodReplies reply = MethodReplies.send(activity, "network_diagnosis", "nativeSnapshot", null);

        Map<?, ?> snapshot = (Map<?, ?>) reply.value;
        // No proxy is configured, so httpProxyEnabled is false, while the VPN transport makes
        // vpnSuspected true.
        assertEquals(false, snapshot.get("httpProxyEnabled"));
        assertEquals(true, snapshot.get("vpnSuspected"));
        assertEquals(true, snapshot.get("routeReachable"));
        assertEquals(true, snapshot.get("isCellular"));
        assertEquals(true, snapshot.get("isSimulator"));
        assertEquals(Build.MODEL, snapshot.get("deviceModel"));
        assertEquals("Android " + Build.VERSION.RELEASE, snapshot.get("systemVersion"));
        // Any other method name on the channel is answered as not implemented.
        assertTrue(MethodReplies.send(activity, "network_diagnosis", "other", null).notImplemented);
    }
}
