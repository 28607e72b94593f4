/*
 * Read-only paging holder shared by every list wrapper. It has no setters, so its fields come only
 * from deserialization, and any key the response omits leaves an int at 0 and a string at null.
 */
package com.rentevel.api.model;

/**
 * Paging data sent beside each list ("next", "next_offset", "next_limit", "date_lte",
 * "total_count"). A null next link marks the last page.
 */
public class Meta {
    private String next;
    private int nextOffset;
    private int nextLimit;
    private String dateLte;
    private int totalCount;

    public String getNext() {
        return next;
    }

    public int getNextOffset() {
        return nextOffset;
    }

    public int getNextLimit() {
        return nextLimit;
    }

    public String getDateLte() {
        return dateLte;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
