/*
 * Hosts GuideFailedFragment as the activity's whole content; the activity also serves as the
 * fragment's interaction listener.
 */
package com.rendalia.ime.skin.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.rendalia.ime.skin.fragments.GuideFailedFragment;

import unnamed.OnFragmentInteractionListener;

/**
 * Shows the guide-failed screen.
 */
public class GuideActivity extends FragmentActivity implements OnFragmentInteractionListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity gets its fragment back from the saved state, so adding it again
        // here would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new GuideFailedFragment()).commit();
        }
    }
}
