// Stand-in for VolleyPlus's com.android.volley.RequestQueue: runs requests over HttpURLConnection
// on a shared pool of daemon threads and delivers the outcome on the main thread.
package com.android.volley;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.error.VolleyError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestQueue {

    private static final String[] METHODS = {"GET", "POST", "PUT"};

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "volley-stand-in");
        thread.setDaemon(true);
        return thread;
    });

    public <T> Request<T> add(Request<T> request) {
        // Each request runs at once on a pooled thread, with no cache or retries; Volley passes
        // requests through cache and network dispatchers and retries per the request's retry
        // policy.
        EXECUTOR.execute(() -> {
            Response<T> response = perform(request);
            new Handler(Looper.getMainLooper()).post(() -> request.deliver(response));
        });
        return request;
    }

    private static <T> Response<T> perform(Request<T> request) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // Only GET, POST and PUT map; DELETE or any other method ends as an error response,
            // where Volley sends it.
            connection.setRequestMethod(METHODS[request.getMethod()]);
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                if (header.getValue() != null) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            byte[] body = request.getBody();
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", request.getBodyContentType());
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            int status = connection.getResponseCode();
            boolean ok = status >= 200 && status < 300;
            NetworkResponse answer = new NetworkResponse(status, read(ok ? connection.getInputStream() : connection.getErrorStream()));
            connection.disconnect();
            return ok ? request.parseNetworkResponse(answer) : Response.error(new VolleyError(answer, null));
        } catch (VolleyError e) {
            return Response.error(e);
        } catch (IOException | RuntimeException e) {
            return Response.error(new VolleyError(null, e));
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in != null) {
            try (InputStream stream = in) {
                byte[] buffer = new byte[8192];
                for (int n; (n = stream.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            }
        }
        return out.toByteArray();
    }
}
