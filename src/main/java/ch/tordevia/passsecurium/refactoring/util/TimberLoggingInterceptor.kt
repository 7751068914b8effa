/*
 * Adds device-type and time-zone headers to each outgoing request and logs the exchange through
 * Timber. Requests whose URL contains "attached" get the headers but no logging at all. Of the
 * rest, URLs ending in "limit=50" also get Accept and Connection headers and log only headers and
 * timing, while all others also log the request body and the full response body, which is read
 * into memory and put back as a fresh body.
 */
package ch.tordevia.passsecurium.refactoring.util

import java.io.IOException
import java.util.TimeZone

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

import okio.Buffer

import timber.log.Timber

class TimberLoggingInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {

        val urlString = chain.request().url.toString()

        // takeLast(8) gives the last eight characters, the length of "limit=50", so
        // "...?offset=0&limit=50" matches but "...limit=500" does not.
        val urlSuffix = urlString.takeLast(8)
        //requests ending with "limit=50" get compression headers and no body logging
        return if (urlSuffix == "limit=50") {
            Timber.d("!!!TimberLoggingInterceptor_zip")
            val newRequest = chain.request().newBuilder()
                .header("device-type", "Mobile-App")
                .header("time-zone", TimeZone.getDefault().id)
                .header("Accept", "*/*")
                .header("Connection", "keep-alive")
                .build()
            val gzStartTime = System.nanoTime()
            // Checked against the whole URL, query included.
            if (newRequest.url.toString().contains("attached")) {
                return chain.proceed(newRequest)
            } else {
                Timber.d(
                    "Sending request %s on %s%n%s",
                    newRequest.url, chain.connection(), newRequest.headers
                )
                val gzResponse = chain.proceed(newRequest)
                val gzMediaType = gzResponse.body?.contentType()?.toString() ?: "unknown"
                val gzContentLength = gzResponse.body?.contentLength() ?: -1L
                // Taken once headers arrive, before the body is read, so this time leaves out the
                // body download.
                val gzEndTime = System.nanoTime()

                Timber.d(
                    "Received response for %s in %.1fms%n%s",
                    gzResponse.request.url, (gzEndTime - gzStartTime) / 1e6, gzResponse.headers,
                    gzMediaType, gzContentLength
                )

                return gzResponse
            }

        } else {
            Timber.d("!!!TimberLoggingInterceptor_NOT_zip")
            val newRequest = chain.request().newBuilder()
                .header("device-type", "Mobile-App")
                .header("time-zone", TimeZone.getDefault().id)
                .build()

            val t1 = System.nanoTime()
            if (newRequest.url.toString().contains("attached")) {
                return chain.proceed(newRequest)
            } else {
                Timber.d(
                    "Sending request %s on %s%n%s", newRequest.url, chain.connection(),
                    newRequest.headers
                )
                Timber.d(
                    "REQUEST BODY BEGIN\n%s\nREQUEST BODY END",
                    bodyToString(newRequest)
                )

                val response = chain.proceed(newRequest)
                Timber.d("tli_response: $response")

                val body = response.body!!
                // bytes() reads the whole body into memory and closes it, so large responses are
                // held in full here.
                val bodyBytes = body.bytes()
                // Decodes with the charset from Content-Type, or UTF-8 when none is given.
                val responseBody = String(bodyBytes, body.contentType()?.charset() ?: Charsets.UTF_8)

                // the body was consumed above, so the response gets a fresh copy of it
                val newResponse = response.newBuilder()
                    .body(bodyBytes.toResponseBody(body.contentType())).build()

                // Taken after the body was read, so this duration includes the download, unlike
                // the limit=50 branch.
                val t2 = System.nanoTime()
                Timber.d(
                    "Received response for %s in %.1fms%n%s",
                    response.request.url, (t2 - t1) / 1e6, response.headers
                )

                Timber.d("RESPONSE BODY BEGIN:\n%s\nRESPONSE BODY END", responseBody)

                return newResponse
            }
        }
    }

    companion object {

        /**
         * Writes the request body into a buffer and decodes it as UTF-8; a request without a body
         * hits the !! and logs the NullPointerException text instead of failing the call.
         */
        private fun bodyToString(request: Request): String {

            try {
                val copy = request.newBuilder().build()
                val buffer = Buffer()
                copy.body!!.writeTo(buffer)
                return buffer.readUtf8()
            } catch (e: IOException) {
                return e.toString()
            } catch (e: NullPointerException) {
                return e.toString()
            }

        }
    }

}
