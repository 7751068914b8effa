/*
 * Serves canned JSON from app assets in place of server replies for the mocking interceptor. It
 * maps path fragments to asset file names. shouldIntercept and proceed use the same substring test
 * over the same map, so after shouldIntercept returns true, proceed finds a file.
 */
package ch.tordevia.passsecurium.core.network.testing;

import android.content.Context;

import androidx.annotation.NonNull;

import ch.tordevia.passsecurium.ui.application.PSApplication;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

public class RequestsHandler {
    @NonNull private final Map<String, String> mResponsesMap;

    public RequestsHandler() {
        mResponsesMap = new HashMap<>();
        // Custom responses for specific paths.
        // TIP: You can still fallback to hit real server for more sophisticated
        // requests you want to really handle on backend.
        // Override Request or/and Response as you like.
        mResponsesMap.put("/folder", "folder.json");
        mResponsesMap.put("/user/repos", "repositories.json");
    }

    /**
     * Matching is by substring, so "/api/folder/all" and "/folders" both hit "/folder"; HashMap
     * order is not fixed, so a path containing several keys may get either file.
     */
    public boolean shouldIntercept(@NonNull String path) {
        for (String key : mResponsesMap.keySet()) {
            if (path.contains(key)) {
                return true;
            }
        }
        return false;
    }

    @NonNull public Response proceed(@NonNull Request request, @NonNull String path) {
        for (String key : mResponsesMap.keySet()) {
            if (path.contains(key)) {
                return createResponseFromAssets(request, mResponsesMap.get(key));
            }
        }

        // Reached only when proceed is called for a path that shouldIntercept would have rejected.
        return OkHttpResponse.error(request, 500, "Incorrectly intercepted request");
    }

    @NonNull private Response createResponseFromAssets(@NonNull Request request, @NonNull final String fileName) {
        Context context = PSApplication.getContext();

        try {
            InputStream inputStream = context.getAssets().open(fileName);
            try {
                // The finally block closes the asset stream as soon as success returns.
                return OkHttpResponse.success(request, inputStream);
            } finally {
                inputStream.close();
            }
        } catch (IOException exception) {
            // A missing or unreadable asset becomes a 500 response carrying the exception message.
            return OkHttpResponse.error(request, 500, exception.getMessage());
        }
    }
}
