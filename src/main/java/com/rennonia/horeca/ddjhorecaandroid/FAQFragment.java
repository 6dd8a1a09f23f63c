/*
 * Shows the frequently asked questions as an expandable list in a RecyclerView. initData pairs
 * each question title from TitleCreator with one answer string from faqTextDetails by index. It
 * hands the resulting parent objects to a FAQAdapter. The adapter also records which answers are
 * expanded: onSaveInstanceState asks it to write that state into the bundle, and onCreateView
 * restores it after the adapter is set.
 */
package com.rennonia.horeca.ddjhorecaandroid;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bignerdranch.expandablerecyclerview.Model.ParentObject;
import com.rennonia.horeca.ddjhorecaandroid.faq.adapter.FAQAdapter;
import com.rennonia.horeca.ddjhorecaandroid.faq.models.TitleChild;
import com.rennonia.horeca.ddjhorecaandroid.faq.models.TitleCreator;
import com.rennonia.horeca.ddjhorecaandroid.faq.models.TitleParent;

import java.util.ArrayList;
import java.util.List;

public class FAQFragment extends Fragment {

    View view;
    RecyclerView recyclerView;
    /**
     * Entry i is the answer to the title at index i of TitleCreator's list, so the two orders must
     * match. The length of this array drives the loop in initData: with 8 answers, titles 0 to 7
     * are used and any later titles are left out. The title list must have at least as many
     * entries, or get(i) throws IndexOutOfBoundsException.
     */
    private String[] faqTextDetails = {
            "Het kan zijn dat de internetverbinding is weggevallen of dat er sprake is van een betalingsachterstand. " +
                    "Is het systeem nog niet geblokkeerd? Ga dan naar het downloadscherm door te drukken op het wereldbol-icoontje. " +
                    "Rechts bovenin het scherm staat of het systeem verbonden is. Is dit niet het geval, controleer dan eerst de internetverbinding/kabel. " +
                    "Neem bij vragen vervolgens contact met ons op.",

            "Het kan zijn dat het systeem geblokkeerd is door het wegvallen van de internetverbinding of een betalingsachterstand. Neem contact met ons op.",

            "Druk op ‘Playlists’ en vervolgens op ‘+nieuw’ links onderin. Geef de playlist een naam en klik op de playlist om hem te activeren. " +
                    "Je ziet de naam van de playlist nu rechts onderin je scherm staan. Zoek de gewenste playlists / nummers en sleep ze in de nieuwe, geactiveerde playlist.",

            "Het muzieksysteem verbindt via je internetlijn met onze server. Sommige internetproviders zetten " +
                    "de poorten naar onze server dicht waardoor er geen connectie is. Je bent zelf verantwoordelijk voor de werking van de internetverbinding, " +
                    "helaas kunnen wij hier geen support op verlenen. Neem bij problemen contact op met je internetprovider.",

            "Het is mogelijk de track negatief te beoordelen. Klik hiervoor links naast de artiest in de regel van de tracks in de afspeellijst. " +
                    "Een negatieve smiley verschijnt links in de regel. De track is na een herstart van het muzieksysteem niet meer zichtbaar in de afspeellijst.",

            "Een aanvraag doen of eigen muziek toevoegen is mogelijk door een e-mail te sturen met het verzoek naar info@muziekdienst.example. " +
                    "Ook is het mogelijk een verzoek in te dienen via het formulier in de Muziekdienst App.",

            "Houd de aan/uit knop boven op het systeem kort ingedrukt (niet langer dan 2 seconden) om deze opnieuw op te starten. Het systeem start opnieuw op waarna de vraag verdwijnt.",

            "Waarschijnlijk staat de versterker uitgeschakeld of staat het volume van de versterker uit. Controleer eerst of een track afspeelt " +
                    "door te kijken of de teller rechts bovenin het scherm afloopt. Is dit het geval, controleer dan de versterker en het volume daarop. " +
                    "Werkt het nog niet, ontkoppel dan de audiokabel uit de achterzijde van het muzieksysteem. Als er nu geluid uit het muzieksysteem komt " +
                    "dan is er mogelijk een probleem met de versterker of wordt de geluidskaart niet herkend. Neem contact op met Muziekdienst Service & Support.",
    };

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Relies on recyclerView having been assigned in onCreateView and holding a FAQAdapter;
        // the adapter writes its expansion state into the same bundle.
        FAQAdapter adapter = (FAQAdapter) recyclerView.getAdapter();
        adapter.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_faq, container, false);

        recyclerView = view.findViewById(R.id.faqRecyclerView);
        // A LinearLayoutManager gives a single vertical scrolling list of questions.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        FAQAdapter adapter = new FAQAdapter(getContext(), initData());
        // With this set, a click anywhere on a question row toggles its answer, not only a click
        // on the expand icon.
        adapter.setParentAndIconExpandOnClick(true);
        recyclerView.setAdapter(adapter);
        // After a recreation, the answers that were open are opened again.
        if (savedInstanceState != null) {
            // Restoring happens after the adapter already holds the full parent list, so saved
            // state is applied to the same items in the same order.
            adapter.onRestoreInstanceState(savedInstanceState);
        }

        return view;
    }

    private List<ParentObject> initData() {
        TitleCreator titleCreator = TitleCreator.get();
        List<TitleParent> titles = titleCreator.getAll();
        List<ParentObject> parentObject = new ArrayList<>();

        for (int i = 0; i < faqTextDetails.length; i++) {
            // Each pass gives the title a fresh one-element child list holding its answer, so
            // recreating the view sets the answer again instead of adding to earlier lists.
            List<Object> child = new ArrayList<>();
            child.add(new TitleChild(faqTextDetails[i]));

            TitleParent title = titles.get(i);
            title.setChildObjectList(child);
            // This adds the same TitleParent object that was just given its child list.
            parentObject.add(titles.get(i));
        }
        return parentObject;
    }
}
