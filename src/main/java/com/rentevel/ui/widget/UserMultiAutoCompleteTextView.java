/*
 * Turns a picked suggestion into the text put in the box: a User becomes "@" plus its username,
 * and any other item gets the default conversion.
 */
package com.rentevel.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.MultiAutoCompleteTextView;

import com.rentevel.api.model.User;

/**
 * Comment box whose suggestions are users: a picked user is written as "@username".
 */
public class UserMultiAutoCompleteTextView extends MultiAutoCompleteTextView {

    /**
     * The two-argument constructor is the one that layout inflation calls.
     */
    public UserMultiAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected CharSequence convertSelectionToString(Object selectedItem) {
        if (selectedItem instanceof User) {
            return "@" + ((User) selectedItem).getUsername();
        }
        return super.convertSelectionToString(selectedItem);
    }
}
