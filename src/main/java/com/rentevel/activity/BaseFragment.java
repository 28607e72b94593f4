/*
 * Gives each fragment its injected dependencies when it is created, by reaching the application
 * object through the host activity.
 */
package com.rentevel.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.rentevel.ElixrApplication;

public abstract class BaseFragment extends Fragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection happens after super.onCreate, and the host activity must be a BaseActivity or
        // the cast in getElixrActivity throws ClassCastException.
        getElixrApplication().inject(this);
    }

    protected BaseActivity getElixrActivity() {
        return (BaseActivity) getActivity();
    }

    protected ElixrApplication getElixrApplication() {
        return getElixrActivity().getElixrApplication();
    }
}
