// Stand-in for VolleyPlus's com.android.volley.Request (only what this app calls).
package com.android.volley;

import com.android.volley.error.AuthFailureError;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public abstract class Request<T> {

    public interface Method {
        int GET = 0;
        int POST = 1;
        int PUT = 2;
    }

    private final int method;
    private final String url;
    private final Response.Listener<T> listener;
    private final Response.ErrorListener errorListener;

    public Request(int method, String url, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        this.method = method;
        this.url = url;
        this.listener = listener;
        this.errorListener = errorListener;
    }

    public int getMethod() {
        return method;
    }

    /** The URL as written, or with scheme and host[:port] replaced by the system property volley.server. */
    public String getUrl() {
        String server = System.getProperty("volley.server");
        if (server == null || server.isEmpty()) {
            return url;
        }
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("^[a-zA-Z][a-zA-Z0-9+.-]*://[^/?#]*").matcher(url);
        return m.find() ? server.replaceAll("/+$", "") + url.substring(m.end()) : url;
    }

    public Map<String, String> getHeaders() throws AuthFailureError {
        return new HashMap<>();
    }

    public String getBodyContentType() {
        // Volley returns a form-encoded content type here; this stub gives null.
        return null;
    }

    public byte[] getBody() throws IOException {
        return null;
    }

    protected abstract Response<T> parseNetworkResponse(NetworkResponse response);

    void deliver(Response<T> response) {
        if (response.isSuccess()) {
            if (listener != null) {
                listener.onResponse(response.result);
            }
        } else if (errorListener != null) {
            errorListener.onErrorResponse(response.error);
        }
    }
}
