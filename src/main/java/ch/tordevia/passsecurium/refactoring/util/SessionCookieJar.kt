/*
 * Keeps only the cookies set by responses whose path contains "token/create", replacing the whole
 * list on each such response, and sends that list with every request, or none before one arrives.
 */
package ch.tordevia.passsecurium.refactoring.util

import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

class SessionCookieJar : CookieJar {
    private var cookies: List<Cookie>? = null

    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        if (url.encodedPath.contains("oauth/token/create") || url.encodedPath.contains("token/create")) {
            this.cookies = ArrayList<Cookie>(cookies)
        }
    }

    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        return if (cookies != null) cookies!! else emptyList()
    }
}
