/*
 * Builds the screen shown when the guide step fails. It inflates a layout, applies a Helvetica
 * font from the assets to both text views, and fills the tip with a localized string plus the
 * label SkinManager reports for the app to activate. A static downloadMode flag switches the
 * button caption and the tip to download wording. Tapping the button calls MarketUtils.openMarket
 * and then SkinManager.openAppPage. The host activity must implement
 * OnFragmentInteractionListener, and the reference to it is held only between onAttach and
 * onDetach.
 */
package com.rendalia.ime.skin.fragments;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.rendalia.ime.skin.MainApp;
import com.rendalia.ime.skin.R;

import unnamed.Logger;
import unnamed.LoggerFactory;
import unnamed.MarketUtils;
import unnamed.OnFragmentInteractionListener;
import unnamed.SkinManager;

public class GuideFailedFragment extends Fragment {
    static final Logger logger = LoggerFactory.getLogger("GuideActivity");

    private OnFragmentInteractionListener listener;

    /**
     * Static, so one value is shared by every instance of this fragment and outlives each of them;
     * onCreateView reads it each time the view is built.
     */
    private static Boolean downloadMode = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {

        // The font is loaded from the assets on every onCreateView call; getActivity() must be
        // non-null here, which holds while the fragment is attached.
        Typeface titleType = Typeface.createFromAsset(getActivity().getAssets(), "fonts/HelveticaRegular.ttf");


        View view = inflater.inflate(R.layout.fragment_guide_failed, container, false);
        final Button upDateBtn = view.findViewById(R.id.update_button);
        TextView guide_failed_text = view.findViewById(R.id.guide_failed_text);
        TextView guide_failed_tip_text = view.findViewById(R.id.guide_failed_tip_text);

        guide_failed_text.setTypeface(titleType);
        guide_failed_tip_text.setTypeface(titleType);

        // Default wording: the label is appended straight after the string with no separator, so
        // any spacing has to come from the string resource.
        guide_failed_tip_text.setText(getActivity().getResources().getString(R.string.guide_failed_tip_text_main) + SkinManager.getInstance().getActivateAppLabel());

        // In download mode both texts are replaced: the caption gets the download string, and the
        // tip becomes the before-string, a space, the label, a space, then the after-string.
        if (downloadMode) {
            upDateBtn.setText(getActivity().getResources().getString(R.string.guide_failed_down_button_text));
            guide_failed_tip_text.setText(getActivity().getResources().getString(R.string.guide_failed_tip_text_download_main_before) + " " + SkinManager.getInstance().getActivateAppLabel() + " " + getActivity().getResources().getString(R.string.guide_failed_tip_text_download_main_after));
        }

        upDateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both calls run on every tap, in this order: openMarket gets this app's package
                // name and SkinManager's activate package name, then SkinManager opens the app
                // page.
                MarketUtils.openMarket(MainApp.getAppContext().getPackageName(), SkinManager.getInstance().getActivatePackageName());
                SkinManager.getInstance().openAppPage();
            }
        });

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement the listener fails at attach time with a
        // RuntimeException, so the mistake shows up before any later use.
        if (activity instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) activity;
        } else {
            throw new RuntimeException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference lets the detached activity be collected; listener stays null
        // until the next onAttach.
        listener = null;
    }
}
