/*
 * Static factory for OkHttp responses with JSON bodies: success reads a stream into a buffer and
 * wraps it as a 200 reply, while error puts the message text in both the status line and the body.
 * Both tie the response to the given request and use HTTP/1.1.
 */
package ch.tordevia.passsecurium.core.network.testing;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

/**
 * Builds the canned responses that RequestsHandler hands to MockingInterceptor.
 */
public class OkHttpResponse {

    private static final MediaType APPLICATION_JSON = MediaType.parse("application/json");

    /**
     * Private: only the static builders are used.
     */
    private OkHttpResponse() {
    }

    /**
     * A 200 response whose JSON body is read from the stream before this returns.
     */
    @NonNull
    public static Response success(@NonNull Request request, @NonNull InputStream stream) throws IOException {
        // The whole stream is read now, so the body length is known up front and the caller may
        // close the stream afterwards.
        Buffer buffer = new Buffer().readFrom(stream);
        return new Response.Builder()
                .request(request)
                .protocol(Protocol.HTTP_1_1)
                .code(200)
                .message("OK")
                .body(ResponseBody.create(APPLICATION_JSON, buffer.size(), buffer))
                .build();
    }

    @NonNull
    public static Response error(@NonNull Request request, int code, @NonNull String message) {
        return new Response.Builder()
                .request(request)
                .protocol(Protocol.HTTP_1_1)
                .code(code)
                .message(message)
                .body(ResponseBody.create(APPLICATION_JSON, message))
                .build();
    }
}
