package ch.tordevia.passsecurium.refactoring.util

import ch.tordevia.passsecurium.core.network.ApiInterceptor
import ch.tordevia.passsecurium.core.network.TokenAuthenticator
import ch.tordevia.passsecurium.core.network.entries.Credentials
import ch.tordevia.passsecurium.core.network.entries.common.Account
import okhttp3.OkHttpClient

/**
 * Builds the client of the account's API service: the Authorization header, logging, the token
 * refresh on 401/407 and the token/create cookies.
 */
object OkHttpProvider {

    @JvmStatic
    fun provideClient(account: Account): OkHttpClient {
        val credentials = Credentials.basic(account.username, account.password, account.productId)
        return OkHttpClient.Builder()
            .addInterceptor(ApiInterceptor(credentials, account))
            .addInterceptor(TimberLoggingInterceptor())
            .authenticator(TokenAuthenticator())
            .cookieJar(SessionCookieJar())
            .build()
    }
}
