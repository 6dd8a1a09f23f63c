package com.rennonia.horeca.ddjhorecaandroid.authentication;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.request.JsonObjectRequest;
import com.rennonia.horeca.ddjhorecaandroid.HorecaApplication;
import com.rennonia.horeca.ddjhorecaandroid.LoginActivity;
import com.rennonia.horeca.ddjhorecaandroid.common.MessageDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthenticationHelper {

    private static String newToken = "";
    private static boolean goodResult;

    /**
     * Store the session Token, refresh Token and TokenTime in local Shared Preferences
     * @param context The context of the Fragment or Activity.
     * @param sessionToken The new sessionToken
     * @param refreshToken The new refreshToken
     * @param authenticatedTill The time to which the sessionToken is valid.
     */
    public static void storeTokens(Context context, String sessionToken, String refreshToken, long authenticatedTill) {
        // The same preference file and key names are read in getAuthToken, verifyToken and
        // refreshToken; a rename must change all of them.
        SharedPreferences preferences = context.getSharedPreferences("ddjPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor preferenceEditor = preferences.edit();
        preferenceEditor.putString("ddjsessiontoken", sessionToken).apply();
        preferenceEditor.putString("ddjrefreshtoken", refreshToken).apply();
        // authenticatedTill is compared with System.currentTimeMillis, so it must be epoch
        // milliseconds.
        preferenceEditor.putLong("ddjauthenticatedtill", authenticatedTill).apply();
    }


    /**
     * Check if the current session token is still valid. If it is valid asynchronously and the token is valid by the time it has to be used, return the session token. Otherwise get a new session token and return that.
     * @param activity The FragmentActivity in which we are at the time of calling this method.
     * @return {String} An authentication token for the SAAS application.
     */
    public static String getAuthToken(FragmentActivity activity) {
        SharedPreferences preferences = activity.getSharedPreferences("ddjPrefs", Context.MODE_PRIVATE);
        // A missing value defaults to 0, which is always in the past, so the first call without
        // stored tokens goes straight to refreshToken.
        long expirationTime = preferences.getLong("ddjauthenticatedtill", 0);
        long currentTime = System.currentTimeMillis();
        String authToken = preferences.getString("ddjsessiontoken", "");
        // The && short-circuits: verifyToken sends a request only while the stored expiry time is
        // still ahead.
        if (currentTime < expirationTime && verifyToken(activity)){
            //token is still valid and may be used
            return authToken;
        }else{
            //previous sessionToken was not found or invalid, request new token
            authToken = refreshToken(activity);
            return authToken;
        }
    }


    /**
     * This function will check if the currently stored Session Token is valid.
     * @return the result of the last completed verification request; the new request is handled asynchronously.
     */
    private static boolean verifyToken(FragmentActivity activity){
        //get the request queue and create headers
        RequestQueue queue = HorecaApplication.getRequestQueue(activity);
        SharedPreferences prefs = activity.getSharedPreferences("ddjPrefs", Context.MODE_PRIVATE);
        final String email = prefs.getString("ddjEmail","");
        final String sessionToken = prefs.getString("ddjsessiontoken","");
        // The server gets the stored email and raw session token as headers, with no prefix on
        // Authorization.
        final String URL = "https://app.service.example/secured/verify-token";

        //send stuff and recieve result
        JsonObjectRequest jsonObjectRequest= new JsonObjectRequest(Request.Method.GET, URL, null, response -> {
            goodResult = true;

        }, error -> {
            goodResult = false;
        })
        {
            //Pass the auth headers
            @Override
            public Map<String, String> getHeaders(){
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("authUserMail", email);
                headers.put("Authorization", sessionToken);
                return headers;
            }
        };
        queue.add(jsonObjectRequest);
        return goodResult;
    }


    /**
     * The current session Token (which should be automatically retrieved through getAuthToken) has been deemed expired, request a new token with the saved refresh token.
     * @param activity The FragmentActivity in which we are at the time of calling this method.
     * @return {String} An authentication token for the SAAS application.
     */
    private static String refreshToken(FragmentActivity activity){
        //get the app's requestQueue
        RequestQueue queue = HorecaApplication.getRequestQueue(activity);

        //add email and refresh token in body
        SharedPreferences prefs = activity.getSharedPreferences("ddjPrefs", Context.MODE_PRIVATE);
        final String email = prefs.getString("ddjEmail","");
        final String refreshToken = prefs.getString("ddjrefreshtoken","");

        //add elements to jsonObject for body in POST request
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("email", email);
            jsonObject.put("refreshToken", refreshToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final String URL = "https://app.service.example/auth/refresh-token";
        //send stuff and recieve result
        JsonObjectRequest jsonObjectRequest= new JsonObjectRequest(Request.Method.POST, URL, jsonObject, response -> {
            //parse response and store the sessionToken in preferences
            try {
                // If any of the three fields is missing, the JSONException skips storeTokens and
                // leaves newToken unchanged.
                String newSessionToken = response.getString("sessionToken");
                String newRefreshToken = response.getString("refreshToken");
                long newAuthTill = response.getLong("authenticatedTill");
                //store tokens
                storeTokens(activity,newSessionToken,newRefreshToken,newAuthTill);
                newToken = newSessionToken;

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }, error -> {
            // The "error" value is returned by later calls until a refresh response succeeds and
            // overwrites it.
            newToken = "error";
            MessageDialog.show("Session invalid!","The used login tokens are expired, please login again.", activity,(di, i) ->
            {
                // Confirming the dialog opens the login screen and finishes the current activity,
                // so back navigation does not return to it.
                Intent loginIntent = new Intent(activity,LoginActivity.class);
                activity.startActivity(loginIntent);
                activity.finish();
            });
        })
        {
            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                return super.parseNetworkResponse(response);
            }
        };
        queue.add(jsonObjectRequest);
        return newToken;
    }
}
