// Stand-in for ParentObject of the Expandable RecyclerView 1.x library.
package com.bignerdranch.expandablerecyclerview.Model;

import java.util.List;

/**
 * A row that can be expanded to show its child objects below it.
 */
public interface ParentObject {
    List<Object> getChildObjectList();

    void setChildObjectList(List<Object> childObjectList);
}
