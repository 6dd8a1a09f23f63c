/*
 * Row callback; isLongClick lets FeedAdapter ignore long presses.
 */
package com.rennonia.horeca.ddjhorecaandroid.rssreader.model;

import android.view.View;

public interface ItemClickListener {
    void onClick(View view, int pos, boolean isLongClick);
}
