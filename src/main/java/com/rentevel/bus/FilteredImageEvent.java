/*
 * Immutable bus message whose image Uri is fixed at construction.
 */
package com.rentevel.bus;

import android.net.Uri;

/**
 * The filtered copy of the check-in image has been written.
 */
public class FilteredImageEvent {

    private final Uri filteredImageUri;

    public FilteredImageEvent(Uri filteredImageUri) {
        this.filteredImageUri = filteredImageUri;
    }
}
