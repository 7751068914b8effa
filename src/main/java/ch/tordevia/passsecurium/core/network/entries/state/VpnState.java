/*
 * One Gson-mapped entry telling whether the named product runs behind a VPN.
 */
package ch.tordevia.passsecurium.core.network.entries.state;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VpnState {

    @SerializedName("vpn")
    @Expose
    public boolean vpn;

    @SerializedName("product")
    @Expose
    public String product;
}
