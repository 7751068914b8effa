/*
 * Wraps a failed Retrofit call in one exception that carries a display title, a display message
 * and a Kind. The companion factories choose the Kind: httpError maps 401 to UNAUTHORIZED and
 * other statuses to HTTP, but sends forbidden responses and URLs ending in "access" to
 * networkError. networkError checks connectivity and queries a VPN-state endpoint to choose
 * NO_CONNECTION, VPN or NETWORK. The init block reads the error body once and branches on Kind,
 * mostly through handleErrorWithDescription, to fill title and localMessage, which the message
 * override returns. The is... predicates then compare code, kind or title, so callers can branch
 * without parsing the body again.
 */
package ch.tordevia.passsecurium.refactoring.util

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import ch.tordevia.passsecurium.R
import ch.tordevia.passsecurium.core.NetworkAvailabilityManager
import ch.tordevia.passsecurium.core.network.ApiFactory
import ch.tordevia.passsecurium.core.network.entries.ApiErrorBody
import ch.tordevia.passsecurium.core.network.entries.ApiErrorDeniedAccess
import ch.tordevia.passsecurium.core.network.entries.LoginErrorBody
import ch.tordevia.passsecurium.core.network.entries.state.VpnState
import ch.tordevia.passsecurium.core.network.entries.state.VpnStateInfo
import ch.tordevia.passsecurium.core.util.NotificationUtil
import ch.tordevia.passsecurium.core.util.StringUtil
import ch.tordevia.passsecurium.ui.application.PSApplication
import com.google.gson.Gson
import okhttp3.MediaType
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Converter
import retrofit2.Response
import retrofit2.Retrofit
import timber.log.Timber
import java.io.IOException
import java.net.SocketTimeoutException
import java.util.Locale

/**
 * Exception for failed Retrofit requests. [Kind] tells why a request could not be carried out.
 */
class RetrofitException(
    private var localMessage: String?,
    url: String?,
    private val response: Response<*>?,
    private val kind: Kind?,
    exception: Throwable?,
    private val retrofit: Retrofit?
) : RuntimeException(localMessage, exception) {
    /**
     * Cached because a ResponseBody can be consumed only once; init reads it, and every later
     * parse and isKeyDuplicateException works on this string instead of the response.
     */
    private var errorBodyString: String? = null
    /**
     * Kept so getErrorBodyAs can rebuild a ResponseBody with the same media type for the Retrofit
     * converter.
     */
    private var errorBodyContentType: MediaType? = null

    /**
     * Return error title.
     */
    var title: String? = null
        /**
         * Written only inside this class, by init and handleErrorWithDescription; most of the
         * is... predicates compare against it.
         */
        private set
    /**
     * Assigned only in the HTTP branch of init, so for every other Kind it stays null and code
     * falls back to the HTTP status.
     */
    private var apiErrorBody: ApiErrorBody? = null

    init {
        // When there is no response or no error body, such as from unexpectedError, the !! throws
        // a NullPointerException that is caught below, and errorBodyString stays null.
        try {
            errorBodyString = response!!.errorBody()!!.string()
            errorBodyContentType = response.errorBody()!!.contentType()
            Timber.d("Retrofit_exception_response: $errorBodyString")
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }
        Timber.d("" + errorBodyString?.contains("This title is already in use."))
        var description: String? = null
        // UNAUTHORIZED, NETWORK, NO_CONNECTION, UNEXPECTED and a null kind all take the else
        // branch.
        when (kind) {
            Kind.HTTP -> {
                var title: String? = null
                apiErrorBody = getErrorBodyAs(
                    ApiErrorBody::class.java
                )
                if (apiErrorBody != null) {
                    title = apiErrorBody!!.title
                    if (apiErrorBody!!.details != null) {
                        description = apiErrorBody!!.details.toString()
                    }
                } else {
                    // Used when the converter gave no ApiErrorBody: Gson is tried directly on the
                    // raw body to detect a device-access refusal.
                    val errorDeniedAccess = getErrorBodyFromJsonStringAs(ApiErrorDeniedAccess::class.java)
                    // apiErrorBody is null in this branch, so code here is simply the HTTP status.
                    if (code == 403 && errorDeniedAccess != null
                        && errorDeniedAccess.detail.messages.contains(ApiErrorDeniedAccess.FIELD_DEVICE_ACCESS_DENIED)
                    ) {
                        this.title = errorDeniedAccess.title
                        localMessage = PSApplication.context
                            ?.resources?.getString(R.string.device_access_denied)
                    } else {
                        this.title = ""
                        localMessage = message
                    }
                }
                handleErrorWithDescription(
                    if (title.isNullOrEmpty()) message else title,
                    if (description.isNullOrEmpty()) message else description
                )
                // Runs after handleErrorWithDescription so the localized duplicate-title message
                // replaces whatever message was derived from the body.
                handleSpecificError()
            }
            Kind.VPN -> {
                // The VPN branch ignores the body and takes title and message from string
                // resources, after posting a notification.
                NotificationUtil.showAppIsUnderVpnNotification()
                val context = PSApplication.context
                title = context?.getString(R.string.vpn_notification_title)
                localMessage = context?.getString(R.string.vpn_notification_content)
            }

            else -> handleErrorWithDescription(message, message)
        }
    }

    /**
     * Reads localMessage, so callers see the text chosen in init rather than the string handed to
     * the RuntimeException constructor.
     */
    override val message: String?
        get() = localMessage

    /**
     * Error code. Uses http response code if error code is not received from API.
     *
     * @return error code
     */
    val code: Int
        get() = apiErrorBody?.code ?: responseCode

    /**
     * -1 when no response exists, which makes every code-based check (402, 403, 404) false for
     * unexpectedError and for networkError calls made without a response.
     */
    val responseCode: Int
        get() = if (response != null) {
            response.code()
        } else -1

    val isAboLimitsException: Boolean
        get() = code == 402

    val isNotFoundException: Boolean
        get() = code == 404

    /**
     * Only true when the parsed ApiErrorBody reports a non-blank password error in its details.
     */
    val isPasswordFormatException: Boolean
        get() = kind == Kind.HTTP && !apiErrorBody?.details?.passwordErrors.isNullOrBlank()


    /**
     * Plain substring match on the raw body, without the trailing period used in the log line of
     * init; handleSpecificError relies on this.
     */
    val isKeyDuplicateException: Boolean
        get() = kind == Kind.HTTP && errorBodyString?.contains("This title is already in use") == true

    val isUnderVpnException: Boolean
        get() = kind == Kind.VPN
    val isForbiddenException: Boolean
        get() = code == 403

    val isUnauthorized: Boolean
        get() = kind == Kind.UNAUTHORIZED

    val isNoInternet: Boolean
        get() = kind == Kind.NO_CONNECTION

    /**
     * The title matched here is the body's "title" for normal API errors or the "error" field for
     * OAuth errors; comparison ignores case.
     */
    val isOtpRequired: Boolean
        get() = title.equals(OTP_REQUIRED, ignoreCase = true)

    val isInvalidOtpCode: Boolean
        get() = title.equals(INVALID_OTP_CODE, ignoreCase = true)
    val isInvalidOtp: Boolean
        get() = title.equals(INVALID_OTP, ignoreCase = true)
    val isOtpDisabled: Boolean
        get() = title.equals(OTP_DISABLED, ignoreCase = true)
    val isAccountBlocked: Boolean
        get() = title.equals(ACCOUNT_IS_BLOCKED, ignoreCase = true)

    val isAccountNotActivated: Boolean
        get() = title.equals(ACCOUNT_NOT_ACTIVATED, ignoreCase = true)

    val isInvalidGrant: Boolean
        get() = title.equals(INVALID_GRANT, ignoreCase = true)

    val isSessionExpired: Boolean
        get() = title.equals(SESSION_EXPIRED, ignoreCase = true)

    val isUnexpectedError: Boolean
        get() = title.equals(UNEXPECTED_ERROR, ignoreCase = true)

    val isInvalidCredentials: Boolean
        get() = title.equals(INVALID_CREDENTIALS, ignoreCase = true)

    val isAccessDenied: Boolean
        get() = title.equals(ACCESS_DENIED, ignoreCase = true)

    /**
     * This constant holds spaces and capitals, unlike the others, but the case-insensitive match
     * still accepts any capitalisation.
     */
    val invalidRefreshToken: Boolean
        get() = title.equals(INVALID_REFRESH_TOKEN, ignoreCase = true)

    val isClosed: Boolean
        get() = title.equals(CLOSED, ignoreCase = true)

    val isVerificationCodeRequired: Boolean
        get() = title.equals(VERIFICATION_CODE_REQUIRED, ignoreCase = true)

    val isInvalidVerificationCode: Boolean
        get() = title.equals(VERIFICATION_CODE_INVALID, ignoreCase = true)

    /**
     * Called only from the HTTP branch of init.
     */
    private fun handleSpecificError() {
        if (isKeyDuplicateException) {
            localMessage = PSApplication.context?.getString(R.string.this_title_is_already_in_use)
        }
    }

    /**
     * Resolves title and message from the cached body with this precedence: a device-access-denied
     * detail, then an OAuth body (one with "error_description"), then a normal ApiErrorBody. The
     * given defaults fill whichever of title or message is still empty afterwards, and are used
     * outright when there is no response or the body is not a JSON object.
     */
    private fun handleErrorWithDescription(
        defaultTitle: String?,
        defaultMessage: String?
    ) {
        if (response == null) {
            title = defaultTitle
            localMessage = defaultMessage
            return
        }
        var jsonObject: JSONObject? = null
        try {
            // A missing body becomes "", which JSONObject rejects with a JSONException, so the
            // defaults are used.
            jsonObject = JSONObject(errorBodyString ?: "")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        if (jsonObject == null) {
            title = defaultTitle
            localMessage = defaultMessage
            return
        }
        val detailObject = jsonObject.optJSONObject("detail")
        // optJSONObject returns null when "detail" is missing or not an object, and then this
        // equality is false.
        if (detailObject?.optString("messages") == ApiErrorDeniedAccess.FIELD_DEVICE_ACCESS_DENIED) {
            title = ACCESS_DENIED
            localMessage = PSApplication.context?.resources?.getString(R.string.device_access_denied)
        } else {
            if (jsonObject.has("error_description")) {
                // handle OAuth errors
                val errorBody = getErrorBodyAs(LoginErrorBody::class.java)
                if (errorBody != null && !errorBody.isEmpty) {
                    title = errorBody.error
                    var message: String? = errorBody.error_description
                    // Example: "Invalid user credentials" lowercases to a string holding both
                    // "invalid" and "credentials", so the localized wrong-username-or-password
                    // text is shown; "Invalid token" is shown unchanged.
                    message = if (errorBody.error_description.lowercase(Locale.ROOT).contains("invalid")) {
                        if (errorBody.error_description.lowercase(Locale.ROOT).contains("credentials")) {
                            PSApplication.context?.resources?.getString(
                                R.string.message_incorrect_username_or_password
                            )
                        } else {
                            errorBody.error_description
                        }
                    } else {
                        errorBody.error_description
                    }
                    localMessage = message
                }
            } else {
                // handle normal API errors
                val errorBody = getErrorBodyAs(ApiErrorBody::class.java)
                if (errorBody != null && !errorBody.isEmpty) {
                    // errorBody.title is passed through StringUtil.getReplaceTitleString before it
                    // is stored.
                    title = StringUtil.getReplaceTitleString(errorBody.title)
                    val details = errorBody.details
                    var detailsTitle = details?.titleErrors ?: ""
                    val detailsDescription = details?.descriptionErrors ?: ""
                    val detailsLogin = details?.loginErrors ?: ""
                    val detailsPassword = details?.passwordErrors ?: ""
                    val detailsOtp = details?.otpErrors ?: ""
                    // When the serialized details hold the literal TITLE_WIRD_BEREITS text, the
                    // whole details string, with that text swapped for its localized resource,
                    // replaces titleErrors.
                    if (details.toString().contains(TITLE_WIRD_BEREITS)) {
                        detailsTitle = getReplaceApiErrorDetailseString(details.toString())
                    }
                    // Each detail field is passed with its key constant, and the five results are
                    // joined in the order title, description, login, password, otp.
                    val titleReplaceString = StringUtil.getReplaceString(detailsTitle, TITLE)
                    val descriptionReplaceString = StringUtil.getReplaceString(
                        detailsDescription,
                        DESCRIPTION
                    )
                    val loginReplaceString = StringUtil.getReplaceString(detailsLogin, LOGIN)
                    val passwordReplaceString = StringUtil.getReplaceString(detailsPassword, PASSWORD)
                    val otpReplaceString = StringUtil.getReplaceString(detailsOtp, OTP)
                    // A non-blank top-level "error" takes precedence over the joined detail text.
                    localMessage = if (errorBody.error != null && !errorBody.error.isBlank()) {
                        errorBody.error
                    } else {
                        titleReplaceString +
                                descriptionReplaceString +
                                loginReplaceString +
                                passwordReplaceString +
                                otpReplaceString
                    }
                } else if (errorBody?.error != null && errorBody.error.isNotBlank()) {
                    // Returning here skips the default fill below, so title keeps whatever value
                    // it held before this call.
                    localMessage = errorBody.error
                    return
                }
            }
        }
        // Defaults only fill gaps: a title or message set by the branches above is kept unless
        // StringUtil.isEmpty reports it empty.
        if (StringUtil.isEmpty(title)) {
            title = defaultTitle
        }
        if (StringUtil.isEmpty(message)) {
            localMessage = defaultMessage
        }
    }

    /**
     * VPN errors already raise a notification in init, and 404 is excluded here as well.
     */
    fun needToBeShown(): Boolean {
        return !isUnderVpnException && !isNotFoundException
    }

    /**
     * Converts the cached body with Retrofit's own converter for the given type; any conversion
     * failure is swallowed and yields null.
     */
    private fun <T> getErrorBodyAs(type: Class<T>): T? {
        if (response == null) return null
        // Requires retrofit to be set whenever response is non-null (httpError and networkError
        // pass it on). The !! sits outside the try and throws otherwise.
        val converter: Converter<ResponseBody, T?> = retrofit!!
            .responseBodyConverter(type, arrayOfNulls<Annotation>(0))
        val errorBody: ResponseBody? = ResponseBody.create(errorBodyContentType, errorBodyString ?: "")
        var returnedValue: T? = null
        try {
            returnedValue = converter.convert(errorBody)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return returnedValue
    }

    /**
     * Parses with a fresh Gson instance and bypasses Retrofit; malformed JSON is caught and gives
     * null.
     */
    private fun <T> getErrorBodyFromJsonStringAs(type: Class<T>): T? {
        try {
            val gson = Gson()
            return gson.fromJson(errorBodyString, type)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * identification the kind of error
     */
    enum class Kind {
        /**
         * httpError produces HTTP and UNAUTHORIZED, networkError produces NETWORK, VPN and
         * NO_CONNECTION, and unexpectedError produces UNEXPECTED.
         */
        NETWORK, VPN, NO_CONNECTION, HTTP, UNAUTHORIZED, UNEXPECTED
    }

    companion object {
        /**
         * Error identifiers compared case-insensitively with title by the is... predicates.
         */
        const val OTP_REQUIRED = "mobile_otp_required"
        const val INVALID_OTP_CODE = "invalid_otp_code"
        const val INVALID_OTP = "otp_invalid"
        const val OTP_DISABLED = "otp_disabled"
        const val ACCOUNT_IS_BLOCKED = "account_is_blocked"
        const val ACCOUNT_NOT_ACTIVATED = "account_not_activated"
        const val INVALID_GRANT = "invalid_grant"
        const val SESSION_EXPIRED = "session_expired"
        const val UNEXPECTED_ERROR = "unexpected_error"
        const val INVALID_CREDENTIALS = "invalid_credentials"
        const val ACCESS_DENIED = "access_denied"
        const val INVALID_REFRESH_TOKEN = "Invalid refresh token"
        const val CLOSED = "closed"
        const val NOT_PRIVILEGED = "not_privileged"
        /**
         * Key names passed to StringUtil.getReplaceString together with the matching detail field.
         */
        const val TITLE = "title"
        const val DESCRIPTION = "description"
        const val LOGIN = "login"
        const val PASSWORD = "password"
        const val OTP = "otp"
        /**
         * Matched literally inside the serialized details and swapped for a localized resource by
         * getReplaceApiErrorDetailseString.
         */
        const val TITLE_WIRD_BEREITS = "Titel wird bereits genutzt."
        const val VERIFICATION_CODE_REQUIRED = "verification_code_required"
        const val VERIFICATION_CODE_INVALID = "invalid_verification_code"
        @JvmStatic
        fun httpError(url: String, response: Response<*>, retrofit: Retrofit?): RetrofitException {
            // Example: status 404 with reason "Not Found" gives "404 Not Found", which is also the
            // default title and message for HTTP errors.
            var message = response.code().toString() + " " + response.message()
            val code = response.code()
            // A URL ending in "access" always goes to networkError whatever the status. Otherwise
            // only a 403 whose reason phrase contains "forbidden" does, so a 403 with another
            // phrase stays an HTTP error.
            if (StringUtil.isEmpty(url) || !url.endsWith("access")) {
                if (code == 403 && response.message().lowercase(Locale.ROOT).contains("forbidden")) {
                    return networkError(IOException(message), response, retrofit)
                }
                // 401 becomes UNAUTHORIZED and therefore skips the HTTP-only body handling in
                // init.
                val kind: Kind = if (response.code() == 401) Kind.UNAUTHORIZED else Kind.HTTP
                return RetrofitException(message, url, response, kind, null, retrofit)
            } else {
                return networkError(IOException(message), response, retrofit)
            }
        }

        /**
         * It works very bad, should be removed/replaced
         */
        @Deprecated("It works very bad, should be removed/replaced")
        @JvmStatic
        fun networkError(exception: IOException, response: Response<*>? = null, retrofit: Retrofit? = null): RetrofitException {
            val resources = PSApplication.context?.resources
            // The connectivity check comes first; with no connection the VPN probe is skipped and
            // the message is the localized no-internet text. PSApplication.get() must be non-null
            // or the !! throws.
            if (!NetworkAvailabilityManager(PSApplication.get()!!).isInternetAvailable()) {
                return RetrofitException(
                    resources?.getString(R.string.no_internet_connection_plain_text),
                    null,
                    response,
                    Kind.NO_CONNECTION,
                    exception,
                    retrofit
                )
            }
            if (exception is SocketTimeoutException) {
                // The toast is posted to the main looper because this method can run off the main
                // thread; classification continues after posting it.
                Handler(Looper.getMainLooper()).post {
                    Toast.makeText(
                        PSApplication.context,
                        resources?.getString(R.string.connection_failed),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            var vpnStatesResponse: Response<List<VpnState>>? = null
            try {
                // The VPN-state request runs synchronously on the calling thread; a null or
                // unsuccessful result ends at once with NETWORK.
                vpnStatesResponse = ApiFactory.enterpriseApi().enterpriseUtilService()
                    .vpnStateCallable().execute()
                if (vpnStatesResponse == null) return RetrofitException(
                    exception.message, null, response, Kind.NETWORK, exception, retrofit
                )
                if (!vpnStatesResponse.isSuccessful) return RetrofitException(
                    exception.message, null, response, Kind.NETWORK, exception, retrofit
                )
            } catch (e: IOException) {
                e.printStackTrace()
                // An IOException from the probe is logged and treated as no VPN information, which
                // leads to NETWORK below.
                vpnStatesResponse = null
            }
            if (vpnStatesResponse != null && vpnStatesResponse.body() != null) {
                val vpnStateInfo = VpnStateInfo
                    .get(vpnStatesResponse.body())
                // VPN is reported only when the returned states say the app is under a VPN; every
                // other path ends in NETWORK.
                if (vpnStateInfo.isPassUnderVpn) {
                    return RetrofitException(
                        exception.message, null, response, Kind.VPN, exception, retrofit
                    )
                }
            }
            return RetrofitException(exception.message, null, response, Kind.NETWORK, exception, retrofit)
        }

        @JvmStatic
        fun unexpectedError(exception: Throwable): RetrofitException {
            // With no response and no retrofit, init's body read fails and
            // handleErrorWithDescription returns the defaults at once, so title and message both
            // equal exception.message.
            return RetrofitException(exception.message, null, null, Kind.UNEXPECTED, exception, null)
        }

        /**
         * Replaces every occurrence of TITLE_WIRD_BEREITS with the localized resource, or removes
         * it when no application context is available.
         */
        fun getReplaceApiErrorDetailseString(stringToReplace: String): String {
            return stringToReplace.replace(
                TITLE_WIRD_BEREITS,
                PSApplication.context?.getString(R.string.error_titel_wird_bereits_genutzt) ?: ""
            )
        }
    }
}
