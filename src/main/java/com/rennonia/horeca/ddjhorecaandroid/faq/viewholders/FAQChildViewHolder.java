/*
 * Child row holder for the FAQ list. It looks up the answer TextView (R.id.detailText) once at
 * construction, so binding can set its text directly.
 */
package com.rennonia.horeca.ddjhorecaandroid.faq.viewholders;

import android.view.View;
import android.widget.TextView;

import com.bignerdranch.expandablerecyclerview.ViewHolder.ChildViewHolder;
import com.rennonia.horeca.ddjhorecaandroid.R;

public class FAQChildViewHolder extends ChildViewHolder {

    public TextView detailText;

    public FAQChildViewHolder(View itemView) {
        super(itemView);
        detailText = (TextView) itemView.findViewById(R.id.detailText);
    }
}
