/*
 * Shows the manual PDF from the app's assets in a PDFView. The view scrolls vertically by swiping,
 * and its zoom is reset after the load call each time the fragment's view is created.
 */
package com.rennonia.horeca.ddjhorecaandroid;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.joanzapata.pdfview.PDFView;

public class HandleidingFragment extends Fragment {

    View view;
    PDFView pdfView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_handleiding, container, false);

        pdfView = view.findViewById(R.id.pdfView);
        pdfView.fromAsset("handleiding.pdf")
                .enableSwipe(true)
                .swipeVertical(true)
                .load();
        pdfView.resetZoom();

        return view;
    }
}
