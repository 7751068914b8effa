/*
 * Tracks device connectivity through one shared instance. The constructor registers a network
 * request for internet over Wi-Fi or cellular, and its callback passes each available or lost
 * event as true or false to every listener registered by tag. Callers can also poll the active
 * network for Wi-Fi, cellular or VPN transport.
 */
package ch.tordevia.passsecurium.core

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import java.util.concurrent.CopyOnWriteArrayList

class NetworkAvailabilityManager(context: Context) {

    private val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?

    private val onConnectionChanged: MutableList<Pair<String, (Boolean) -> Unit>> = CopyOnWriteArrayList()
    private val networkCallback: ConnectivityManager.NetworkCallback
    var offlineModeMessageShowed = false

    init {
        networkCallback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                super.onAvailable(network)
                onConnectionChanged.forEach {
                    it.second(true)
                }
            }

            override fun onLost(network: Network) {
                super.onLost(network)
                onConnectionChanged.forEach {
                    it.second(false)
                }
            }
        }

        val networkRequest: NetworkRequest = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
            .build()

        // Keeping the request open keeps the callback registered, so listeners hear each later
        // gain or loss of a matching network.
        connectivityManager!!.requestNetwork(
            networkRequest,
            networkCallback
        )
    }

    /**
     * Returns true only if an active network exists and reports Wi-Fi or cellular transport, and
     * false when the service, the active network or its capabilities are missing.
     */
    fun isInternetAvailable(): Boolean {
        var result = false
        connectivityManager?.let { connectivityManager ->
            val network = connectivityManager.activeNetwork ?: return false
            val networkCapabilities = connectivityManager.getNetworkCapabilities(network) ?: return false
            result = when {
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
                else -> false
            }
        }
        return result
    }

    fun isVPNAvailable(): Boolean {
        var result = false
            val network = connectivityManager!!.activeNetwork
            val networkCapabilities = connectivityManager.getNetworkCapabilities(network)
            result = networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) ?: false

        return result
    }

    fun addListener(tag: String, func: (Boolean) -> Unit) {
        // A tag that is already present is ignored, so the first handler under a tag stays until
        // removeListener drops it.
        if (onConnectionChanged.any { it.first == tag }) {
            return
        }
        onConnectionChanged.add(kotlin.Pair(tag, func))
    }

    fun removeListener(tag: String) {
        onConnectionChanged.removeAll { it.first == tag }
    }

    companion object {
        private var instance: NetworkAvailabilityManager?= null

        fun getInstance(context: Context): NetworkAvailabilityManager {
            // The instance is created on the first call, and later calls ignore their context.
            if (instance == null) { instance = NetworkAvailabilityManager(context) }
            return instance!!
        }
    }

}
