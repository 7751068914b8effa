package ch.tordevia.passsecurium.ui.mvp.information

import android.content.Context
import java.net.URL
import java.security.KeyStore
import java.security.cert.X509Certificate
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

/**
 * Checks server certificates against the platform's trusted ones, and reads the certificate that a
 * server shows, for the certificate screen.
 */
object SecuriumTrustManager {

    private var sslContext: SSLContext? = null

    @JvmStatic
    fun inititialize(context: Context) {
        val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        factory.init(null as KeyStore?)
        val trustManager = factory.trustManagers.filterIsInstance<X509TrustManager>().first()
        sslContext = SSLContext.getInstance("TLS").apply { init(null, arrayOf(trustManager), null) }
    }

    /**
     * Connects to the given https URL and returns the server's own certificate; throws when the
     * server can't be reached or isn't trusted.
     */
    fun serverCertificate(url: String): X509Certificate {
        val connection = URL(url).openConnection() as HttpsURLConnection
        sslContext?.let { connection.sslSocketFactory = it.socketFactory }
        try {
            connection.connect()
            return connection.serverCertificates[0] as X509Certificate
        } finally {
            connection.disconnect()
        }
    }
}
