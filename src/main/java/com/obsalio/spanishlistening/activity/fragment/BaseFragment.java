/*
 * Base for the app's screens. onCreateView inflates the layout the subclass names, binds annotated
 * views with ButterKnife, fetches the AppPreferences singleton, and then calls initViews and
 * loadData in that order, so loadData may rely on views and preferences being set. onDestroyView
 * unbinds the views again.
 */
package com.obsalio.spanishlistening.activity.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.obsalio.spanishlistening.prefs.AppPreferences;

/**
 * Inflates getLayoutResId(), injects its views, then calls initViews and loadData.
 */
public abstract class BaseFragment extends Fragment {
    protected AppPreferences preferences;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResId(), container, false);
        ButterKnife.inject(this, view);
        // Set before initViews and loadData so both hooks can read preferences.
        preferences = AppPreferences.getInstance(getContext());
        initViews(view);
        loadData();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resetting after the view is destroyed clears the injected view fields, so they do not
        // hold the old hierarchy.
        ButterKnife.reset(this);
    }

    protected abstract int getLayoutResId();

    protected abstract void initViews(View fragmentView);

    protected void loadData() {
    }
}
