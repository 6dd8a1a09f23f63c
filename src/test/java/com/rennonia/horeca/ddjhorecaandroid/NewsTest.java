package com.rennonia.horeca.ddjhorecaandroid;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
public class NewsTest extends TestSupport {

    @Test
    public void newsShowsHorecaAndMuziekItemsAndOpensTheirLinks() {
        HomeActivity home = logIn();
        click(home, R.id.navigation_news);
        RecyclerView list = home.findViewById(R.id.recyclerView);
        await(() -> list.getAdapter() != null);
        String[][] rows = {{"Nieuwe horeca playlists", "2019-06-03"}, {"Muziek voor de zomer", "2019-05-24"},
                {"Horeca app vernieuwd", "2019-05-06"}, {"Nieuwe radio zenders", "2019-05-01"}};
        assertEquals(rows.length, list.getAdapter().getItemCount());
        for (int i = 0; i < rows.length; i++) {
            View row = row(list, i).itemView;
            assertEquals(rows[i][0], ((TextView) row.findViewById(R.id.txtTitle)).getText().toString());
            assertEquals(rows[i][1], ((TextView) row.findViewById(R.id.txtPubDate)).getText().toString());
        }
        row(list, 3).itemView.performClick();
        Intent open = next(home);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://publisher.example/nieuws/radio-zenders", open.getDataString());

        // With the server stopped, leaving and reopening the news tab makes a fresh request that
        // cannot connect.
        server.stop();
        click(home, R.id.navigation_home);
        click(home, R.id.navigation_news);
        // the progress dialog is an AlertDialog too: wait for the one after it
        await(() -> {
            AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
            return !(latest instanceof ProgressDialog) && latest.isShowing();
        });
        assertEquals("Foutmelding", title());
    }
}
