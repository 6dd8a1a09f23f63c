/*
 * Runs the app's main screen: a toolbar showing a custom image view, a bottom navigation bar, and
 * a container (R.id.fram) that shows one of five page fragments at a time. Selecting a tab runs
 * the listener, which swaps the matching page into the container. onCreate wires the listener,
 * installs the toolbar, shows the home page on a fresh start, and then calls
 * AuthenticationHelper.getAuthToken with this activity. The toolbar menu's profile item opens
 * ProfileActivity.
 */
package com.rennonia.horeca.ddjhorecaandroid;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.rennonia.horeca.ddjhorecaandroid.authentication.AuthenticationHelper;

public class HomeActivity extends AppCompatActivity {

    /**
     * Each tab builds a new fragment and replaces the container's content, so a page's state is
     * not kept when the user switches away and back. Every page uses the same tag, so looking up
     * "FragmentName" finds whichever page is showing. Returning true lets the bar highlight the
     * chosen item.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = item -> {
        switch (item.getItemId()) {
            case R.id.navigation_home:
                HomeFragment homeFragment = new HomeFragment();
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.fram, homeFragment, "FragmentName");
                transaction.commit();
                return true;
            case R.id.navigation_news:
                NewsFragment newsFragment = new NewsFragment();
                transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.fram, newsFragment, "FragmentName");
                transaction.commit();
                return true;
            case R.id.navigation_support:
                SupportFragment supportFragment= new SupportFragment();
                transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.fram, supportFragment, "FragmentName");
                transaction.commit();
                return true;
            case R.id.navigation_request:
                RequestFragment requestFragment= new RequestFragment();
                transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.fram, requestFragment, "FragmentName");
                transaction.commit();
                return true;
            case R.id.navigation_contact:
                ContactFragment contactFragment= new ContactFragment();
                transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.fram, contactFragment, "FragmentName");
                transaction.commit();
                return true;
        }
        // Any id outside the five cases returns false, so the bar keeps its current selection.
        return false;
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        BottomNavigationView navigation = findViewById(R.id.navigation);
        // Any later selection goes through this listener, including selections made in code such
        // as HomeFragment's shortcut buttons.
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        Toolbar toolbar = findViewById(R.id.my_toolbar);
        // This must run before getSupportActionBar, which returns this toolbar only after it is
        // installed here.
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);

        LayoutInflater inflator = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The view is inflated with no parent, so layout attributes on the root of
        // action_bar_image are not applied; setCustomView then places it with default action bar
        // layout params.
        View mCustomView = inflator.inflate(R.layout.action_bar_image, null);

        actionBar.setCustomView(mCustomView);

        // The home page is shown directly instead of by selecting the home item, so the tab
        // listener above does not run for this first page. When the activity is recreated, the
        // fragment manager has already restored the page that was showing, so it is kept.
        if (savedInstanceState == null) {
            HomeFragment homeFragment = new HomeFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fram, homeFragment, "FragmentName");
            transaction.commit();
        }

        // This runs on every onCreate, including when the activity is recreated, and always after
        // the views and first page are set up.
        AuthenticationHelper.getAuthToken(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.hometoolbar, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Only the profile item is handled here; any other item goes to the superclass handling.
        if (id == R.id.userProfile) {
            Intent intent = new Intent(this, ProfileActivity.class);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
