package com.rennonia.horeca.ddjhorecaandroid.faq.models;

import com.bignerdranch.expandablerecyclerview.Model.ParentObject;

import java.util.List;

/**
 * One FAQ question; its child list holds the answer shown when the row is expanded.
 */
public class TitleParent implements ParentObject {

    private List<Object> childrenList;
    private String title;

    public TitleParent(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public List<Object> getChildObjectList() {
        return childrenList;
    }

    @Override
    public void setChildObjectList(List<Object> list) {
        childrenList = list;
    }
}
