/*
 * Shows 24 dashboard icons in six rows of four and, when one is tapped, reveals a help text for it
 * in that row's explanation strip. initializeLayoutObjects looks up every view and gives each icon
 * a listener from dashboardbuttonListener, built from its row number, its text from explanations
 * and a unique id. All listeners share the selectedButton field. Tapping a new icon hides every
 * strip and opens its own row's strip, while tapping the same icon again closes it. At most one
 * strip is visible at a time, because every tap starts with hideAllRows.
 */
package com.rennonia.horeca.ddjhorecaandroid;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Objects;

public class DashboardFragment extends Fragment {

    View view;
    /**
     * One field per icon, in layout order, four per row as grouped in initializeLayoutObjects.
     */
    ImageView playPauze, cue, minus, plus, prevTrack, nextTrack, prevJingle, nextJingle,
    shuffle, allToPlaylist, trackToTop, trackToButtom, endButton, removeTrackFromPlaylist, save,
    calendar, cd, dj, monitor, internet, system, info, lock, power;
    /**
     * One collapsible strip per row. The strip for row n is paired with the nth TextView field
     * below, which holds its text.
     */
    LinearLayout first, second, third, fourth, fifth, sixth;
    TextView firstTextRow, secondTextRow, thirdTextRow, fourthTextRow, fifthTextRow, sixthTextRow;
    /**
     * Dutch help texts. Index i belongs to the icon with id i + 1, so this order must match the
     * bindings in initializeLayoutObjects. Inserting or reordering an entry shifts the text shown
     * for every icon after it.
     */
    String[] explanations = {"Start met afspelen track / pauzeer nu spelende track",
                            "Pauzeer track om door of terug te spoelen",
                            "Spoel track terug (cue)",
                            "Spoel track voorruit (cue)",
                            "Speel vorige track",
                            "Speel volgende track",
                            "Scroll links door jingles",
                            "Scroll rechts door jingles",
                            "Shuffle tracks afspeellijst",
                            "Alle tracks toevoegen aan afspeellijst",
                            "Geselecteerde tracks bovenaan afspeellijst toevoegen",
                            "Geselecteerde tracks onderaan afspeellijst toevoegen",
                            "Stop met muziek afspelen na eindigen nu spelende track",
                            "Playlist verwijderen",
                            "Afspeellijst opslaan",
                            "Ga naar kalenderfunctie",
                            "Cd tracks toevoegen",
                            "Ga naar DJ functie dubbele player",
                            "Muziek voorbeluisteren",
                            "Ga naar het downloadscherm",
                            "Ga naar het systeemscherm",
                            "Ga naar de handleiding",
                            "Systeem blokkeren",
                            "Systeem afsluiten"};
    /**
     * The id of the icon whose text is shown. It is null before the first tap and -1 after a strip
     * is closed. Neither value equals an id from 1 to 24, so the next tap always opens a strip.
     */
    Integer selectedButton;

    public DashboardFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_dashboard, container, false);
        // Every field must be set before any tap, because the listeners read the strips and text
        // views directly.
        initializeLayoutObjects(view);

        return view;
    }

    /**
     * The group selects which row's strip opens. Values outside 1 to 6 reach the default case and
     * change nothing, not even the visible strip.
     */
    public View.OnClickListener dashboardbuttonListener(Integer group, String explanation, Integer buttonId) {
        return v -> {
            // The six cases differ only in which strip and text view they use.
            switch(group) {
                case 1:
                    // Objects.equals compares the Integer values, not the boxed references, and
                    // returns false for a null selectedButton. For example, tapping playPauze
                    // first stores 1 and shows explanations[0] in the first strip. A second tap
                    // matches 1, hides all strips and stores -1. Tapping cue instead replaces the
                    // text in the same first strip.
                    if (Objects.equals(buttonId, selectedButton)) {
                        hideAllRows();
                        selectedButton = -1;
                    } else {
                        hideAllRows();
                        selectedButton = buttonId;
                        first.setVisibility(View.VISIBLE);
                        firstTextRow.setText(explanation);
                    }
                    break;
                case 2:
                    if (Objects.equals(buttonId, selectedButton)) {
                        hideAllRows();
                        selectedButton = -1;
                    } else {
                        hideAllRows();
                        selectedButton = buttonId;
                        second.setVisibility(View.VISIBLE);
                        secondTextRow.setText(explanation);
                    }
                    break;
                case 3:
                    if (Objects.equals(buttonId, selectedButton)) {
                        hideAllRows();
                        selectedButton = -1;
                    } else {
                        hideAllRows();
                        selectedButton = buttonId;
                        third.setVisibility(View.VISIBLE);
                        thirdTextRow.setText(explanation);
                    }
                    break;
                case 4:
                    if (Objects.equals(buttonId, selectedButton)) {
                        hideAllRows();
                        selectedButton = -1;
                    } else {
                        hideAllRows();
                        selectedButton = buttonId;
                        fourth.setVisibility(View.VISIBLE);
                        fourthTextRow.setText(explanation);
                    }
                    break;
                case 5:
                    if (Objects.equals(buttonId, selectedButton)) {
                        hideAllRows();
                        selectedButton = -1;
                    } else {
                        hideAllRows();
                        selectedButton = buttonId;
                        fifth.setVisibility(View.VISIBLE);
                        fifthTextRow.setText(explanation);
                    }
                    break;
                case  6:
                    if (Objects.equals(buttonId, selectedButton)) {
                        hideAllRows();
                        selectedButton = -1;
                    } else {
                        hideAllRows();
                        selectedButton = buttonId;
                        sixth.setVisibility(View.VISIBLE);
                        sixthTextRow.setText(explanation);
                    }
                    break;
                default:
                    break;
            }
        };
    }

    /**
     * A missing id makes findViewById return null, which would make the setOnClickListener calls
     * below throw.
     */
    private void initializeLayoutObjects(View view) {
        // Linear layouts
        first = view.findViewById(R.id.firstLayout);
        second = view.findViewById(R.id.secondLayout);
        third = view.findViewById(R.id.thirdLayout);
        fourth = view.findViewById(R.id.fourthLayout);
        fifth = view.findViewById(R.id.fifthLayout);
        sixth = view.findViewById(R.id.sixthLayout);
        // TextViews
        firstTextRow = view.findViewById(R.id.firstRowText);
        secondTextRow = view.findViewById(R.id.secondRowText);
        thirdTextRow = view.findViewById(R.id.thirdRowText);
        fourthTextRow = view.findViewById(R.id.fourthRowText);
        fifthTextRow = view.findViewById(R.id.fifthRowText);
        sixthTextRow = view.findViewById(R.id.sixthRowText);
        // Imageviews
        // First row
        playPauze = view.findViewById(R.id.playPauzeButton);
        cue = view.findViewById(R.id.cueButton);
        minus = view.findViewById(R.id.minusButton);
        plus = view.findViewById(R.id.plusButton);
        // Second row
        prevTrack = view.findViewById(R.id.previousTrack);
        nextTrack = view.findViewById(R.id.nextTrack);
        prevJingle = view.findViewById(R.id.previousJingle);
        nextJingle = view.findViewById(R.id.nextJingle);
        // Third row
        shuffle = view.findViewById(R.id.shuffle);
        allToPlaylist = view.findViewById(R.id.allToPlaylist);
        trackToTop = view.findViewById(R.id.trackToTop);
        trackToButtom = view.findViewById(R.id.trackToBottom);
        // Fourth row
        endButton = view.findViewById(R.id.endButton);
        removeTrackFromPlaylist = view.findViewById(R.id.removeTrackFromPlaylist);
        save = view.findViewById(R.id.saveButton);
        calendar = view.findViewById(R.id.calendarButton);
        // Fifth row
        cd = view.findViewById(R.id.cdButton);
        dj = view.findViewById(R.id.djButton);
        monitor = view.findViewById(R.id.monitorButton);
        internet = view.findViewById(R.id.internetButton);
        // Sixth row
        system = view.findViewById(R.id.systemButton);
        info = view.findViewById(R.id.infoButton);
        lock = view.findViewById(R.id.lockButton);
        power = view.findViewById(R.id.powerButton);

        // Setting click listeners
        playPauze.setOnClickListener(dashboardbuttonListener(1, explanations[0], 1));
        cue.setOnClickListener(dashboardbuttonListener(1, explanations[1], 2));
        minus.setOnClickListener(dashboardbuttonListener(1, explanations[2], 3));
        plus.setOnClickListener(dashboardbuttonListener(1, explanations[3], 4));
        prevTrack.setOnClickListener(dashboardbuttonListener(2, explanations[4], 5));
        nextTrack.setOnClickListener(dashboardbuttonListener(2, explanations[5], 6));
        prevJingle.setOnClickListener(dashboardbuttonListener(2, explanations[6], 7));
        nextJingle.setOnClickListener(dashboardbuttonListener(2, explanations[7], 8));
        shuffle.setOnClickListener(dashboardbuttonListener(3, explanations[8], 9));
        allToPlaylist.setOnClickListener(dashboardbuttonListener(3, explanations[9], 10));
        trackToTop.setOnClickListener(dashboardbuttonListener(3, explanations[10], 11));
        trackToButtom.setOnClickListener(dashboardbuttonListener(3, explanations[11], 12));
        endButton.setOnClickListener(dashboardbuttonListener(4, explanations[12], 13));
        removeTrackFromPlaylist.setOnClickListener(dashboardbuttonListener(4, explanations[13], 14));
        save.setOnClickListener(dashboardbuttonListener(4, explanations[14], 15));
        calendar.setOnClickListener(dashboardbuttonListener(4, explanations[15], 16));
        cd.setOnClickListener(dashboardbuttonListener(5, explanations[16], 17));
        dj.setOnClickListener(dashboardbuttonListener(5, explanations[17], 18));
        monitor.setOnClickListener(dashboardbuttonListener(5, explanations[18], 19));
        internet.setOnClickListener(dashboardbuttonListener(5, explanations[19], 20));
        system.setOnClickListener(dashboardbuttonListener(6, explanations[20], 21));
        info.setOnClickListener(dashboardbuttonListener(6, explanations[21], 22));
        lock.setOnClickListener(dashboardbuttonListener(6, explanations[22], 23));
        power.setOnClickListener(dashboardbuttonListener(6, explanations[23], 24));
    }

    /**
     * GONE takes the strips out of the layout so the rows close up, which INVISIBLE would not do.
     * Calling this before showing a strip keeps at most one strip visible.
     */
    private void hideAllRows() {
        first.setVisibility(View.GONE);
        second.setVisibility(View.GONE);
        third.setVisibility(View.GONE);
        fourth.setVisibility(View.GONE);
        fifth.setVisibility(View.GONE);
        sixth.setVisibility(View.GONE);
    }

}
