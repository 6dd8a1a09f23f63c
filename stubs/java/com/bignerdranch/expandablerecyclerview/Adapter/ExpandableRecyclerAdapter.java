// Stand-in for ExpandableRecyclerAdapter of the Expandable RecyclerView 1.x library.
package com.bignerdranch.expandablerecyclerview.Adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.bignerdranch.expandablerecyclerview.Model.ParentObject;
import com.bignerdranch.expandablerecyclerview.ViewHolder.ChildViewHolder;
import com.bignerdranch.expandablerecyclerview.ViewHolder.ParentViewHolder;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the flat list of visible rows: every parent, followed by its children while it is
 * expanded. Positions handed to the bind methods are adapter positions in that list.
 */
public abstract class ExpandableRecyclerAdapter<PVH extends ParentViewHolder, CVH extends ChildViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String EXPANDED_KEY = "ExpandableRecyclerAdapter.expandedParents";
    private static final int TYPE_PARENT = 0;
    private static final int TYPE_CHILD = 1;

    private final List<ParentObject> mParents;
    private final List<Object> mItems;
    // Expanded parents with the number of child rows inserted below them.
    private final Map<ParentObject, Integer> mExpanded = new IdentityHashMap<>();
    private boolean mParentClickExpands;

    public ExpandableRecyclerAdapter(Context context, List<ParentObject> parentItemList) {
        mParents = parentItemList;
        mItems = new ArrayList<Object>(parentItemList);
    }

    public abstract PVH onCreateParentViewHolder(ViewGroup parentViewGroup);

    public abstract CVH onCreateChildViewHolder(ViewGroup childViewGroup);

    public abstract void onBindParentViewHolder(PVH parentViewHolder, int position, Object parentObject);

    public abstract void onBindChildViewHolder(CVH childViewHolder, int position, Object childObject);

    /**
     * With true, a tap anywhere on a parent row expands or collapses it.
     */
    public void setParentAndIconExpandOnClick(boolean parentAndIconClickable) {
        mParentClickExpands = parentAndIconClickable;
    }

    /**
     * Stores the indexes of the expanded parents in the original parent list.
     */
    public void onSaveInstanceState(Bundle savedInstanceState) {
        ArrayList<Integer> expanded = new ArrayList<>();
        for (int i = 0; i < mParents.size(); i++) {
            if (mExpanded.containsKey(mParents.get(i))) {
                expanded.add(i);
            }
        }
        savedInstanceState.putIntegerArrayList(EXPANDED_KEY, expanded);
    }

    /**
     * Expands again the parents whose indexes onSaveInstanceState stored.
     */
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        ArrayList<Integer> expanded = savedInstanceState.getIntegerArrayList(EXPANDED_KEY);
        if (expanded != null) {
            for (int index : expanded) {
                toggle(mItems.indexOf(mParents.get(index)));
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return mItems.get(position) instanceof ParentObject ? TYPE_PARENT : TYPE_CHILD;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == TYPE_PARENT) {
            PVH holder = onCreateParentViewHolder(viewGroup);
            holder.itemView.setOnClickListener(v -> {
                if (mParentClickExpands && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    toggle(holder.getAdapterPosition());
                }
            });
            return holder;
        }
        return onCreateChildViewHolder(viewGroup);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_PARENT) {
            onBindParentViewHolder((PVH) holder, position, mItems.get(position));
        } else {
            onBindChildViewHolder((CVH) holder, position, mItems.get(position));
        }
    }

    /**
     * Rows are inserted or removed at once, with no arrow rotation or expand callback as the
     * library's ParentViewHolder gives.
     */
    private void toggle(int position) {
        ParentObject parent = (ParentObject) mItems.get(position);
        Integer shown = mExpanded.remove(parent);
        if (shown != null) {
            mItems.subList(position + 1, position + 1 + shown).clear();
            notifyItemRangeRemoved(position + 1, shown);
        } else {
            List<Object> children = parent.getChildObjectList();
            int count = children == null ? 0 : children.size();
            if (count > 0) {
                mItems.addAll(position + 1, children);
            }
            mExpanded.put(parent, count);
            notifyItemRangeInserted(position + 1, count);
        }
    }
}
