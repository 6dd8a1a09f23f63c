package com.rennonia.horeca.ddjhorecaandroid.rssreader.model;

import java.util.List;

/**
 * One feed item from the rss2json answer; Gson fills the fields by their rss2json names.
 */
public class Item {
    private String title;
    private String pubDate;
    private String link;
    private String content;
    private List<String> categories;

    public String getTitle() {
        return title;
    }

    public String getPubDate() {
        return pubDate;
    }

    public String getLink() {
        return link;
    }

    public String getContent() {
        return content;
    }

    public List<String> getCategories() {
        return categories;
    }
}
