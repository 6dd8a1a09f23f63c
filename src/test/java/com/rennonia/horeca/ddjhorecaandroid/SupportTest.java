/*
 * Tests the home screen's support tab: its three child tabs, the FAQ list that expands and
 * collapses answers, and the dashboard whose icons reveal help rows. support builds HomeActivity
 * through a kept controller so a test can drive the lifecycle later, and it fetches the fragment
 * by its tag. tab clicks a tab, idles the looper and returns the child fragment that is then
 * visible.
 */
package com.rennonia.horeca.ddjhorecaandroid;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TabWidget;
import android.widget.TextView;

import com.rennonia.horeca.ddjhorecaandroid.faq.viewholders.FAQChildViewHolder;
import com.rennonia.horeca.ddjhorecaandroid.faq.viewholders.FAQParentViewHolder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SupportTest extends TestSupport {

    /**
     * Kept from support() so a test can later pause, stop and save state on the same activity.
     */
    private ActivityController<HomeActivity> controller;

    private SupportFragment support() {
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        click(controller.get(), R.id.navigation_support);
        return (SupportFragment) controller.get().getSupportFragmentManager().findFragmentByTag("FragmentName");
    }

    private static Fragment tab(SupportFragment support, int index) {
        TabWidget tabs = support.mTabHost.getTabWidget();
        tabs.getChildTabViewAt(index).performClick();
        // Idling runs whatever the tab click posted to the main looper before the shown fragment
        // is looked up by the current tab tag.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = support.getChildFragmentManager().findFragmentByTag(support.mTabHost.getCurrentTabTag());
        assertTrue(shown.isVisible());
        return shown;
    }

    @Test
    public void tabsShowFaqManualAndDashboard() {
        SupportFragment support = support();
        assertEquals(3, support.mTabHost.getTabWidget().getTabCount());
        assertTrue(tab(support, 1) instanceof HandleidingFragment);
        assertEquals("handleiding.pdf", ((TextView) support.getView().findViewById(R.id.pdfView)).getText().toString());
        assertTrue(tab(support, 2) instanceof DashboardFragment);
        assertEquals("Dashboard", support.mTabHost.getCurrentTabTag());
        assertTrue(tab(support, 0) instanceof FAQFragment);
        assertEquals("FAQ", support.mTabHost.getCurrentTabTag());
    }

    @Test
    public void faqQuestionTapShowsAndHidesItsAnswerAndStateSaves() {
        SupportFragment support = support();
        RecyclerView list = tab(support, 0).getView().findViewById(R.id.faqRecyclerView);
        assertEquals(8, list.getAdapter().getItemCount());
        FAQParentViewHolder first = (FAQParentViewHolder) row(list, 0);
        // Every parent row has a header view, but only row 0 makes it visible.
        assertTrue(shown(first._header));
        assertEquals(support.getString(R.string.ddjaio), first._header.getText().toString());
        assertFalse(shown(((FAQParentViewHolder) row(list, 1))._header));

        FAQParentViewHolder question = (FAQParentViewHolder) row(list, 2);
        assertEquals("Hoe maak ik een afspeellijst?", question._textView.getText().toString());
        // Tapping the question at position 2 inserts its answer just below, at 3, so the list
        // grows from 8 to 9 rows and the last question moves from 7 to 8.
        question.itemView.performClick();
        FAQChildViewHolder answer = (FAQChildViewHolder) row(list, 3);
        assertTrue(answer.detailText.getText().toString().startsWith("Druk op ‘Playlists’"));
        // bound again at its new position 8, as when scrolled back into view, the last question
        // gets no second header
        list.getAdapter().notifyItemChanged(8);
        assertFalse(shown(((FAQParentViewHolder) row(list, 8))._header));

        // A second tap on the same holder collapses it, reversing the insert above.
        question.itemView.performClick();
        assertEquals(8, list.getAdapter().getItemCount());
        assertTrue(row(list, 3) instanceof FAQParentViewHolder);
        // the FAQ page, now detached, saves its state too
        tab(support, 2);
        // Switching away first means the FAQ fragment saves its state while its view is detached;
        // the test passes if this does not throw.
        controller.pause().stop().saveInstanceState(new Bundle());
    }

    @Test
    public void dashboardIconShowsItsTextInItsRowOnly() {
        View dashboard = tab(support(), 2).getView();
        int[] rows = {R.id.firstLayout, R.id.secondLayout, R.id.thirdLayout, R.id.fourthLayout,
                R.id.fifthLayout, R.id.sixthLayout};
        for (int row : rows) {
            assertFalse(shown(dashboard.findViewById(row)));
        }
        dashboard.findViewById(R.id.cueButton).performClick();
        assertTrue(shown(dashboard.findViewById(R.id.firstLayout)));
        assertEquals("Pauzeer track om door of terug te spoelen",
                ((TextView) dashboard.findViewById(R.id.firstRowText)).getText().toString());

        // Each icon shows its text in one row only: save uses the fourth row, and the cue row
        // shown before is hidden again.
        dashboard.findViewById(R.id.saveButton).performClick();
        for (int row : rows) {
            assertEquals(row == R.id.fourthLayout, shown(dashboard.findViewById(row)));
        }
        assertEquals("Afspeellijst opslaan", ((TextView) dashboard.findViewById(R.id.fourthRowText)).getText().toString());

        // Tapping the same icon a second time hides its row, leaving no row shown.
        dashboard.findViewById(R.id.saveButton).performClick();
        for (int row : rows) {
            assertFalse(shown(dashboard.findViewById(row)));
        }
    }
}
