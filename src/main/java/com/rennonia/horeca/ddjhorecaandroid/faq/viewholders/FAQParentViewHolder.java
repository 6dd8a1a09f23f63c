/*
 * Parent row holder for the FAQ list. It finds the question title, section header and expand arrow
 * views once at construction and exposes them as public fields, which FAQAdapter sets while
 * binding.
 */
package com.rennonia.horeca.ddjhorecaandroid.faq.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bignerdranch.expandablerecyclerview.ViewHolder.ParentViewHolder;
import com.rennonia.horeca.ddjhorecaandroid.R;

public class FAQParentViewHolder extends ParentViewHolder {

    public TextView _textView;
    public ImageView _expandArrow;
    public TextView _header;

    public FAQParentViewHolder(View itemView) {
        super(itemView);
        _textView = (TextView) itemView.findViewById(R.id.parentTitle);
        _header = (TextView) itemView.findViewById(R.id.header);
        _expandArrow = (ImageView) itemView.findViewById(R.id.expandArrow);
    }
}
