package com.rennonia.horeca.ddjhorecaandroid;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

//For logging out a user and viewing details of login user.
public class ProfileActivity extends AppCompatActivity {

    // Fields
    TextView customerName;
    /**
     * Filled from "ddjPrefs" by fillCustomerDetails.
     */
    TextView customerPhoneNumber;
    TextView customerEmail;
    TextView customerDnumber;
    ImageButton logoutButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        //Creating Toolbar.
        Toolbar toolbar = findViewById(R.id.profileToolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();

        //Creating CustomImageview
        LayoutInflater inflator = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflator.inflate(R.layout.action_bar_image, null);
        // The inflated action_bar_image view replaces the default action bar content.
        ab.setCustomView(v);
        ab.setDisplayShowCustomEnabled(true);


        //Taking references
        customerName =  findViewById(R.id.customerName);
        customerPhoneNumber =  findViewById(R.id.customerPhone);
        customerEmail =  findViewById(R.id.customerEmail);
        customerDnumber =  findViewById(R.id.customerDnumber);
        logoutButton =  findViewById(R.id.logoutButton);
        logoutButton.setOnClickListener(this.logoutAction());

        this.fillCustomerDetails();
    }

    //For logging out, username and password is removed from the local data. And redirected to login page.
    private View.OnClickListener logoutAction() {
        return view -> {
            // Credentials are removed before LoginActivity starts. The login screen starts a new
            // task, so Back shows no screen of the logged-out user.
            this.deleteCustomerCredentials();
            Intent signInIntent = new Intent(ProfileActivity.this, LoginActivity.class);
            signInIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(signInIntent);
        };
    }

    //Removing username and password from local storage.
    private void deleteCustomerCredentials() {
        SharedPreferences customerPrefs = getSharedPreferences("ddjPrefs", MODE_PRIVATE);
        SharedPreferences.Editor e = customerPrefs.edit();
        // Only the login keys are removed. Name, phone, email and dnumber stay stored.
        e.remove("ddjUsername");
        e.remove("ddjPassword");
        // apply updates the in-memory preferences at once and writes to disk later, so the next
        // screen already sees the removal.
        e.apply();
    }

    //Filling the profile details of the user.
    private void fillCustomerDetails() {
        SharedPreferences customerPrefs = getSharedPreferences("ddjPrefs", MODE_PRIVATE);
        // The placeholder texts appear when a key is missing.
        customerName.setText(customerPrefs.getString("ddjCustomerName", "Klant naam"));
        customerPhoneNumber.setText(customerPrefs.getString("ddjPhoneNumber", "Klant tel"));
        customerDnumber.setText(customerPrefs.getString("ddjDnumber", "Klant dnummer"));
        customerEmail.setText(customerPrefs.getString("ddjEmail", "Klant email"));
    }

}
