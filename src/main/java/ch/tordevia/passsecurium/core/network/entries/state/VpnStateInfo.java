/*
 * Wraps VPN state entries and answers whether the product named "pass" is behind a VPN.
 */
package ch.tordevia.passsecurium.core.network.entries.state;

import java.util.Arrays;
import java.util.List;

public class VpnStateInfo {

    public static final String PASSSECURIUM = "pass";
    public static final String CLOUDSECURIUM = "cloud";

    private List<VpnState> vpnStates;

    public VpnStateInfo(List<VpnState> vpnStates) {
        this.vpnStates = vpnStates;
    }

    public static VpnStateInfo get(List<VpnState> vpnStates) {
        return new VpnStateInfo(vpnStates);
    }

    public static VpnStateInfo get(VpnState... vpnStates) {
        // Arrays.asList gives a fixed-size list backed by the varargs array.
        return new VpnStateInfo(Arrays.asList(vpnStates));
    }

    /**
     * Scans the whole list so the last entry with product "pass" wins; with no such entry the
     * answer is false. Each product must be non-null, since equals is called on it.
     */
    public boolean isPassUnderVpn() {
        boolean isPassUnderVpn = false;

        VpnState passState = null;
        for (VpnState vpnState : vpnStates) {
            if (vpnState.product.equals(PASSSECURIUM))
                passState = vpnState;
        }

        if (passState != null)
            isPassUnderVpn = passState.vpn;

        return isPassUnderVpn;
    }
}
