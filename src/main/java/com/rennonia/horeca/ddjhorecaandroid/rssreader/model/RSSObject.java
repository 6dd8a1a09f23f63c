package com.rennonia.horeca.ddjhorecaandroid.rssreader.model;

import java.util.List;

/**
 * The rss2json answer as Gson maps it; only the feed items are kept.
 */
public class RSSObject {
    public List<Item> items;

    public List<Item> getItems() {
        return items;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }
}
