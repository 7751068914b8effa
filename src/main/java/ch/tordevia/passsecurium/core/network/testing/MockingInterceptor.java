package ch.tordevia.passsecurium.core.network.testing;

import android.os.SystemClock;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.Random;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * This is a demo of custom debugging server scenario. Note that this Interceptor
 * imitates 500-3000 ms delay on every request as real server will have.
 */
public class MockingInterceptor implements Interceptor {
    @NonNull private final Random random = new SecureRandom();
    @NonNull private final RequestsHandler requestsHandler = new RequestsHandler();

    @NonNull public static Interceptor create() {
        return new MockingInterceptor();
    }

    @Override public Response intercept(@NonNull Chain chain) throws IOException {
        final Request request = chain.request();
        final String path = request.url().encodedPath();

        // Matching uses the encoded path, so percent-escapes stay escaped and the query string is
        // ignored.
        if (requestsHandler.shouldIntercept(path)) {
            // The response is built first. The delay that follows is 500 to 2999 ms and blocks the
            // OkHttp thread running this call.
            Response response = requestsHandler.proceed(request, path);

            // Mocking little delay on hitting real server. Because this is just a mock! :)
            SystemClock.sleep(500 + random.nextInt(2500));

            return response;
        }

        // By default all requests fallback to actual server so you can bypass requests you don't
        // need to mock.

        return chain.proceed(request);
    }
}
