/*
 * Home page of HomeActivity, made of image buttons that act as shortcuts. Four of them select the
 * matching item on the activity's bottom navigation bar, so the page change runs through the
 * activity's tab listener and the highlighted tab stays in step. The social button opens
 * SocialActivity instead.
 */
package com.rennonia.horeca.ddjhorecaandroid;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

public class HomeFragment extends Fragment {

    ImageButton newsImageButton;
    ImageButton supportImageButton;
    ImageButton trackRequestImageButton;
    ImageButton contactImageButton;
    ImageButton socialImageButton;
    BottomNavigationView navigation;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View rootView = inflater.inflate(R.layout.fragment_home, container,
                false);

        // The bar is looked up in the host activity's view hierarchy, which works because the
        // activity sets its content view before it commits this fragment.
        View view = getActivity().findViewById(R.id.navigation);

        // If the bar is missing or is another type, no button gets a listener, the social one
        // included, but the page still shows.
        if(view instanceof BottomNavigationView){
            navigation =  (BottomNavigationView)view;
            newsImageListener(rootView, navigation);
            supportImageListener(rootView, navigation);
            trackRequestImageListener(rootView, navigation);
            contactImageListener(rootView, navigation);
            socialImageListener(rootView);
        }

        return rootView;
    }

    public void newsImageListener(View view,  BottomNavigationView navigation){
        newsImageButton = (ImageButton)view.findViewById(R.id.newsImage);
        newsImageButton.setOnClickListener(imageView -> {
            // setSelectedItemId triggers the bar's selection listener, which replaces this
            // fragment with a new NewsFragment.
            navigation.setSelectedItemId(R.id.navigation_news);
        });
    }

    public void supportImageListener(View view,  BottomNavigationView navigation){
        supportImageButton = (ImageButton)view.findViewById(R.id.supportImage);
        supportImageButton.setOnClickListener(imageView -> {
            navigation.setSelectedItemId(R.id.navigation_support);
        });
    }

    public void trackRequestImageListener(View view,  BottomNavigationView navigation){
        trackRequestImageButton = (ImageButton)view.findViewById(R.id.trackRequestImage);
        trackRequestImageButton.setOnClickListener(imageView -> {
            navigation.setSelectedItemId(R.id.navigation_request);
        });
    }

    public void contactImageListener(View view,  BottomNavigationView navigation){
        contactImageButton = (ImageButton)view.findViewById(R.id.contactImage);
        contactImageButton.setOnClickListener(imageView -> {
            navigation.setSelectedItemId(R.id.navigation_contact);
        });
    }

    public void socialImageListener(View view)
    {
        socialImageButton = (ImageButton) view.findViewById(R.id.socialImage);
        socialImageButton.setOnClickListener(imageView -> {
            // This starts a separate activity on top of HomeActivity instead of switching tabs, so
            // the bar's selection stays on home.
            startActivity(new Intent(getContext(),SocialActivity.class));
        });
    }
}
