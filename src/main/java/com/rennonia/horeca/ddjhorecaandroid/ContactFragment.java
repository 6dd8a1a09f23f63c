/*
 * Shows a contact screen with an embedded map that has one marker, address lines that open a maps
 * app, phone lines that dial directly, email lines that open ContactFormActivity, and four social
 * buttons that open external pages. onCreateView binds every click listener on the inflated
 * layout. onViewCreated then creates the MapView and requests the map, and onMapReady places the
 * marker and the camera. The MapView's lifecycle is forwarded by hand from onResume, onPause and
 * onDestroyView. The CALL_PHONE permission is checked both when the phone listeners are built and
 * again on every tap.
 */
package com.rennonia.horeca.ddjhorecaandroid;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Implements OnMapReadyCallback so that getMapAsync can hand the map straight back to this
 * fragment.
 */
public class ContactFragment extends Fragment implements OnMapReadyCallback {

    TextView adres;
    TextView adres2;
    TextView infoPhone;
    TextView infoEmail;
    TextView supportPhone;
    TextView supportEmail;
    ImageButton fbButton;
    ImageButton instaButton;
    ImageButton linkedinButton;
    ImageButton youtubeButton;
    MapView mapView;
    /**
     * Stays null until onMapReady runs.
     */
    GoogleMap mGoogleMap;
    View view;
    /**
     * Shared by both places that request the permission, and matched in
     * onRequestPermissionsResult.
     */
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;

    public ContactFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_contact, container, false);

        // These lookups must come before the listener setup below, because the helper methods
        // dereference these fields.
        fbButton = view.findViewById(R.id.fbbutton);
        instaButton = view.findViewById(R.id.instabutton);
        linkedinButton = view.findViewById(R.id.inbutton);
        youtubeButton = view.findViewById(R.id.youtubeButton);

        adres = view.findViewById(R.id.ddjAdres);
        adres2 = view.findViewById(R.id.ddjAdres2);
        infoPhone = view.findViewById(R.id.infoPhone);
        infoEmail = view.findViewById(R.id.infoEmail);
        supportPhone = view.findViewById(R.id.supportPhone);
        supportEmail = view.findViewById(R.id.supportEmail);

        adres.setOnClickListener(mapsClickListener());
        adres2.setOnClickListener(mapsClickListener());
        // The number is read from the layout text now, at inflation, and the listener keeps that
        // string, so later changes to the text are not dialled.
        infoPhone.setOnClickListener(callClickListener(infoPhone.getText().toString()));
        supportPhone.setOnClickListener(callClickListener(supportPhone.getText().toString()));
        // Passes the labels "Info" and "Support", not addresses, to ContactFormActivity under the
        // key destinationEmail.
        infoEmail.setOnClickListener(emailClickListener("Info"));
        supportEmail.setOnClickListener(emailClickListener("Support"));

        facebookClickListener();
        instagramClickListener();
        linkedinClickListener();
        youtubeClickListener();

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // If the layout has no mapView, the null check skips all map setup and every lifecycle
        // forward below.
        mapView = view.findViewById(R.id.mapView);
        if (mapView != null) {
            // MapView needs onCreate with the saved state before its other lifecycle calls. The
            // onResume here means it also gets the fragment's own onResume shortly after.
            mapView.onCreate(savedInstanceState);
            mapView.onResume();
            mapView.getMapAsync(this);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    public void onPause() {
        // Pauses the map before the fragment itself pauses, the reverse of the order used in
        // onResume.
        if (mapView != null) {
            mapView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        if (mapView != null) {
            // The map belongs to the view hierarchy, so it is destroyed with the view and not with
            // the fragment.
            mapView.onDestroy();
        }
        super.onDestroyView();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;
        // Initialises the maps library before factory classes such as CameraUpdateFactory are
        // used.
        MapsInitializer.initialize(getContext());
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        // The marker and the camera target use the same coordinate pair, so the marker sits at the
        // centre of the view. Zoom 14 with bearing 0 gives a north-up view of the surrounding
        // streets.
        googleMap.addMarker(new MarkerOptions().position(new LatLng(52.306939, 5.142458)).title("Sample Studio"));
        googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.builder()
                .target(new LatLng(52.306939, 5.142458))
                .zoom(14)
                .bearing(0)
                .build()));
    }

    private View.OnClickListener mapsClickListener() {
        return v -> {
            // With geo:0,0 and a q parameter, the maps app searches for the query text instead of
            // showing fixed coordinates.
            Uri gmmIntentUri = Uri.parse("geo:0,0?q=Sample Studio");
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            // Targets the Google Maps package only. If it is not installed, resolveActivity
            // returns null and the tap does nothing.
            mapIntent.setPackage("com.google.android.apps.maps");
            if (mapIntent.resolveActivity(getContext().getPackageManager()) != null) {
                startActivity(mapIntent);
            }
        };
    }

    private View.OnClickListener emailClickListener(String destinationEmail) {
        return v -> {
            Intent intent = new Intent(getContext(), ContactFormActivity.class);
            intent.putExtra("destinationEmail", destinationEmail);
            startActivity(intent);
        };
    }

    private void facebookClickListener() {
        fbButton.setOnClickListener(v -> startActivity(openFacebook(getContext())));
    }

    private void instagramClickListener() {
        instaButton.setOnClickListener(v -> startActivity(openInstagram(getContext())));
    }

    private void linkedinClickListener() {
        linkedinButton.setOnClickListener(v -> startActivity(openLinkedIn()));
    }

    private void youtubeClickListener() {
        youtubeButton.setOnClickListener(v -> startActivity(openYoutube()));
    }

    /**
     * Runs while the listeners are built. On a device without the permission, each of the two
     * calls in onCreateView asks for it. It returns the dialling listener either way.
     */
    private View.OnClickListener callClickListener(String phoneNumber) {
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED)
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.CALL_PHONE},
                    MY_PERMISSIONS_REQUEST_CALL_PHONE);
        return callPhone(phoneNumber);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CALL_PHONE: {
                // A grant does not start a call here. The number is dialled on the next tap, once
                // callPhone's own check passes.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                }
            }
        }
    }

    private View.OnClickListener callPhone(String phoneNumber) {
        return v -> {
            // ACTION_CALL dials at once, without the dialer's confirmation step, which is why
            // CALL_PHONE is required.
            Intent callIntent = new Intent(Intent.ACTION_CALL);
            callIntent.setData(Uri.parse("tel:" + phoneNumber));

            // The check is repeated on each tap because the permission can be revoked or denied
            // after the listener was built.
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                startActivity(callIntent);
            } else {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CALL_PHONE}, MY_PERMISSIONS_REQUEST_CALL_PHONE);
            }
        };
    }

    private static Intent openFacebook(Context context) {
        try {
            // getPackageInfo throws when the app is not installed. The catch then returns the web
            // address instead of the app deep link.
            context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
            return new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/100000000000000"));
        } catch (Exception e) {
            return new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/100000000000000"));
        }
    }

    private static Intent openInstagram(Context context) {
        try {
            // Uses the same pattern as openFacebook: the deep link if the app package is found,
            // otherwise the web profile.
            context.getPackageManager().getPackageInfo("com.instagram.android", 0);
            return new Intent(Intent.ACTION_VIEW, Uri.parse("instagram://user?username=samplestudio"));
        } catch (Exception e) {
            return new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/samplestudio/?hl=nl"));
        }
    }

    private static Intent openLinkedIn() {
        // There is no app check here. The plain https link opens in whichever installed app claims
        // it.
        return new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.linkedin.com/company/sample-studio"));
    }

    private static Intent openYoutube() {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/user/samplestudio"));
    }

}
