// Stand-in for VolleyPlus's com.android.volley.request.JsonObjectRequest.
package com.android.volley.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonObjectRequest extends Request<JSONObject> {

    private final String body;

    public JsonObjectRequest(int method, String url, JSONObject jsonRequest,
                             Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        body = jsonRequest == null ? null : jsonRequest.toString();
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() {
        return body == null ? null : body.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // Always decodes UTF-8 and wraps a bad body in plain VolleyError; Volley takes the
            // charset from the headers and reports ParseError.
            return Response.success(new JSONObject(new String(response.data, StandardCharsets.UTF_8)));
        } catch (JSONException e) {
            return Response.error(new VolleyError(response, e));
        }
    }
}
