/*
 * Handles OkHttp authentication challenges by reading an error code from the failed response, then
 * either throwing a RetrofitException or fetching a fresh token and retrying the request with it.
 * authenticate runs the flow synchronously through runBlocking. TokenErrorHandler classifies the
 * body, and a shared AtomicBoolean lets only one caller refresh at a time while the others poll.
 * refreshToken obtains the token with stored account credentials, and buildRequest attaches it as
 * the Authorization header.
 */
package ch.tordevia.passsecurium.core.network

import ch.tordevia.passsecurium.core.network.entries.Credentials
import ch.tordevia.passsecurium.core.network.entries.IToken
import ch.tordevia.passsecurium.core.network.entries.common.Account
import ch.tordevia.passsecurium.refactoring.util.RetrofitException
import ch.tordevia.passsecurium.ui.mvp.main.MainActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import timber.log.Timber

class TokenAuthenticator : Authenticator {

    private val errorHandler = TokenErrorHandler()

    @Volatile
    private var token: IToken? = null

    // Флаг для отслеживания процесса обновления токена
    private val tokenRefreshInProgress = AtomicBoolean(false)

    override fun authenticate(route: Route?, response: Response): Request? = runBlocking {

        val errorMessage = errorHandler.parseError(response)
        // These codes end authentication at once with a RetrofitException carrying the same code,
        // so no refresh or retry is tried.
        when (errorMessage) {
            // Ошибки, которые не требуют обновления токена
            "account_is_blocked",
            "otp_disabled",
            "invalid_verification_code",
            "invalid_credentials",
            "otp_invalid",
            "invalid_otp_code",
            "mobile_otp_required",
            "verification_code_required",
            "account_not_activated" -> throwRetrofit(errorMessage)
        }

        // если идет процесс обновления токена ждем
        while (tokenRefreshInProgress.get()) {
            // Polls every 200 ms while another caller holds the refresh flag; because this runs
            // inside runBlocking, the OkHttp thread stays blocked meanwhile.
            delay(200)
        }

        // Token is refreshed only for these errors and only if no other refresh has started meanwhile
        if ((errorMessage == "invalid_grant" ||
                errorMessage == "not_privileged" ||
                errorMessage == "access_denied") &&
            // Установка флага обновления токена
            tokenRefreshInProgress.compareAndSet(false, true)
        ) {
            // The flag is cleared in finally, so a failed or timed-out refresh does not leave
            // later callers polling.
            try {
                token = refreshToken()
            } catch (error: Exception) {
                // CompletableFuture.get wraps the Rx error in an ExecutionException, so a
                // RetrofitException from the token call is its cause and is rethrown unchanged; a
                // timeout has no such cause and becomes unexpected_error.
                val cause = error.cause
                if (cause is RetrofitException) {
                    throw cause
                } else {
                    Timber.d("refreshToken_error: " + error)
                    throwRetrofit("unexpected_error")
                }
            } finally {
                // Сброс флага обновления токена
                tokenRefreshInProgress.set(false)
            }
        } else {
            throwRetrofit("unexpected_error")
        }

        // Example: a response with two prior responses counts 3, so null is returned and OkHttp
        // stops retrying.
        return@runBlocking if (responseCount(response) >= 3) {
            null // If we've failed 3 times, give up.
        } else {
            buildRequest(
                response
                    .request
                    .newBuilder(),
            )
        }
    }

    /**
     * Suspends until successful token refresh or failure
     */
    private suspend fun refreshToken(): IToken {
        // Runs on the IO dispatcher because future.get blocks for up to 30 seconds; the Rx result
        // completes the future from the main thread.
        return withContext(Dispatchers.IO) {
            val future = CompletableFuture<IToken>()

            val lastActiveAccount = Account.lastTimeActiveAccount()

            var basic: Credentials? = Credentials.basic(
                lastActiveAccount.username,
                lastActiveAccount.password,
                lastActiveAccount.productId,
            )

            Timber.d("refreshToken_credentials present: " + (basic != null))
            // If no credentials came from the last active account, the account held by
            // MainActivity is used instead, still paired with the last active account's productId.
            if (basic == null) {
                val currentAccount: Account? = MainActivity.currentAccount
                if (currentAccount != null) {
                    basic = Credentials.basic(
                        currentAccount.username,
                        currentAccount.password,
                        lastActiveAccount.productId,
                    )
                }
            }

            ApiFactory.enterpriseApi()
                .token(basic, false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ future.complete(it) }, { future.completeExceptionally(it) })

            future.get(30, TimeUnit.SECONDS)
        }
    }

    private suspend fun newRefreshToken(): IToken {
        return withContext(Dispatchers.IO) {
            val future = CompletableFuture<IToken>()

            ApiFactory.enterpriseApi()
                .newToken
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ future.complete(it) }, { future.completeExceptionally(it) })

            future.get(30, TimeUnit.SECONDS)
        }
    }

    /**
     * Counts the given response plus each priorResponse link; the result <= 3 check stops the
     * walk, so the count is at most 4.
     */
    private fun responseCount(response: Response?): Int {
        var result = 1
        var response = response
        while (response?.priorResponse
                .also { response = it } != null && result <= 3
        ) {
            result++
        }
        return result
    }

    private fun buildRequest(requestBuilder: Request.Builder): Request {
        // token is non-null here because authenticate reaches buildRequest only after refreshToken
        // has returned and been stored.
        val authHeader = token!!.token(Account.lastTimeActiveAccount())
        return requestBuilder.header("Authorization", authHeader).build()
    }

    /**
     * Always throws, with kind UNEXPECTED and no response or cause attached.
     */
    private fun throwRetrofit(errorMessage: String) {
        throw RetrofitException(
            errorMessage,
            null,
            null,
            RetrofitException.Kind.UNEXPECTED,
            null,
            null,
        )
    }
}
