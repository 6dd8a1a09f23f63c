/*
 * Shows a vertical list of news items fetched as JSON from an RSS-to-JSON service and keeps only
 * those tagged "horeca" or "muziek". onCreateView inflates the layout, sets up the RecyclerView
 * and starts the request. When the response arrives, Gson turns it into an RSSObject, the category
 * filter trims its item list, and a new FeedAdapter is bound to the list. A progress dialog covers
 * the screen while the request is pending.
 */
package com.rennonia.horeca.ddjhorecaandroid;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.request.JsonObjectRequest;
import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.rennonia.horeca.ddjhorecaandroid.common.MessageDialog;
import com.rennonia.horeca.ddjhorecaandroid.rssreader.adapter.FeedAdapter;
import com.rennonia.horeca.ddjhorecaandroid.rssreader.model.Item;
import com.rennonia.horeca.ddjhorecaandroid.rssreader.model.RSSObject;
import com.google.gson.Gson;

import java.util.List;

import org.json.JSONObject;

public class NewsFragment extends Fragment
{
    /**
     * Assigned in onCreateView and read later by the response callback, so the view must exist
     * before a response is handled.
     */
    RecyclerView recyclerView;
    /**
     * Holds the most recent parsed response; its item list is overwritten with the filtered items
     * before it reaches the adapter.
     */
    RSSObject rssObject;
    View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            view = inflater.inflate(R.layout.fragment_news, container, false);

            recyclerView = view.findViewById(R.id.recyclerView);

            // Vertical and not reversed, so items appear top to bottom in feed order.
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);

            recyclerView.setLayoutManager(layoutManager);

            // The fetch runs each time the view is created, so recreating the view sends a new
            // request.
            loadRssData(view.getContext());

            return view;
        }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    /**
     * Shows a progress dialog and sends a GET through the app's request queue. The dialog closes on
     * both the success and the error path.
     */
    private void loadRssData(Context context)
    {
        ProgressDialog pd;

        // The dialog is built from the fragment's context, while the queue is looked up with the
        // view's context passed in.
        pd = new ProgressDialog(getContext());
        RequestQueue queue = HorecaApplication.getRequestQueue(context);

        pd.setMessage("Please wait...");
        pd.show();

        //API 2json
        String url = "https://api.rss2json.com/v1/api.json?rss_url=https://publisher.example/feed&api_key=YOUR_API_KEY&count=50";

        // prepare the Request
        JsonObjectRequest getRequest = new JsonObjectRequest(Request.Method.GET, url, null, response -> {
            pd.dismiss();

            // Volley delivers a JSONObject; it is converted back to a string so Gson can map it
            // onto RSSObject.
            rssObject = new Gson().fromJson(response.toString(), RSSObject.class);

            // keep only items in the "horeca" or "muziek" category
            List<Item> result = Stream.of(rssObject.getItems())
                    .filter(item -> {
                        // Categories are lowercased before matching, so ["Sport", "Muziek"]
                        // becomes ["sport", "muziek"] and the item is kept; an item with no
                        // categories never matches and is dropped.
                        List<String> collect = Stream.of(item.getCategories()).map(String::toLowerCase).collect(Collectors.toList());
                        boolean hasHoreca = collect.contains("horeca");
                        boolean hasMuziek = collect.contains("muziek");
                        return hasHoreca || hasMuziek;
                    })
                    .collect(Collectors.toList());
            // Only matching items remain in the object handed to the adapter.
            rssObject.setItems(result);

            FeedAdapter adapter = new FeedAdapter(rssObject, getContext());
            recyclerView.setAdapter(adapter);

            adapter.notifyDataSetChanged();
        }, error ->
        {
            // error
            pd.dismiss();
            MessageDialog.show("Foutmelding", "Er is een fout opgetreden bij het ophalen van de RSS data", getContext());
        }){
            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                return super.parseNetworkResponse(response);
            }
        };

        queue.add(getRequest);
    }
}
