package com.rennonia.horeca.ddjhorecaandroid;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

/**
 * Track-request tab; its button opens the contact form addressed to "Info".
 */
public class RequestFragment extends Fragment {

    View view;
    ImageButton requestFormButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_request, container, false);

        requestFormButton = view.findViewById(R.id.requestFormButton);
        // Same label as ContactFragment's info email, passed under the destinationEmail extra.
        requestFormButton.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), ContactFormActivity.class);
            intent.putExtra("destinationEmail", "Info");
            startActivity(intent);
        });

        return view;
    }
}
