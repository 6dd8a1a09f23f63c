/*
 * Lets a user request a password reset by entering an email address and a new password twice. The
 * send button's listener first checks that no field is empty and that both password fields match,
 * showing a dialog otherwise. Only then does it PUT a JSON body with the email and password,
 * showing a progress bar while waiting. On success a dialog appears and the activity finishes when
 * it is dismissed. On failure the error body's first "code" value chooses which message to show,
 * with a fallback when it cannot be read. Each field hides the keyboard when it loses focus.
 */
package com.rennonia.horeca.ddjhorecaandroid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.request.JsonObjectRequest;
import com.rennonia.horeca.ddjhorecaandroid.common.MessageDialog;

import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PasswordResetActivity extends AppCompatActivity {

    EditText emailadres, password, herhaalPassword;
    ImageButton sendButton;
    ProgressBar progressBar;
    
    /**
     * Shared by all three input fields; the view passed in is the field losing focus, and its
     * window token is used to hide the keyboard.
     */
    View.OnFocusChangeListener listener = (view, hasfocus) ->
    {
        if(!hasfocus)
        {
            hideKeyboard(view);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_reset);

        Toolbar myToolbar = findViewById(R.id.passwordResetToolbar);
        // Must run before getSupportActionBar so the returned action bar is backed by this
        // toolbar.
        setSupportActionBar(myToolbar);

        // Get a support ActionBar corresponding to this toolbar
        ActionBar ab = getSupportActionBar();

        // Enable the Up button
        ab.setDisplayHomeAsUpEnabled(true);


        // show the logo in actionbar
        LayoutInflater inflator = (LayoutInflater) this .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; it only becomes visible once
        // setDisplayShowCustomEnabled(true) is called below.
        View v = inflator.inflate(R.layout.action_bar_image, null);
        ab.setCustomView(v);

        ab.setDisplayShowCustomEnabled(true);

        // Assign the views
        emailadres = findViewById(R.id.resetEmail);
        password = findViewById(R.id.resetPassword);
        herhaalPassword = findViewById(R.id.resetHerhaalPassword);
        sendButton = findViewById(R.id.resetSendButton);
        progressBar = findViewById(R.id.resetProgress);

        emailadres.setOnFocusChangeListener(listener);
        password.setOnFocusChangeListener(listener);
        herhaalPassword.setOnFocusChangeListener(listener);

        sendButton.setOnClickListener(sendButtonListener(this));

        // INVISIBLE keeps the bar's space in the layout, whereas the request callbacks use GONE,
        // which removes it.
        progressBar.setVisibility(View.INVISIBLE);
    }

    private void hideKeyboard(View view)
    {
        @SuppressLint("WrongConstant") InputMethodManager imm =(InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null)
        {
            // Flag 0 requests no special hide behavior.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private View.OnClickListener sendButtonListener(Context context)
    {
        // Field text is read at click time, not when the listener is created.
        return v -> {
            // Checks run in order: any empty field shows the fill-in message; otherwise differing
            // passwords such as "abc" and "abd" show the mismatch message; only filled, equal
            // fields reach the request. Text is not trimmed, so a field holding just a space
            // counts as filled.
            if(Objects.equals(emailadres.getText().toString(), "") ||
                    Objects.equals(password.getText().toString(), "") ||
                    Objects.equals(herhaalPassword.getText().toString(), ""))
            {
                MessageDialog.show("Fout!", "Vul eerst alle velden in aub.", context);
            }
            else
            {
                if (Objects.equals(password.getText().toString(), herhaalPassword.getText().toString()))
                {
                    try {
                        resetPasswordRequest(context);
                    } catch (JSONException ex)
                    {
                        // A JSONException from building the body is only printed; no dialog is
                        // shown.
                        ex.printStackTrace();
                    }
                }
                else
                {
                    MessageDialog.show("Fout!", "Het ingevulde wachtwoord komt niet overeen met het 'herhaal' veld.", context);
                }
            }
        };
    }

    /**
     * Sends {"email", "password"} through the app's request queue on each call. The progress bar
     * shows until a response or error arrives.
     */
    private void resetPasswordRequest(Context context) throws JSONException {
        progressBar.setVisibility(View.VISIBLE);

        RequestQueue queue = HorecaApplication.getRequestQueue(context);

        JSONObject json = new JSONObject();
        // The repeat field is compared locally and never sent.
        json.put("email", emailadres.getText().toString());
        json.put("password", password.getText().toString());

        // Succesfull password reset data request
        Response.Listener<JSONObject> listener = response -> {
            progressBar.setVisibility(View.GONE);

            // The activity closes only after the user presses the dialog's button.
            MessageDialog.show("Verstuurd!", "Er is een mail naar je verstuurd, klik op de link om je wachtwoord te resetten.", context,
                    (dialog, which) -> PasswordResetActivity.this.finish());
        };

        // Failed password reset data request
        Response.ErrorListener error = response -> {
            progressBar.setVisibility(View.GONE);

            try
            {
                // The error body is read as a JSON array, e.g. [{"code":"user.not-found"}] gives
                // the not-found message and any other code gives the generic one. With no network
                // response, such as a timeout, networkResponse is null and the
                // NullPointerException falls through to the catch below, as does a body that is
                // not a JSON array.
                JSONArray responseArray = new JSONArray(new String(response.networkResponse.data));
                String code = responseArray.getJSONObject(0).getString("code");

                if (Objects.equals(code, "user.not-found")) {
                    MessageDialog.show("Foutmelding", "Het emailadres komt niet voor in onze database.", context);
                }
                else
                {
                    MessageDialog.show("Foutmelding!", "Er is een fout opgetreden bij het resetten van je wachtwoord. Neem contact op met Acme.", context);
                }
            }
            catch(JSONException | NullPointerException ex)
            {
                ex.printStackTrace();
                MessageDialog.show("Foutmelding!", "Er is een fout opgetreden bij het resetten van je wachtwoord. Neem contact op met Acme. Code: 'JSONException'", context);
            }
        };

        String url = "https://app.publisher.example/password-reset";

        // Despite the variable name, this request uses PUT with the JSON body built above.
        JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.PUT, url, json, listener, error) {
            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                return super.parseNetworkResponse(response);
            }
        };

        queue.add(postRequest);
    }
}
