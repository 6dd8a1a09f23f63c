/*
 * Lets a user register with a D-number, email address and password, and sends that registration to
 * the server. onCreate sets up the toolbar, looks up the four input fields and the buttons, and
 * attaches a shared focus listener and the click handlers. A click on register first checks the
 * fields locally and then calls registerRequest. That method sends a PUT through the app-wide
 * Volley queue, with the D-number in the query string and the email and password in a JSON body.
 * Its listeners hide the progress bar and show a dialog that either navigates up after success or
 * offers the alternative registration screen for some error codes.
 */
package com.rennonia.horeca.ddjhorecaandroid;

import android.content.Context;
import android.content.Intent;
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
import android.widget.TextView;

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

public class DnumberRegisterActivity extends AppCompatActivity {

    /**
     * View references are assigned in onCreate and read later by the click and response listeners,
     * so those listeners depend on onCreate having run.
     */
    EditText dnumber;
    EditText emailadres;
    EditText password;
    EditText confirmPassword;
    ImageButton registerButton;
    TextView noDnumber;
    ProgressBar progressBar;

    // Zorgt er voor dat wanneer je niet focused op een EditText het toetsenbord wordt verborgen
    View.OnFocusChangeListener listener = ((v, hasFocus) -> {
        // Only losing focus hides the keyboard, using the window token of the view that lost
        // focus; gaining focus is ignored.
        if (!hasFocus) {
            hideKeyboard(v);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dnumber);

        // Applying the toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.dnumberRegisterToolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // The custom view is inflated without a parent and shown in the action bar next to the up
        // arrow enabled above.
        View v = inflater.inflate(R.layout.action_bar_image,null);
        actionBar.setCustomView(v);
        actionBar.setDisplayShowCustomEnabled(true);

        dnumber = (EditText) findViewById(R.id.dnumberField);
        emailadres = (EditText) findViewById(R.id.registerEmailField);
        password = (EditText) findViewById(R.id.registerPasswordField);
        confirmPassword = (EditText) findViewById(R.id.registerPasswordConfirmField);

        progressBar = (ProgressBar) findViewById(R.id.registerDnumberProgress);
        // INVISIBLE keeps the bar's layout space until a request starts; the response listeners
        // later set it to GONE.
        progressBar.setVisibility(View.INVISIBLE);

        noDnumber = (TextView) findViewById(R.id.noDnumberButton);
        registerButton = (ImageButton) findViewById(R.id.registerByDnumber);

        // All four fields share the single listener instance declared above.
        dnumber.setOnFocusChangeListener(listener);
        emailadres.setOnFocusChangeListener(listener);
        password.setOnFocusChangeListener(listener);
        confirmPassword.setOnFocusChangeListener(listener);

        // The activity is passed as the Context that the listener later uses for dialogs and the
        // request queue.
        registerButton.setOnClickListener(registerButtonListener(this));
        noDnumber.setOnClickListener(navigateToAlternativeRegistration());

        // Het D-nummer veld begint met een "D".
        dnumber.setText("D");
    }

    // Verbergen van de keyboard aan de hand van een View.
    private void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            // The null check covers getSystemService returning no manager; flag 0 asks for no
            // special hide behaviour.
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private View.OnClickListener navigateToAlternativeRegistration() {
        return v -> {
            // Each click starts RegisterActivity on top of this one, so this screen stays on the
            // back stack.
            startActivity(new Intent(this, RegisterActivity.class));
        };
    }

    /**
     * Validation runs in two stages: first every field must be filled, then the passwords must
     * match, and only then is the request sent. The D-number field counts as empty while it holds
     * just the prefilled prefix in either case, so "D" or "d" fails and "D123" passes.
     */
    private View.OnClickListener registerButtonListener(Context context){
        return v -> {
            // Er dient wel iets in de velden te staan of een nummer te zijn
            if (!Objects.equals(dnumber.getText().toString().toLowerCase(), "d") &&
                    !Objects.equals(dnumber.getText().toString(), "") &&
                    !Objects.equals(emailadres.getText().toString(), "") &&
                    !Objects.equals(password.getText().toString(), "") &&
                    !Objects.equals(confirmPassword.getText().toString(), "")) {

                // Hetzelfde ingevulde wachtwoord vereist
                if (Objects.equals(password.getText().toString(), confirmPassword.getText().toString())) {
                    // A JSONException from registerRequest can only come from building the body;
                    // it is printed to the stack trace and no dialog is shown.
                    try {
                        registerRequest(context);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // The comparison is exact, so a difference in case or a trailing space counts
                    // as a mismatch.
                    MessageDialog.show("Fout!",
                            "De wachtwoord velden dienen gelijk te zijn.",
                            context);
                }
            } else {
                // Reached when any field is empty or the D-number field holds only its prefix.
                MessageDialog.show("Fout!",
                        "Vul eerst alle velden in aub.",
                        context);
            }
        };
    }

    /**
     * Shows progress, builds the request and queues it on the app's request queue.
     */
    private void registerRequest(Context context) throws JSONException {
        // Afspelen progressbar, toont dat het laden bezig is.
        progressBar.setVisibility(View.VISIBLE);

        // VOLLEY
        RequestQueue queue = HorecaApplication.getRequestQueue(context);
        // The D-number goes into the query string as typed, while the email and password travel in
        // the JSON body built below.
        String url ="https://app.muziekdienst.example/register-with-dnumber?dnumber=" + dnumber.getText().toString();

        JSONObject body = new JSONObject();
        body.put("email", emailadres.getText().toString());
        body.put("password", password.getText().toString());

        // On success the dialog's button calls NavUtils.navigateUpFromSameTask, which returns to
        // this activity's declared parent.
        Response.Listener<JSONObject> succesListener = response -> {
            progressBar.setVisibility(View.GONE);
            MessageDialog.show("Geregisteerd!",
                    "Bedankt voor het registreren, je kunt nu inloggen!",
                    context,
                    (dialog, which) ->  NavUtils.navigateUpFromSameTask(this));
        };

        // Volley calls the error listener on the main thread, so the views and dialogs can be
        // changed directly here.
        Response.ErrorListener errorListener = error -> {
            progressBar.setVisibility(View.GONE);
            try {
                // Without a network response, as on a timeout or with no connection, the "server
                // unreachable" message is shown instead of parsing a body.
                if (error.networkResponse != null && error.networkResponse.data != null) {
                    // The error body must be a JSON array whose first element has a "code" string;
                    // for example [{"code":"user.already-exists"}] selects the duplicate-email
                    // dialog. The new String call decodes the bytes with the platform default
                    // charset.
                    JSONArray data = new JSONArray(new String(error.networkResponse.data));
                    String code = data.getJSONObject(0).getString("code");

                    if (Objects.equals(code, "dnumber.service-number.not-found")) {
                        // Both "not found" codes offer a dialog whose button opens
                        // RegisterActivity, the same alternative route as the noDnumber link.
                        MessageDialog.showRegisterAlert(
                                "Het D-Nummer is niet gevonden in onze database. " +
                                        "Je kunt je via een alternatieve manier registreren.",
                                context,
                                (dialog, which) -> startActivity(new Intent(this, RegisterActivity.class)));
                    } else if (Objects.equals(code, "mobile.number-not.found")) {
                        MessageDialog.showRegisterAlert(
                                "We kunnen je account niet valideren aan de hand van een telefoonnummer, " +
                                        "omdat deze niet gevonden is onze database. " +
                                        "Je kunt je via een alternatieve manier registreren.",
                                context,
                                (dialog, which) -> startActivity(new Intent(this, RegisterActivity.class)));
                    } else if (Objects.equals(code, "user.already-exists")) {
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
                // Reached when the body is not a JSON array, the array is empty (getJSONObject(0)
                // throws), or the first element has no "code".
                MessageDialog.show("Foutmelding!",
                        "Er is een fout opgetreden bij het registreren. " +
                                "Neem contact op met Muziekdienst. Fout: Parsen van API response",
                        context);
            }
        };

        // Volley serializes the JSON body into the PUT request and parses a successful reply as a
        // JSONObject before succesListener receives it.
        JsonObjectRequest registerObject = new JsonObjectRequest(
                Request.Method.PUT,
                url,
                body,
                succesListener,
                errorListener) {
            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                return super.parseNetworkResponse(response);
            }
        };
        // The request runs asynchronously, so this method returns at once and the progress bar
        // stays visible until one of the listeners runs.
        queue.add(registerObject);
    }
}
