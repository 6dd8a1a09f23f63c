/*
 * Holds one FAQ answer string, readable through the public field or detailText() and replaceable
 * with setDetailText.
 */
package com.rennonia.horeca.ddjhorecaandroid.faq.models;

public class TitleChild {

    public String detailText;


    public TitleChild(String detailText) {
        this.detailText = detailText;
    }

    public String detailText() {
        return detailText;
    }

    public void setDetailText(String detailText) {
        this.detailText = detailText;
    }

}
