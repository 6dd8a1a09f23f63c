/*
 * Looks up the title, date and image views of one feed row once, when the holder is built. Both a
 * plain tap and a long press on the row go to a single ItemClickListener, with a boolean telling
 * them apart.
 */
package com.rennonia.horeca.ddjhorecaandroid.rssreader.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennonia.horeca.ddjhorecaandroid.R;
import com.rennonia.horeca.ddjhorecaandroid.rssreader.model.ItemClickListener;

/**
 * Holds the views of one feed row and reports taps and long presses to the ItemClickListener.
 */
public class FeedViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

    public TextView txtTitle;
    public TextView txtPubDate;
    public ImageView imageView;
    private ItemClickListener itemClickListener;

    public FeedViewHolder(View itemView) {
        super(itemView);
        txtTitle = itemView.findViewById(R.id.txtTitle);
        txtPubDate = itemView.findViewById(R.id.txtPubDate);
        imageView = itemView.findViewById(R.id.imageView);

        // The holder listens on the whole row view, so a tap anywhere in the row counts.
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    /**
     * Must be set before the row can be tapped, since both handlers call the listener directly.
     */
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onClick(View v) {
        // While the adapter is updating, getAdapterPosition can return NO_POSITION (-1), which is
        // passed on unchanged.
        itemClickListener.onClick(v, getAdapterPosition(), false);
    }

    @Override
    public boolean onLongClick(View v) {
        itemClickListener.onClick(v, getAdapterPosition(), true);
        // Returning true consumes the long press, so no plain click follows it.
        return true;
    }
}
