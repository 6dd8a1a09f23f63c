/*
 * Runs the login screen. onCreate wires the views, fills the fields from the "ddjPrefs"
 * preferences and, if the activity was started with a data URI, sends that URI as a GET request to
 * confirm a password reset. The login button checks that both fields are filled, then loginRequest
 * posts the email and password as JSON through the shared request queue. On success,
 * AuthenticationHelper stores the tokens, the user info is saved and, if the switch is on, the
 * username is saved too; then HomeActivity opens and this activity finishes. On failure, the
 * server's error code picks a Dutch dialog message.
 */
package com.rennonia.horeca.ddjhorecaandroid;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.request.JsonObjectRequest;
import com.rennonia.horeca.ddjhorecaandroid.authentication.AuthenticationHelper;
import com.rennonia.horeca.ddjhorecaandroid.common.MessageDialog;

import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {

    //Login credentials
    EditText emailadres;
    EditText password;

    ImageButton loginButton;
    ImageButton registerButton;
    TextView passwordReset;
    ProgressBar progressBar;
    /**
     * When checked after a successful login, the email is saved under "ddjUsername", which
     * MainActivity uses to skip this screen next time.
     */
    Switch remindMe;

    /**
     * Shared by both text fields: when either one loses focus, the soft keyboard is hidden using
     * that field's window token.
     */
    View.OnFocusChangeListener listener = (view, hasFocus) -> {
        if(!hasFocus){
            hideKeyboard(view);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        //Set the action bar
        Toolbar actionBar = (Toolbar) findViewById(R.id.logintoolbar);
        setSupportActionBar(actionBar);
        // getSupportActionBar returns the toolbar installed on the line above, so
        // setSupportActionBar must run first or this is null.
        android.support.v7.app.ActionBar ab = getSupportActionBar();
        LayoutInflater inflater = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The custom view is inflated without a parent, and only shows once
        // setDisplayShowCustomEnabled(true) is called.
        View customView = inflater.inflate(R.layout.action_bar_image, null);
        ab.setCustomView(customView);
        ab.setDisplayShowCustomEnabled(true);

        emailadres = (EditText) this.findViewById(R.id.emailfield);
        password = (EditText) this.findViewById(R.id.passwordField);

        loginButton = (ImageButton) findViewById(R.id.loginButton);
        registerButton = (ImageButton) findViewById(R.id.registerButton);

        emailadres.setOnFocusChangeListener(listener);
        password.setOnFocusChangeListener(listener);



        passwordReset = (TextView) findViewById(R.id.passwordReset);


        // Shown only while a login or reset request is in flight; each response or error handler
        // hides it again.
        progressBar = (ProgressBar)findViewById(R.id.loginProgress);
        //Hide the progress bar at the start;
        progressBar.setVisibility(View.INVISIBLE);

        remindMe = (Switch) findViewById(R.id.remindMeSwitch);

        // The activity itself is passed as the Context that the dialogs are shown in.
        loginButton.setOnClickListener(loginButtonListener(this));
        registerButton.setOnClickListener(registerButtonListener());
        passwordReset.setOnClickListener(resetPasswordAction());

        // Prefilling runs before the reset handling, so the fields are filled even when the screen
        // was opened from a reset URI.
        preFillDetails();
        handlePasswordReset(this);

    }

    /**
     * Does nothing unless the launching intent carries data. The whole URI string is the GET URL
     * and no body is sent. Success shows a confirmation, HTTP 409 means no reset is pending for
     * the address, and any other error gets a generic message.
     */
    private void handlePasswordReset(Context context) {
        Intent intent = getIntent();
        if(intent.getData() != null){
            progressBar.setVisibility(View.VISIBLE);
            String intentString = intent.getData().toString();
            RequestQueue queue = HorecaApplication.getRequestQueue(this);
            JsonObjectRequest loginRequest = new JsonObjectRequest(Request.Method.GET, intentString, null,
                    (message) -> {
                        progressBar.setVisibility(View.INVISIBLE);
                        MessageDialog.show("Geslaagd!", "Je wachtwoord is gereset! Log in met je nieuwe wachtwoord.", context);
                    }, (error) -> {
                        progressBar.setVisibility(View.INVISIBLE);
                // networkResponse is null when no response arrived, so it is checked before
                // statusCode is read.
                if (error.networkResponse != null && error.networkResponse.statusCode == 409) {
                    MessageDialog.show("Foutmelding", "Er is geen wachtwoord reset aangevraagd voor dit emailadres, heb je" +
                            " de aanvraag al bevestigd? Probeer opnieuw in te loggen." , context);
                } else {
                    MessageDialog.show("Foutmelding",
                            "Er is een fout opgetreden bij het verwerken van" +
                                    " je nieuwe wachtwoord. Neem contact op met Contoso.", context);
                }
            });

            queue.add(loginRequest);
        }
    }

    /**
     * Missing keys default to "", which leaves the fields empty. safeDDJCredentials removes
     * "ddjPassword", so after a remembered login only the email is filled.
     */
    private void preFillDetails() {
        SharedPreferences sharedPreferences = this.getSharedPreferences("ddjPrefs", Context.MODE_PRIVATE);
        String userName = sharedPreferences.getString("ddjUsername", "");
        String passWord = sharedPreferences.getString("ddjPassword", "");
        emailadres.setText(userName);
        password.setText(passWord);
    }

    private void hideKeyboard(View view) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService may return null, so the call is guarded.
        if(inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private View.OnClickListener resetPasswordAction() {
        return ((view) -> {
            Intent passwordIntent = new Intent(this, PasswordResetActivity.class);
            startActivity(passwordIntent);
        });
    }

    private View.OnClickListener loginButtonListener(Context context) {
        return ((view) -> {
            // Both fields must be non-empty; whitespace counts as content, so an email of " "
            // passes this check.
            if (!Objects.equals(emailadres.getText().toString(), "") && !Objects.equals(password.getText().toString(), "")) {
                try {
                    loginRequest(context);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                MessageDialog.show("Fout!", "Vul eerst alle velden in aub.", context);
            }
        });
    }

    private View.OnClickListener registerButtonListener() {
        return (view) -> {
            Intent registerIntent = new Intent(this, DnumberRegisterActivity.class);
            startActivity(registerIntent);
        };
    }

    /**
     * Each key is written with its own apply, so a missing JSON field stops the later writes but
     * keeps the earlier ones. For example, with no "phonenumber", the name is saved but the email
     * and dnumber are not. The email comes from the input field, not the response.
     */
    private void safeCustomerDetails(JSONObject userInfo) {
        try {
            SharedPreferences.Editor editor = this.getSharedPreferences("ddjPrefs", Context.MODE_PRIVATE).edit();
            editor.putString("ddjCustomerName", userInfo.getString("name")).apply();
            editor.putString("ddjPhoneNumber", userInfo.getString("phonenumber")).apply();
            editor.putString("ddjEmail", emailadres.getText().toString()).apply();
            editor.putString("ddjDnumber", userInfo.getString("dnumber")).apply();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The saved username is the key MainActivity checks to decide whether to go straight to
     * HomeActivity.
     */
    private void safeDDJCredentials() {
        SharedPreferences.Editor editor = this.getSharedPreferences("ddjPrefs", Context.MODE_PRIVATE).edit();
        editor.putString("ddjUsername", emailadres.getText().toString()).apply();
        // The password itself is not kept on the device: a remembered login goes on with the tokens.
        editor.remove("ddjPassword").apply();
    }

    /**
     * Sends the login asynchronously; the result arrives only through the two listeners below,
     * which Volley calls on the main thread.
     */
    private void loginRequest(Context context) throws JSONException {
        progressBar.setVisibility(View.VISIBLE);

        RequestQueue queue = HorecaApplication.getRequestQueue(context);
        JSONObject postBody = new JSONObject();
        postBody.put("email", emailadres.getText().toString());
        postBody.put("password", password.getText().toString());

        // The tokens are stored before the user info. If any expected field is missing, the
        // exception is printed and the rest of the try block is skipped, but navigation to
        // HomeActivity still happens.
        final Response.Listener<JSONObject> onLoginResponse = (response) -> {
            try {
                AuthenticationHelper.storeTokens(context,
                        response.getString("sessionToken"),
                        response.getString("refreshToken"),
                        response.getLong("authenticatedTill"));
                JSONObject userInfo = response.getJSONObject("userInfo");
                safeCustomerDetails(userInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (remindMe.isChecked()) {
                safeDDJCredentials();
            }
            progressBar.setVisibility(View.GONE);
            // finish() removes the login screen, so pressing back from HomeActivity does not
            // return here.
            Intent homeActivity = new Intent(this, HomeActivity.class);
            startActivity(homeActivity);
            finish();
        };

        Response.ErrorListener onLoginError = (error) -> {
            progressBar.setVisibility(View.GONE);
            try {
                // The error body is parsed as a JSON array, and the "code" of its first element
                // picks the message. For example, [{"code":"user.blocked"}] shows the
                // blocked-account dialog. A body that is not a JSON array, or an empty array,
                // throws JSONException and falls to the catch below.
                if (error.networkResponse != null && error.networkResponse.data != null) {
                    JSONArray errorData = new JSONArray(new String(error.networkResponse.data));
                    String errorMessage = errorData.getJSONObject(0).getString("code");
                    if (Objects.equals(errorMessage, "login.incorrect")) {
                        MessageDialog.show("Foutmelding!", "De email/wachtwoord combinatie is incorrect", context);
                    } else if (Objects.equals(errorMessage, "user.not-found")) {
                        MessageDialog.show("Foutmelding!", "Het emailadres waarmee je wilt inloggen komt niet voor in onze database.", context);
                    } else if (Objects.equals(errorMessage, "user.not-verified")) {
                        MessageDialog.show("Foutmelding!", "Het emailadres van het account waarmee je wilt inloggen is nog niet bevestigd, doe dit door de Contoso mail" +
                                " die je hebt gehad te openen en op de link te klikken.", context);
                    }else if (Objects.equals(errorMessage, "user.not-approved")) {
                        MessageDialog.show("Foutmelding!", "Het account waarmee je wilt inloggen is nog niet goegekeurd door Contoso, je krijgt een email " +
                                "bevestiging wanneer dit is gebeurd.", context);
                    }else if (Objects.equals(errorMessage, "user.blocked")) {
                        MessageDialog.show("Foutmelding!", "Het account waarmee je wilt inloggen is geblokkeerd, neem contact op met Contoso.", context);
                    } else {
                        // Codes not listed above are shown raw, together with the HTTP status.
                        MessageDialog.show("Foutmelding!", "De server reageerde met de volgende fout:" + errorMessage + ". Statuscode: " + error.networkResponse.statusCode, context);
                    }
                } else {
                    // No response or no body is reported as the server being unreachable.
                    MessageDialog.show("Foutmelding!", "De server kon niet bereikt worden. Heb je verbinding met het internet?", context);
                }
            } catch (JSONException e) {
                MessageDialog.show("Foutmelding!", "Er is een onbekende fout opgetreden, neem contact op met Contoso. Reden: JSONException", context);
                e.printStackTrace();
            }

        };

        // The post body is sent as JSON, and a success response is parsed into a JSONObject for
        // onLoginResponse.
        JsonObjectRequest loginRequest = new JsonObjectRequest(Request.Method.POST, "https://app.loginhost.example/auth/login",
                postBody,
                onLoginResponse, onLoginError) {
            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                return super.parseNetworkResponse(response);
            }
        };
        queue.add(loginRequest);
    }
}
