/*
 * Builds HTTP requests from a method, path and parameter map against a settable endpoint, and
 * parses JSON answers with a per-call parser. Asynchronous methods queue request on one shared
 * executor, which runs call and hands the result or error to a DefaultAPICallback on that worker
 * thread; APISync uses call directly. A status of 400 or more reaches onError with the status and
 * body, while network or JSON failures reach onError with the cause.
 */
package com.melvodor.lobi.libnakamap.net;

import android.content.Context;
import android.net.Uri;

import com.melvodor.lobi.libnakamap.components.CustomProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Calls to the community server. Each request runs on the SDK's executor and calls its callback
 * on that thread.
 */
public final class CoreAPI {

    /**
     * One thread for all requests and image loads, so they run one at a time in queue order and a
     * slow call delays everything behind it.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    /**
     * Volatile so a change from any thread is seen by requests already queued on the executor.
     */
    private static volatile String sEndpoint = "http://localhost:8080";

    private CoreAPI() {
    }

    /** Parses an answer's JSON. */
    interface Parser<T> {
        T parse(JSONObject json) throws JSONException;
    }

    /**
     * Answers a request: dismisses the progress dialog, if one was set, on answer and on error.
     */
    public static class DefaultAPICallback<T> {

        /**
         * Optional; when null nothing is dismissed.
         */
        private CustomProgressDialog mProgress;

        /** The context is not touched: a screen may create its callback before it is attached. */
        public DefaultAPICallback(Context context) {
        }

        public void setProgress(CustomProgressDialog progress) {
            mProgress = progress;
        }

        private void dismissProgress() {
            if (mProgress != null) {
                mProgress.dismiss();
            }
        }

        /**
         * Runs on the executor thread; a subclass that overrides it should call super so the
         * dialog is still dismissed.
         */
        public void onResponse(T t) {
            dismissProgress();
        }

        public void onError(int statusCode, String responseBody) {
            dismissProgress();
            android.util.Log.w("lobi-sdk", "API error " + statusCode + ": " + responseBody);
        }

        public void onError(Throwable e) {
            dismissProgress();
            android.util.Log.w("lobi-sdk", "API failure", e);
        }
    }

    public static ExecutorService getExecutorService() {
        return EXECUTOR;
    }

    public static String getEndpoint() {
        return sEndpoint;
    }

    public static void setEndpoint(String endpoint) {
        sEndpoint = endpoint;
    }

    public static void getUsersSearch(Map<String, String> params,
            DefaultAPICallback<APIRes.GetUsersSearch> callback) {
        request("GET", "/users/search", params, APIRes.GetUsersSearch::new, callback);
    }

    public static void getMeContacts(Map<String, String> params,
            DefaultAPICallback<APIRes.GetMeContacts> callback) {
        request("GET", "/me/contacts", params, APIRes.GetMeContacts::new, callback);
    }

    public static void postMeContactsRemove(Map<String, String> params,
            DefaultAPICallback<APIRes.PostMeContactsRemove> callback) {
        request("POST", "/me/contacts/remove", params, APIRes.PostMeContactsRemove::new, callback);
    }

    public static void postGroupVisibility(Map<String, String> params,
            DefaultAPICallback<APIRes.PostGroupVisibility> callback) {
        request("POST", "/group/visibility", params, APIRes.PostGroupVisibility::new, callback);
    }

    private static <T> void request(final String method, final String path,
            final Map<String, String> params, final Parser<T> parser,
            final DefaultAPICallback<T> callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final T result;
                try {
                    // call is the blocking part, and every failure it meets arrives as
                    // APISyncException.
                    result = call(method, path, params, parser);
                } catch (APISync.APISyncException e) {
                    // Status 0 marks a failure without a server answer, so the cause is passed
                    // instead of a body.
                    if (e.getStatus() != 0) {
                        callback.onError(e.getStatus(), e.getMessage());
                    } else {
                        callback.onError(e.getCause());
                    }
                    return;
                }
                // Called outside the try, so an exception thrown by onResponse is not reported as
                // an API error.
                callback.onResponse(result);
            }
        });
    }

    /** One blocking request: GET with the parameters in the query, POST with them as a form. */
    static <T> T call(String method, String path, Map<String, String> params, Parser<T> parser)
            throws APISync.APISyncException {
        // Each value is percent-encoded, e.g. {q: "a b"} gives q=a%20b.
        final Uri.Builder form = new Uri.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            form.appendQueryParameter(param.getKey(), param.getValue());
        }
        // Null when params is empty, which leaves the URL without "?" and gives a POST an empty
        // body.
        final String query = form.build().getEncodedQuery();
        final boolean post = "POST".equals(method);
        try {
            // POST keeps the query out of the URL and sends it as the body instead.
            final URL url = new URL(sEndpoint + path + (post || query == null ? "" : "?" + query));
            final HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            try {
                connection.setRequestMethod(method);
                if (post) {
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type",
                            "application/x-www-form-urlencoded");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write((query == null ? "" : query).getBytes(StandardCharsets.UTF_8));
                    }
                }
                final int status = connection.getResponseCode();
                if (status >= 400) {
                    // Error bodies come from the error stream, so a 404 becomes an exception
                    // carrying 404 and the server's text.
                    throw new APISync.APISyncException(status, read(connection.getErrorStream()));
                }
                // The whole body must be one JSON object; an array or empty body throws
                // JSONException, reported with status 0.
                return parser.parse(new JSONObject(read(connection.getInputStream())));
            } finally {
                // Runs on success and failure alike, so the connection is released before any
                // exception leaves.
                connection.disconnect();
            }
        } catch (IOException | JSONException e) {
            throw new APISync.APISyncException(e);
        }
    }

    private static String read(InputStream in) throws IOException {
        // getErrorStream can return null when the server sent no body, which then reads as an
        // empty body.
        if (in == null) {
            return "";
        }
        try (InputStream stream = in) {
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            final byte[] buffer = new byte[4096];
            // read returns -1 at end of stream, which ends the loop.
            for (int n; (n = stream.read(buffer)) > 0;) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
