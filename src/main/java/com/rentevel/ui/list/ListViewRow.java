/*
 * Base for the list rows. Subclasses name their layout resource through getLayoutResourceId and
 * carry a rowId plus an optional tag that callers attach.
 */
package com.rentevel.ui.list;

public abstract class ListViewRow {

    protected Object tag;
    protected int rowId;

    public abstract int getLayoutResourceId();

    public int getRowId() {
        return rowId;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
