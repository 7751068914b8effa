/*
 * Shows the TLS certificate that a server presents: the subject's name, organization, country,
 * locality and state, the issuer's name, organization and country, the signature algorithm and the
 * validity dates. onCreateView picks the URL and fetches the certificate through
 * SecuriumTrustManager.serverCertificate on an IO thread, then show fills the binding on the main
 * thread. names turns an RFC 2253 principal into a map from attribute to value. The subscription
 * is kept in disposable and disposed in onDestroyView, so a late result does not reach a binding
 * whose view is gone.
 */
package ch.tordevia.passsecurium.ui.mvp.information

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import ch.tordevia.passsecurium.core.network.ApiFactory
import ch.tordevia.passsecurium.core.network.entries.common.Account
import ch.tordevia.passsecurium.databinding.FragmentSslCertificateBinding
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.security.cert.X509Certificate
import java.text.DateFormat
import javax.security.auth.x500.X500Principal

/**
 * Shows the subject and issuer of the certificate that the active account's server (with no account,
 * the server that the app signs in at) shows.
 */
class SslCertificateFragment : Fragment() {

    private lateinit var binding: FragmentSslCertificateBinding
    private var disposable: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentSslCertificateBinding.inflate(inflater, container, false)
        // Falls back to the enterprise API's URL when there is no active account or it has no URL;
        // if both are null, nothing is fetched and the screen stays not connected.
        val url = Account.lastTimeActiveAccount()?.url ?: ApiFactory.enterpriseApi().url
        // The screen stays not connected until a certificate arrives; the error handler keeps it
        // so when the server can't be reached or isn't trusted.
        binding.isConnected = false
        if (url != null) {
            disposable = Single.fromCallable { SecuriumTrustManager.serverCertificate(url) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ show(it) }, { binding.isConnected = false })
        }
        return binding.root
    }

    private fun show(certificate: X509Certificate) {
        val subject = names(certificate.subjectX500Principal)
        val issuer = names(certificate.issuerX500Principal)
        // A date-only format in the device's default locale.
        val dates = DateFormat.getDateInstance()
        binding.isConnected = true
        // A missing attribute gives null; for example, a subject with only CN leaves company,
        // country, place and state empty.
        binding.displayNameText = subject["CN"]
        binding.companyText = subject["O"]
        binding.countryText = subject["C"]
        binding.placeText = subject["L"]
        binding.stateText = subject["ST"]
        binding.issuerDisplayNameText = issuer["CN"]
        binding.issuerCompanyText = issuer["O"]
        binding.issuerCountryText = issuer["C"]
        binding.issuerAlgorithmText = certificate.sigAlgName
        binding.issuerIssueDateText = dates.format(certificate.notBefore)
        binding.issuerExpireDateText = dates.format(certificate.notAfter)
    }

    /**
     * Splits at commas not preceded by a backslash, so an escaped comma stays in its value:
     * "CN=a,O=B\, Inc.,C=CH" gives CN "a", O "B, Inc." and C "CH". Parts without "=" are dropped,
     * a value keeps any "=" after the first one, and backslashes are removed afterwards. When an
     * attribute repeats, associate keeps the last value.
     */
    private fun names(principal: X500Principal): Map<String, String> =
        principal.getName(X500Principal.RFC2253).split(Regex("(?<!\\\\),"))
            .map { it.split("=", limit = 2) }
            .filter { it.size == 2 }
            .associate { it[0].trim() to it[1].replace("\\", "") }

    override fun onDestroyView() {
        disposable?.dispose()
        super.onDestroyView()
    }
}
