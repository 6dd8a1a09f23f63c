/*
 * Shows the items of an RSSObject in a RecyclerView, one row layout per item. Binding pulls the
 * title, a shortened publication date and a thumbnail taken from the item's HTML content, which
 * Picasso loads into the row's image. A short click opens the item's link through an ACTION_VIEW
 * intent started from the stored context.
 */
package com.rennonia.horeca.ddjhorecaandroid.rssreader.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rennonia.horeca.ddjhorecaandroid.R;
import com.rennonia.horeca.ddjhorecaandroid.rssreader.model.Item;
import com.rennonia.horeca.ddjhorecaandroid.rssreader.model.RSSObject;
import com.squareup.picasso.Picasso;

import org.jetbrains.annotations.NotNull;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class FeedAdapter extends RecyclerView.Adapter<FeedViewHolder> {

    private RSSObject rssObject;
    private Context mContext;
    private LayoutInflater inflater;

    public FeedAdapter(RSSObject rssObject, Context context) {
        this.rssObject = rssObject;
        this.mContext = context;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public FeedViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row, parent, false);
        return new FeedViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FeedViewHolder holder, int position) {
        //Selected items
        String thumbnailURL = imgUrl(rssObject.getItems().get(position).getContent());
        String date = rssObject.getItems().get(position).getPubDate();

        // Drops the last nine characters of the date. A date shorter than nine characters makes
        // substring throw StringIndexOutOfBoundsException.
        String shortDate = date.substring(0, date.length() - 9);

        //Set views
        holder.txtTitle.setText(rssObject.getItems().get(position).getTitle());
        holder.txtPubDate.setText(shortDate);

        //For images; Picasso refuses an empty path, so a missing image loads as null (no image)
        Picasso.with(mContext)
                .load(thumbnailURL.isEmpty() ? null : thumbnailURL)
                .into(holder.imageView);

        //Click event
        holder.setItemClickListener((view, clickedPosition, isLongClick) -> {
            if (!isLongClick) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(rssObject.getItems().get(clickedPosition).getLink()));
                mContext.startActivity(i);

            }
        });
    }

    @Override
    public int getItemCount() {
        return rssObject.items.size();
    }

    /*
        Get the src of the last image in the content
     */
    private String imgUrl(String content) {
        Document document = Jsoup.parse(content);
        Elements elements = document.getElementsByTag("img");
        String url = "";
        for (Element element : elements) {
            // Each img overwrites url, so the last one wins. Content with no img, or only relative
            // src values that Jsoup cannot make absolute without a base URI, returns the empty
            // string.
            url = element.absUrl("src");
        }

        return url;
    }
}
