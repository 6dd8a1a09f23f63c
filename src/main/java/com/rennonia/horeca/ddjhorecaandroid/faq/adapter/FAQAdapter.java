/*
 * Binds FAQ questions and answers to an expandable RecyclerView. Parents are inflated from
 * faq_list_parent and show a question title, and children are inflated from faq_list_child and
 * show the answer text. Parent rows also carry a section header. Whether it shows depends on the
 * item's index in the list given to the constructor, which the adapter keeps as well as passing it
 * to the superclass.
 */
package com.rennonia.horeca.ddjhorecaandroid.faq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bignerdranch.expandablerecyclerview.Adapter.ExpandableRecyclerAdapter;
import com.bignerdranch.expandablerecyclerview.Model.ParentObject;
import com.rennonia.horeca.ddjhorecaandroid.R;
import com.rennonia.horeca.ddjhorecaandroid.faq.models.TitleChild;
import com.rennonia.horeca.ddjhorecaandroid.faq.models.TitleParent;
import com.rennonia.horeca.ddjhorecaandroid.faq.viewholders.FAQChildViewHolder;
import com.rennonia.horeca.ddjhorecaandroid.faq.viewholders.FAQParentViewHolder;

import java.util.List;

public class FAQAdapter extends ExpandableRecyclerAdapter<FAQParentViewHolder, FAQChildViewHolder> {
    LayoutInflater inflater;
    /**
     * Held so onBindParentViewHolder can find an item's place among the questions. indexOf returns
     * -1 for an object not in the list, which shows no header.
     */
    List<ParentObject> parentItemList;

    public FAQAdapter(Context context, List<ParentObject> parentItemList) {
        super(context, parentItemList);
        inflater = LayoutInflater.from(context);
        this.parentItemList = parentItemList;
    }

    @Override
    public FAQParentViewHolder onCreateParentViewHolder(ViewGroup viewGroup) {
        View view = inflater.inflate(R.layout.faq_list_parent, viewGroup, false);
        return new FAQParentViewHolder(view);
    }

    @Override
    public FAQChildViewHolder onCreateChildViewHolder(ViewGroup viewGroup) {
        View view = inflater.inflate(R.layout.faq_list_child, viewGroup, false);
        return new FAQChildViewHolder(view);
    }

    @Override
    public void onBindParentViewHolder(FAQParentViewHolder faqParentViewHolder, int position, Object o) {
        // Parent objects must be TitleParent, or the cast throws ClassCastException.
        TitleParent parent = (TitleParent) o;
        faqParentViewHolder._textView.setText(parent.getTitle());

        // Hidden first because holders are reused: without this, a row that once showed a header
        // would keep it when rebound to another question.
        faqParentViewHolder._header.setVisibility(View.GONE);

        // Headers are tied to questions 0 and 8 of the question list, so open answers don't move
        // them; adding, removing or reordering questions moves which row shows each label.
        int question = parentItemList.indexOf(o);
        if(question == 0){
            faqParentViewHolder._header.setVisibility(View.VISIBLE);
            faqParentViewHolder._header.setText(R.string.ddjaio);
        }else if(question == 8){
            faqParentViewHolder._header.setVisibility(View.VISIBLE);
            faqParentViewHolder._header.setText(R.string.ddjradio);
        }
    }

    @Override
    public void onBindChildViewHolder(FAQChildViewHolder faqChildViewHolder, int position, Object o) {
        // Child objects must be TitleChild, and the answer string is written straight into the
        // row's view.
        TitleChild child = (TitleChild) o;
        
        faqChildViewHolder.detailText.setText(child.detailText());
    }
}
