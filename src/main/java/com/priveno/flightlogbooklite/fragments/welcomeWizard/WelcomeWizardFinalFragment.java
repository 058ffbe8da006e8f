/*
 * Final wizard step whose only control finishes the wizard by calling endOfWizard on the host
 * WelcomeWizardActivity.
 */
package com.priveno.flightlogbooklite.fragments.welcomeWizard;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.priveno.flightlogbooklite.R;
import com.priveno.flightlogbooklite.activities.WelcomeWizardActivity;

public class WelcomeWizardFinalFragment extends Fragment {

    private WelcomeWizardActivity parentActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup contentView = (ViewGroup) inflater.inflate(R.layout.fragment_welcomewizard_final, container, false);
        // The host is cast once, when the view is built, so a different host activity throws
        // ClassCastException here rather than on click.
        parentActivity = (WelcomeWizardActivity)getActivity();

        contentView.findViewById(R.id.welcomeWizard_doneBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                parentActivity.endOfWizard();
            }
        });

        return contentView;
    }
}
