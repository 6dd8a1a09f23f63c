package com.rennonia.horeca.ddjhorecaandroid;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

/**
 * SupportFragment takes care of functionality and interactions on the SupportFragment.
 */
public class SupportFragment extends Fragment {

    View view;
    FragmentTabHost mTabHost;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_support, container, false);

        initializeTabs(view);

        return view;
    }


    /**
     * Initialize the tabs on this Fragment.
     * @param view the current view so we can use this whit buttons and such.
     */
    private void initializeTabs(View view) {
        mTabHost = view.findViewById(R.id.supportTabHost);
        // setup must run before any addTab call; the tabs are child fragments, so they live and
        // die with this fragment.
        mTabHost.setup(getContext(), getChildFragmentManager(), android.R.id.tabcontent);

        //FAQ tab.
        TabHost.TabSpec spec1 = mTabHost.newTabSpec("FAQ");
        spec1.setIndicator("FAQ");
        mTabHost.addTab(spec1,FAQFragment.class, null);

        //Manual tab.
        TabHost.TabSpec spec2 = mTabHost.newTabSpec("Handleiding");
        spec2.setIndicator("Handleiding");
        mTabHost.addTab(spec2, HandleidingFragment.class, null);

        //Set the text as small as possible for small devices
        LinearLayout tabHostLayout = (LinearLayout) mTabHost.getChildAt(0);
        // Assumes the host's first child is a LinearLayout whose first child is the TabWidget;
        // another tab host layout breaks these casts.
        TabWidget tabWidget = (TabWidget) tabHostLayout.getChildAt(0);

        //Get the linear layout of the first tab
        LinearLayout firstTab = (LinearLayout) tabWidget.getChildAt(0);
        // The title TextView is expected at index 1 of each indicator; setTextSize(float) uses sp
        // units.
        TextView firstTabText = (TextView) firstTab.getChildAt(1);
        firstTabText.setTextSize(13);
        firstTabText.setPadding(0,0,0,0);

        //Get the linear layout of the second tab
        LinearLayout secondTab = (LinearLayout) tabWidget.getChildAt(1);
        TextView secondTabText = (TextView) secondTab.getChildAt(1);
        secondTabText.setTextSize(13);
        secondTabText.setPadding(0,0,0,0);


        // Added after the resizing above, so this third tab keeps the default text size and
        // padding.
        TabHost.TabSpec spec3 = mTabHost.newTabSpec("Dashboard");
        spec3.setIndicator("Dashboard");
        mTabHost.addTab(spec3,DashboardFragment.class, null);

    }
}
