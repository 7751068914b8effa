/*
 * Declares the VPN-state endpoint twice: as an Observable for reactive callers and as a Call that
 * can be executed directly or enqueued.
 */
package ch.tordevia.passsecurium.core.network.services;

import ch.tordevia.passsecurium.core.network.entries.state.VpnState;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * EnterpriseUtilService
 */
public interface EnterpriseUtilService {

    @GET("controlium/api/vpn-state")
    Observable<List<VpnState>> vpnState();

    @GET("controlium/api/vpn-state")
    Call<List<VpnState>> vpnStateCallable();
}
