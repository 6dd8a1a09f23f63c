/*
 * Collects five registration fields, checks on a tap that none is empty and that both passwords
 * match, then sends name, phone number, email and password as a JSON PUT through the app's shared
 * Volley queue. The progress bar becomes visible before sending and is hidden in both listeners.
 * The success dialog's button navigates up to the parent screen. The error listener picks a Dutch
 * message dialog from the kind of error: no server answer, a known error code, or a body it cannot
 * parse. One focus listener, shared by all fields, hides the soft keyboard when a field loses
 * focus.
 */
package com.rennonia.horeca.ddjhorecaandroid;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.request.JsonObjectRequest;
import com.rennonia.horeca.ddjhorecaandroid.common.MessageDialog;

import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for registering without a D-number: name, phone number, email and password are sent in
 * one PUT request. The account still has to be confirmed by email and approved.
 */
public class RegisterActivity extends AppCompatActivity {

    /**
     * Bound in onCreate and read again at tap time, so the check and the request body both use
     * what the fields hold at the moment of the tap.
     */
    EditText name;
    EditText phonenumber;
    EditText emailadres;
    EditText password;
    EditText confirmPassword;
    ImageButton registerButton;
    ProgressBar progressBar;

    // Zorgt er voor dat wanneer je niet focused op een EditText het toetsenbord wordt verborgen
    View.OnFocusChangeListener listener = ((v, hasFocus) -> {
        if (!hasFocus) {
            hideKeyboard(v);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        // Applying the toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.registerToolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // Inflated with a null root, so layout parameters on the XML root element are not applied.
        View v = inflater.inflate(R.layout.action_bar_image,null);
        actionBar.setCustomView(v);
        // Without this display flag the custom view set above stays hidden.
        actionBar.setDisplayShowCustomEnabled(true);

        name = (EditText) findViewById(R.id.registerNameField);
        phonenumber = (EditText) findViewById(R.id.registerPhoneField);
        emailadres = (EditText) findViewById(R.id.registerMailField);
        password = (EditText) findViewById(R.id.registerPassField);
        confirmPassword = (EditText) findViewById(R.id.registerPassConfirmField);

        progressBar = (ProgressBar) findViewById(R.id.registerProgress);
        // INVISIBLE keeps the bar's layout space; the listeners later use GONE, which removes it
        // from the layout.
        progressBar.setVisibility(View.INVISIBLE);

        registerButton = (ImageButton) findViewById(R.id.registerSendButton);

        name.setOnFocusChangeListener(listener);
        phonenumber.setOnFocusChangeListener(listener);
        emailadres.setOnFocusChangeListener(listener);
        password.setOnFocusChangeListener(listener);
        confirmPassword.setOnFocusChangeListener(listener);

        // The activity itself is passed as the context, so dialogs and the request queue lookup
        // use this screen.
        registerButton.setOnClickListener(registerButtonListener(this));
    }

    // Verbergen van de keyboard aan de hand van een View.
    private void hideKeyboard(View view) {
        // getSystemService can return null, hence the check before hiding.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            // Flag 0 puts no restriction on how the keyboard was shown, so it is hidden in every
            // case.
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private View.OnClickListener registerButtonListener(Context context){
        // The emptiness check runs before the password check, so an empty form gets the "fill in
        // all fields" message even when the passwords differ. A field holding only spaces is not
        // equal to "" and passes.
        return v -> {
            // Er dient wel iets in de velden te staan
            if (!Objects.equals(name.getText().toString(), "") &&
                    !Objects.equals(phonenumber.getText().toString(), "") &&
                    !Objects.equals(emailadres.getText().toString(), "") &&
                    !Objects.equals(password.getText().toString(), "") &&
                    !Objects.equals(confirmPassword.getText().toString(), "")) {

                // Hetzelfde ingevulde wachtwoord vereist
                if (Objects.equals(password.getText().toString(), confirmPassword.getText().toString())) {
                    try {
                        registerRequest(context);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // The comparison is exact, so "Geheim1" and "geheim1" count as different.
                    MessageDialog.show("Fout!",
                            "De wachtwoord velden dienen gelijk te zijn.",
                            context);
                }
            } else {
                MessageDialog.show("Fout!",
                        "Vul eerst alle velden in aub.",
                        context);
            }
        };
    }

    /**
     * confirmPassword is only checked locally and is not put in the body.
     */
    private void registerRequest(Context context) throws JSONException {
        // Afspelen progressbar, toont dat het laden bezig is.
        progressBar.setVisibility(View.VISIBLE);

        // VOLLEY
        RequestQueue queue = HorecaApplication.getRequestQueue(context);
        String url = "https://app.muziekdienst.example/register";

        JSONObject body = new JSONObject();
        body.put("name", name.getText().toString());
        body.put("phonenumber", phonenumber.getText().toString());
        body.put("email", emailadres.getText().toString());
        body.put("password", password.getText().toString());

        // Runs only once the server has answered; the dialog button's handler then closes this
        // screen by navigating up to its parent.
        Response.Listener<JSONObject> succesListener = response -> {
            progressBar.setVisibility(View.GONE);
            MessageDialog.show("Geregistreerd!",
                    "Je account is aangemaakt. Bevestig eerst je account via de link in de e-mail " +
                            "die we je hebben gestuurd. Daarna wordt je account goedgekeurd, " +
                            "waarna je kunt inloggen.",
                    context,
                    (dialog, which) -> NavUtils.navigateUpFromSameTask(this));
        };

        // The error body must be a JSON array whose first element has a "code" field.
        Response.ErrorListener errorListener = error -> {
            // Hidden first in both listeners so the bar never stays on behind a dialog.
            progressBar.setVisibility(View.GONE);
            try {
                // A null networkResponse means no HTTP answer arrived, as with no connection, so
                // that branch shows the "server could not be reached" message.
                if (error.networkResponse != null && error.networkResponse.data != null) {
                    // Any body that is not a JSON array, an empty array, or a first element
                    // without "code" throws JSONException here or below and ends in the
                    // parse-error dialog; for example a body of {"code":"x"} is an object, not an
                    // array.
                    JSONArray data = new JSONArray(new String(error.networkResponse.data));
                    // Any other code only hides the progress bar.
                    String code = data.getJSONObject(0).getString("code");

                    // Only this exact code has its own message.
                    if (Objects.equals(code, "user.already-exists")) {
                        MessageDialog.show(
                                "Foutmelding!",
                                "Er is al een account met dit emailadres geregisteerd. " +
                                        "Gebruik een ander emailadres of reset je wachtwoord",
                                context
                        );
                    }
                } else {
                    MessageDialog.show("Foutmelding!",
                            "De server kon niet bereikt worden. Heb je verbinding met het internet?",
                            context);
                }
            } catch(JSONException e) {
                MessageDialog.show("Foutmelding!",
                        "Er is een fout opgetreden bij het registreren. " +
                                "Neem contact op met Muziekdienst. Fout: Parsen van API response",
                        context);
            }
        };

        // Sent asynchronously: registerRequest returns right after queue.add, before either
        // listener runs.
        JsonObjectRequest registerObject = new JsonObjectRequest(
                Request.Method.PUT,
                url,
                body,
                succesListener,
                errorListener);
        queue.add(registerObject);
    }
}
