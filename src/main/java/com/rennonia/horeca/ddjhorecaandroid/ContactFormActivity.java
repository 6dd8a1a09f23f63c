/*
 * Screen where the user sends a contact message. It prefills email and number from shared
 * preferences and checks that all three fields are filled. It then posts them as JSON, with the
 * stored auth token, to a mail endpoint through the app's shared Volley queue. A progress bar
 * shows while the request runs, a dialog reports success or failure, and dismissing the success
 * dialog clears the fields. The target mailbox comes from the launching intent's destinationEmail
 * extra.
 */
package com.rennonia.horeca.ddjhorecaandroid;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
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
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.error.AuthFailureError;
import com.android.volley.error.VolleyError;
import com.android.volley.request.JsonObjectRequest;
import com.rennonia.horeca.ddjhorecaandroid.authentication.AuthenticationHelper;
import com.rennonia.horeca.ddjhorecaandroid.common.MessageDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactFormActivity extends AppCompatActivity {

    EditText dnumberField;
    EditText emailField;
    EditText messageField;
    String destinationEmail;
    ImageButton sendButton;
    ProgressBar progressBar;

    /**
     * Shared by all three fields, so leaving any of them hides the soft keyboard.
     */
    View.OnFocusChangeListener listener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                hideKeyboard(v);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_form);

        final Toolbar contactToolbar = (Toolbar) findViewById(R.id.contactToolbar);
        setSupportActionBar(contactToolbar);
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        final LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        actionBar.setCustomView(inflater.inflate(R.layout.action_bar_image, null));
        actionBar.setDisplayShowCustomEnabled(true);

        dnumberField = (EditText) findViewById(R.id.contactDnumberField);
        emailField = (EditText) findViewById(R.id.contactEmailField);
        messageField = (EditText) findViewById(R.id.contactMessageField);
        progressBar = (ProgressBar) findViewById(R.id.sendEmailProgress);
        // INVISIBLE keeps the bar's space in the layout until a send starts; the response
        // callbacks later switch it to GONE.
        progressBar.setVisibility(View.INVISIBLE);

        dnumberField.setOnFocusChangeListener(listener);
        emailField.setOnFocusChangeListener(listener);
        messageField.setOnFocusChangeListener(listener);

        sendButton = (ImageButton) findViewById(R.id.sendEmailButton);

        // The activity is passed as the context the listener uses for dialogs and for reaching the
        // request queue.
        sendButton.setOnClickListener(sendButtonListener(this));
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // If extras exist but lack this key, destinationEmail stays null; the fallback below
            // applies only when there are no extras at all.
            destinationEmail = (String) extras.get("destinationEmail");
        }else{
            destinationEmail = "Info"; //default
        }
        preFillDetails();
    }

    private void hideKeyboard(View view) {
        // The service lookup may return null, in which case the keyboard is left as it is.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void preFillDetails() {
        // Missing keys leave the fields empty.
        SharedPreferences userInput = getSharedPreferences("ddjPrefs", Context.MODE_PRIVATE);
        emailField.setText(userInput.getString("ddjEmail", ""));
        dnumberField.setText(userInput.getString("ddjDnumber", ""));
    }

    /**
     * @return A view click listener
     */
    private View.OnClickListener sendButtonListener(final Context context) {
        return new View.OnClickListener() {
            public void onClick(View v) {
                // Each field's text is compared to the empty string, so input made only of spaces
                // still passes.
                if (!(Objects.equals(dnumberField.getText().toString(), "")) &&
                        !(Objects.equals(emailField.getText().toString(), "")) &&
                        !(Objects.equals(messageField.getText().toString(), ""))) {

                    try {
                        // If building the JSON body throws, the error is printed and nothing is
                        // queued.
                        sendRequest(context);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // User-facing text on this screen is Dutch, like the other dialogs below.
                    MessageDialog.show("Fout!", "Vul eerst alle velden in aub.", context);
                }
            }
        };
    }

    private void sendRequest(final Context context) throws JSONException {
        progressBar.setVisibility(View.VISIBLE);
        // Every send goes through the app's one queue. The button stays enabled, so repeated taps
        // send repeated requests.
        RequestQueue requestQueue = HorecaApplication.getRequestQueue(context);
        // The body has the four keys dnumber, email, message and to, read from the fields at click
        // time.
        JSONObject postData = new JSONObject();
        postData.put("dnumber", dnumberField.getText().toString());
        postData.put("email", emailField.getText().toString());
        postData.put("message", messageField.getText().toString());
        postData.put("to", destinationEmail);

        // Raw Listener type: the response body is ignored, and only the fact of success is used.
        final Response.Listener successListener = new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                progressBar.setVisibility(View.GONE);
                // The fields are cleared only when the dialog's click listener fires, not when the
                // response arrives.
                MessageDialog.show("Email verstuurd!", "Je contactaanvraag is verstuurd, ons team neemt zo snel mogelijk contact op.", context, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dnumberField.setText("");
                        emailField.setText("");
                        messageField.setText("");
                    }
                });
            }
        };

        final Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every Volley failure, whether timeout, auth or server error, ends here with the
                // same message.
                progressBar.setVisibility(View.GONE);
                MessageDialog.show("Foutmelding!", "De e-mailserver reageerde met een fout, neem contact op met de helpdesk.", context);
            }
        };

        // Read once while the request is built, so getHeaders below returns this same value on
        // every call for this request.
        final String token = AuthenticationHelper.getAuthToken(this);

        JsonObjectRequest request = new JsonObjectRequest(JsonObjectRequest.Method.POST, "https://app.service.example/secured/mail/contact", postData, successListener, errorListener) {
            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                return super.parseNetworkResponse(response);
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", token);
                return headers;
            }
        };


        // Volley sends the request in the background and later calls one of the two listeners;
        // this method returns at once.
        requestQueue.add(request);
    }

}
