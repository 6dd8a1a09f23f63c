// Stand-in for VolleyPlus's com.android.volley.error.VolleyError.
package com.android.volley.error;

import com.android.volley.NetworkResponse;

public class VolleyError extends Exception {

    /** The server's answer, or null when no answer came. */
    public final NetworkResponse networkResponse;

    public VolleyError(NetworkResponse networkResponse, Throwable cause) {
        super(networkResponse == null ? "no response" : "status " + networkResponse.statusCode, cause);
        this.networkResponse = networkResponse;
    }
}
