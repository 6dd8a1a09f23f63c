// Stand-in for VolleyPlus's com.android.volley.error.AuthFailureError.
package com.android.volley.error;

public class AuthFailureError extends VolleyError {

    /**
     * The message reads "no response" here; Volley's no-argument constructor leaves it null.
     */
    public AuthFailureError() {
        super(null, null);
    }
}
