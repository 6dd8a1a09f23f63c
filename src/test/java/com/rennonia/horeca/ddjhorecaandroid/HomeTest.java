/*
 * Tests the home screen's navigation. Pages are checked by looking up the fragment tagged
 * "FragmentName" and its place in the frame. The toolbar shows the logo and opens the profile, and
 * each bottom-bar item shows its own page. The selected tab survives recreation. Each home button
 * selects its tab and page, and the social button opens SocialActivity. The track-request button
 * opens the contact form addressed to Info, and sending that form reaches the server.
 */
package com.rennonia.horeca.ddjhorecaandroid;

import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import org.json.JSONObject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends TestSupport {

    /**
     * Also asserts that the fragment's view sits directly in the frame; if no fragment carries the
     * tag, getView on null fails the test.
     */
    private static Fragment page(HomeActivity home) {
        Fragment page = home.getSupportFragmentManager().findFragmentByTag("FragmentName");
        assertEquals(home.findViewById(R.id.fram), page.getView().getParent());
        return page;
    }

    @Test
    public void toolbarAndEveryBarItemShowTheirPage() {
        HomeActivity home = start(HomeActivity.class);
        ImageView logo = (ImageView) home.getSupportActionBar().getCustomView();
        // Shows that the action bar's custom view was drawn from the logo resource.
        assertEquals(R.drawable.logo, shadowOf(logo.getDrawable()).getCreatedFromResId());
        assertTrue(shown(logo));
        assertTrue(page(home) instanceof HomeFragment);

        Toolbar toolbar = home.findViewById(R.id.my_toolbar);
        // performIdentifierAction returns true only when the profile item was handled.
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.userProfile, 0));
        assertStarted(ProfileActivity.class, next(home));

        // items and pages are parallel arrays: items[i] must show pages[i]. Home is last, so every
        // click changes the page and the loop ends on the start page.
        int[] items = {R.id.navigation_news, R.id.navigation_support, R.id.navigation_request,
                R.id.navigation_contact, R.id.navigation_home};
        Class<?>[] pages = {NewsFragment.class, SupportFragment.class, RequestFragment.class,
                ContactFragment.class, HomeFragment.class};
        for (int i = 0; i < items.length; i++) {
            click(home, items[i]);
            assertEquals(pages[i], page(home).getClass());
        }
    }

    @Test
    public void recreatedHomeKeepsTheSelectedTabsPage() {
        // setup runs the activity through create, start and resume; recreate then destroys it and
        // rebuilds it from saved state, so the asserts check restored state.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        click(controller.get(), R.id.navigation_request);
        HomeActivity home = controller.recreate().get();
        assertEquals(RequestFragment.class, page(home).getClass());
        assertEquals(R.id.navigation_request, ((BottomNavigationView) home.findViewById(R.id.navigation)).getSelectedItemId());
    }

    @Test
    public void homeButtonsSelectTheirTabsAndSocialOpensSocial() {
        HomeActivity home = start(HomeActivity.class);
        BottomNavigationView bar = home.findViewById(R.id.navigation);
        int[] buttons = {R.id.newsImage, R.id.supportImage, R.id.trackRequestImage, R.id.contactImage};
        int[] items = {R.id.navigation_news, R.id.navigation_support, R.id.navigation_request, R.id.navigation_contact};
        Class<?>[] pages = {NewsFragment.class, SupportFragment.class, RequestFragment.class, ContactFragment.class};
        for (int i = 0; i < buttons.length; i++) {
            // Each home button must both select the bar item and show its page. Clicking home
            // after each one brings back the page that holds the next button.
            click(home, buttons[i]);
            assertEquals(items[i], bar.getSelectedItemId());
            assertEquals(pages[i], page(home).getClass());
            click(home, R.id.navigation_home);
        }
        click(home, R.id.socialImage);
        assertStarted(SocialActivity.class, next(home));
    }

    @Test
    public void requestButtonSendsTheContactFormToInfo() throws Exception {
        HomeActivity home = logIn();
        click(home, R.id.navigation_request);
        // The button is on the request page, so the tab must be selected first.
        click(home, R.id.requestFormButton);
        Intent intent = next(home);
        assertStarted(ContactFormActivity.class, intent);
        assertEquals("Info", intent.getStringExtra("destinationEmail"));

        // The form is started with the very intent the button sent, testing the extra end to end;
        // after logIn only the message has to be typed.
        ContactFormActivity form = start(ContactFormActivity.class, intent);
        type(form, R.id.contactMessageField, "Waar blijft mijn aanvraag?");
        click(form, R.id.sendEmailButton);
        awaitDialog();
        assertEquals("Email verstuurd!", title());
        JSONObject body = new JSONObject(mail("001-contact.txt"));
        assertEquals("Info", body.getString("to"));
        assertEquals("Waar blijft mijn aanvraag?", body.getString("message"));
    }
}
