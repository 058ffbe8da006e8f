/*
 * Collects the pilot's company and rank in one welcome wizard step. The host reads them later
 * through the getters, which return the current field text and need the view to have been created
 * first. The continue button moves the WelcomeWizardActivity to page 4.
 */
package com.priveno.flightlogbooklite.fragments.welcomeWizard;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.priveno.flightlogbooklite.R;
import com.priveno.flightlogbooklite.activities.WelcomeWizardActivity;

public class WelcomeWizardEmployeeInfoFragment extends Fragment {

    private EditText pilotCompanyEt;
    private EditText pilotRankEt;

    /**
     * An empty public constructor lets the system recreate the fragment, for example after a
     * configuration change.
     */
    public WelcomeWizardEmployeeInfoFragment(){}


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup contentView = (ViewGroup) inflater.inflate(R.layout.fragment_welcomewizard_employeeinfo, container, false);

        pilotCompanyEt = (EditText) contentView.findViewById(R.id.welcomeWizard_pilotCompany);
        pilotRankEt = (EditText) contentView.findViewById(R.id.welcomeWizard_pilotRank);

        contentView.findViewById(R.id.welcomeWizard_continueBtnThree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any exception from the cast or from setPage is discarded, so outside a
                // WelcomeWizardActivity the click does nothing.
                try{
                    ((WelcomeWizardActivity)getActivity()).setPage(4);
                }catch(Exception e){}
            }
        });

        return contentView;
    }

    public String getPilotCompany(){
        return pilotCompanyEt.getText().toString();
    }

    public String getPilotRank(){
        return pilotRankEt.getText().toString();
    }
}
