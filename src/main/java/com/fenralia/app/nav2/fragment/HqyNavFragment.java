package com.fenralia.app.nav2.fragment;

import android.os.Bundle;
import android.view.View;

import com.fenralia.app.model.fragment.BaseFragment;

/**
 * A BaseFragment that a navigation host shows: its arguments, and a saved copy of them
 * (saveInstanceArguments) that outlives the fragment being made again.
 */
public abstract class HqyNavFragment extends BaseFragment {
    private static final String SAVED_ARGUMENTS = "saveInstanceArguments";

    protected final String TAG = getClass().getSimpleName();

    protected Bundle saveInstanceArguments;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            saveInstanceArguments = savedInstanceState.getBundle(SAVED_ARGUMENTS);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (saveInstanceArguments != null) {
            outState.putBundle(SAVED_ARGUMENTS, saveInstanceArguments);
        }
    }

    public Bundle getFragmentArguments() {
        return getArguments();
    }

    public View findViewById(int id) {
        return getMRootView().findViewById(id);
    }
}
